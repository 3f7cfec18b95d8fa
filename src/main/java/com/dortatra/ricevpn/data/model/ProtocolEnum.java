/*
 * Three VPN protocol constants. Their entries are cached once in a Kotlin EnumEntries list that
 * getEntries returns.
 */
package com.dortatra.ricevpn.data.model;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ProtocolEnum {
    IKEv2,
    OpenVPN,
    Wireguard;

    private static final EnumEntries<ProtocolEnum> ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<ProtocolEnum> getEntries() {
        return ENTRIES;
    }
}
