package com.github.callanix.flutter_v2ray.v2ray.services;

import java.util.Locale;

/**
 * Decides what a service start should do, from how the start was delivered and the command
 * it carries. App commands run unchanged; other starts are routed by their command string.
 */
public final class AlwaysOnDecision {

    public static final String EXTRA_FROM_NOTIF = "FROM_NOTIF";

    /** How a start was delivered. */
    public enum StartKind {
        /** An intent carrying a command. */
        APP_COMMAND,
        /** An intent without a command. */
        SYSTEM_NO_COMMAND,
        /** No intent at all, as in a sticky restart. */
        STICKY_NULL_INTENT;

        /** Classifies a start by its intent and its command. */
        public static StartKind of(final Object intent, final Object action) {
            // A null intent is checked first, so a sticky restart is never classified by its
            // action.
            if (intent == null) return STICKY_NULL_INTENT;
            if (action == null) return SYSTEM_NO_COMMAND;
            return APP_COMMAND;
        }
    }

    /** What the service must do with this start. */
    public enum Action {
        /** Handle the start as usual. */
        AS_BEFORE,
        /** Handle the "rgx" command. */
        START_RGX,
        /** Start WireGuard in the main process ("rg" and "wg"). */
        START_WG_IN_MAIN,
        /** Stop and show a notification. */
        STOP_AND_NOTIFY
    }

    private AlwaysOnDecision() {
    }

    /**
     * {@code command} is the start's command, or null when it has none; it is trimmed and
     * lower-cased before matching.
     */
    public static Action decide(final StartKind kind, final String command) {
        // App commands skip the routing below, so their command string is never matched.
        if (kind == StartKind.APP_COMMAND) return Action.AS_BEFORE;
        // A null command becomes an empty string, which matches no case and so stops and notifies.
        // Trimming lets " RG " match "rg". Locale.ROOT keeps lower-casing independent of the
        // device locale.
        final String c = command == null ? "" : command.trim().toLowerCase(Locale.ROOT);
        switch (c) {
            case "rg":
            case "wg":
                return Action.START_WG_IN_MAIN;
            case "rgx":
                return Action.START_RGX;
            default:
                return Action.STOP_AND_NOTIFY;
        }
    }

    /** Whether to mark the last session cleared on stop: exactly {@code settingOwned}. */
    public static boolean markClearedOnStop(final boolean settingOwned) {
        return settingOwned;
    }
}
