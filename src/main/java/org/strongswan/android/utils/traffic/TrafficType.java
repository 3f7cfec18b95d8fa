/*
 * Two traffic constants, MOBILE and ALL. Their entries are cached once in a Kotlin EnumEntries
 * list that getEntries returns.
 */
package org.strongswan.android.utils.traffic;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum TrafficType {
    MOBILE,
    ALL;

    private static final EnumEntries<TrafficType> ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<TrafficType> getEntries() {
        return ENTRIES;
    }
}
