package com.github.callanix.flutter_v2ray.v2ray.services;

/** Intent extra contract for the tunnel fd handoff. */
public final class FdExtras {

    private FdExtras() {
    }

    /** Extra key for the handed-off fd. */
    public static final String FD = "FD";

    /** Nothing sent yet. */
    public static final int CHUA = -1;

    /** Sent. */
    public static final int DA_GUI = 1;

    /** Given up. */
    public static final int BO_CUOC = 0;

    /** The value as text when present, else an empty string. */
    public static String chuoi(final boolean present, final int value) {
        // Absent gives "" rather than a number, so it cannot be read as CHUA, DA_GUI or BO_CUOC.
        return present ? String.valueOf(value) : "";
    }

    /** {@link #DA_GUI} on success, else {@link #BO_CUOC}. */
    public static int tuKetQua(final boolean sealedBridge) {
        // CHUA is never returned here.
        return sealedBridge ? DA_GUI : BO_CUOC;
    }
}
