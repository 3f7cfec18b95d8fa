package com.github.callanix.flutter_v2ray.v2ray.services;

import android.content.Context;

import com.github.callanix.flutter_v2ray.v2ray.utils.AppConfigs;
import com.github.callanix.flutter_v2ray.v2ray.utils.Utilities;
import com.github.callanix.flutter_v2ray.v2ray.utils.V2rayConfig;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/** Rebuilds the typed v2ray config from a kept {@link LastSessionStore} blob, in which
 * v2rayConfig is nested as a JSON string. */
final class LastSessionV2ray {
    private LastSessionV2ray() {
    }

    /** The non-empty strings of {@code arr}, or null when there is no array. */
    private static ArrayList<String> list(final JSONArray arr) {
        if (arr == null) return null;
        final ArrayList<String> out = new ArrayList<>();
        for (int i = 0; i < arr.length(); i++) {
            // Empty entries are dropped; an array of only empty strings gives an empty list, not
            // null.
            final String s = arr.optString(i, null);
            if (s != null && !s.isEmpty()) out.add(s);
        }
        return out;
    }

    /** The recorded protocol of a blob — null when absent or malformed. */
    public static String proto(final String blob) {
        if (blob == null) return null;
        try {
            final JSONObject o = new JSONObject(blob);
            // isNull covers both a missing key and JSON null, which optString would return as the
            // text "null".
            return o.isNull("proto") ? null : o.optString("proto", null);
        } catch (final Throwable t) {
            return null;
        }
    }

    /**
     * The parsed config, or null when the blob, its nested "v2rayConfig" string or its "config" is
     * missing, empty or malformed. It also sets the notification icon, name and button label in
     * AppConfigs.
     */
    public static V2rayConfig v2rayConfig(final Context ctx, final String blob) {
        try {
            final JSONObject o = new JSONObject(blob);
            final String v2CfgStr = o.optString("v2rayConfig", null);
            if (v2CfgStr == null || v2CfgStr.isEmpty()) return null;
            final JSONObject v = new JSONObject(v2CfgStr);
            final String remark = v.optString("remark", "Sample Tunnel");
            final String config = v.optString("config", null);
            if (config == null || config.isEmpty()) return null;
            // Fall back to the outer "excluded" list when the nested config has no blocked_apps.
            ArrayList<String> blocked = list(v.optJSONArray("blocked_apps"));
            // An empty blocked_apps array is kept as an empty list; only a missing array falls
            // back.
            if (blocked == null) blocked = list(o.optJSONArray("excluded"));
            final ArrayList<String> bypass = list(v.optJSONArray("bypass_subnets"));
            final String iconResName = v.optString("notificationIconResourceName", "ic_stat_vpnrice");
            final String iconResType = v.optString("notificationIconResourceType", "drawable");
            int rsc = 0;
            try {
                // getIdentifier returns 0 when no such resource exists, which selects the app icon
                // below.
                rsc = ctx.getResources().getIdentifier(iconResName, iconResType, ctx.getPackageName());
            } catch (final Throwable ignored) {
            }
            AppConfigs.APPLICATION_ICON = (rsc != 0) ? rsc : ctx.getApplicationInfo().icon;
            // The name is filled only when nothing set it earlier.
            if (AppConfigs.APPLICATION_NAME == null) {
                AppConfigs.APPLICATION_NAME = "Flutter V2ray";
            }
            // A non-empty label from the blob always replaces the current one.
            final String btn = v.optString("notificationDisconnectButtonName", null);
            if (btn != null && !btn.isEmpty()) {
                AppConfigs.NOTIFICATION_DISCONNECT_BUTTON_NAME = btn;
            } else if (AppConfigs.NOTIFICATION_DISCONNECT_BUTTON_NAME == null) {
                // Default label when the blob carries none.
                AppConfigs.NOTIFICATION_DISCONNECT_BUTTON_NAME = "Disconnect";
            }
            return Utilities.parseV2rayJsonFile(remark, config, blocked, bypass);
        } catch (final Throwable t) {
            return null;
        }
    }
}
