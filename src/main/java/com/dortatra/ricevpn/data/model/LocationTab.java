/*
 * Four location tabs in declaration order. getEntries hands out a Kotlin EnumEntries list built
 * once from values(), instead of cloning the array on each call.
 */
package com.dortatra.ricevpn.data.model;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum LocationTab {
    All,
    Free,
    Expert,
    Favorite;

    private static final EnumEntries<LocationTab> ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<LocationTab> getEntries() {
        return ENTRIES;
    }
}
