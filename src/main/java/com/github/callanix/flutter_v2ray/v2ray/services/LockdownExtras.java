package com.github.callanix.flutter_v2ray.v2ray.services;

/** Intent extra contract for the always-on and lockdown flags. */
public final class LockdownExtras {

    private LockdownExtras() {
    }

    public static final String ALWAYS_ON = "ALWAYS_ON";

    public static final String LOCKDOWN = "LOCKDOWN";

    /** Android API 29 is the first with always-on and lockdown status. */
    static final int API_TOI_THIEU = 29;

    public interface DichVu { boolean alwaysOn(); boolean lockdown(); }

    /** Empty when the API is missing, else "1" or "0". */
    public static String chuoi(final boolean hasAlwaysOnApi, final boolean alwaysOn) {
        // There are three states: "" when the status is unknown, "1" on, "0" off.
        return !hasAlwaysOnApi ? "" : alwaysOn ? "1" : "0";
    }

    /** Both flags, or null below API 29, without a service, or when a read fails. */
    public static boolean[] doc(final int sdk, final DichVu svc) {
        // Index 0 is always-on and index 1 is lockdown. A throwing read yields null, never one
        // flag alone.
        if (svc == null || sdk < API_TOI_THIEU) return null;
        try { return new boolean[]{svc.alwaysOn(), svc.lockdown()}; }
        catch (final Throwable reject) { return null; }
    }
}
