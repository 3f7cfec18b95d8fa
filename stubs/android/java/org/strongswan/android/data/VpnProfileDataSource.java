// Stand-in for strongSwan's profile store (a device here): one small SQLite table, values bound as
// parameters.
package org.strongswan.android.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.UUID;

public class VpnProfileDataSource {
    private static final String TABLE = "vpnprofile";
    private static final String[] COLUMNS = {"_uuid", "name", "gateway", "vpn_type", "username", "password"};

    private final Helper helper;
    private SQLiteDatabase db;

    public VpnProfileDataSource(Context context) {
        helper = new Helper(context.getApplicationContext());
    }

    public VpnProfileDataSource open() {
        if (db == null) db = helper.getWritableDatabase();
        return this;
    }

    public void close() {
        if (db != null) {
            helper.close();
            db = null;
        }
    }

    public VpnProfile insertProfile(VpnProfile profile) {
        return db.insert(TABLE, null, values(profile)) < 0 ? null : profile;
    }

    public boolean updateVpnProfile(VpnProfile profile) {
        String uuid = profile.getUuid().toString();
        return db.update(TABLE, values(profile), "_uuid = ?", new String[]{uuid}) > 0;
    }

    private static ContentValues values(VpnProfile profile) {
        ContentValues v = new ContentValues();
        v.put("_uuid", profile.getUuid().toString());
        v.put("name", profile.getName());
        v.put("gateway", profile.getGateway());
        v.put("vpn_type", profile.getVpnType() == null ? null : profile.getVpnType().name());
        v.put("username", profile.getUsername());
        v.put("password", profile.getPassword());
        return v;
    }

    public VpnProfile getVpnProfile(UUID uuid) {
        return queryOne("_uuid = ?", uuid.toString());
    }

    public VpnProfile getVpnProfileByGateway(String gateway) {
        return gateway == null ? null : queryOne("gateway = ?", gateway);
    }

    private VpnProfile queryOne(String selection, String arg) {
        try (Cursor c = db.query(TABLE, COLUMNS, selection, new String[]{arg}, null, null, null, "1")) {
            if (!c.moveToFirst()) return null;
            VpnProfile p = new VpnProfile();
            p.setUuid(UUID.fromString(c.getString(0)));
            p.setName(c.getString(1));
            p.setGateway(c.getString(2));
            p.setVpnType(c.isNull(3) ? null : VpnType.valueOf(c.getString(3)));
            p.setUsername(c.getString(4));
            p.setPassword(c.getString(5));
            return p;
        }
    }

    private static final class Helper extends SQLiteOpenHelper {
        Helper(Context context) { super(context, "strongswan.db", null, 1); }

        @Override public void onCreate(SQLiteDatabase db) {
            // Only six columns, where strongSwan's profile table also holds port, MTU, certificate
            // and other settings.
            db.execSQL("CREATE TABLE " + TABLE + " (_uuid TEXT PRIMARY KEY, name TEXT, gateway TEXT,"
                    + " vpn_type TEXT, username TEXT, password TEXT)");
        }

        /**
         * Empty, unlike strongSwan's helper, which migrates older tables, so a schema change here
         * would never reach a database already on disk.
         */
        @Override public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}
    }
}
