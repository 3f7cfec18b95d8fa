/*
 * Enum of best-server categories whose getTitleRes maps each constant to a string resource for
 * display.
 */
package com.dortatra.ricevpn.data.model;

import com.dortatra.ricevpn.R;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum BestEnum {
    Connection,
    Gaming,
    Streaming,
    Undefine;

    private static final EnumEntries<BestEnum> ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<BestEnum> getEntries() {
        return ENTRIES;
    }

    /**
     * The mapping branches on ordinal, so reordering the constants changes which title each one
     * gets. For example, Gaming is ordinal 1 and maps to best_gaming. Undefine is ordinal 3, fails
     * every branch and returns 0, meaning no resource.
     */
    public final int getTitleRes() {
        int ordinal = ordinal();
        if (ordinal == 0) {
            return R.string.best_connection;
        }
        if (ordinal == 1) {
            return R.string.best_gaming;
        }
        if (ordinal != 2) {
            return 0;
        }
        return R.string.best_streaming;
    }
}
