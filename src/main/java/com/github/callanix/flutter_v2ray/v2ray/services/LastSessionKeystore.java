package com.github.callanix.flutter_v2ray.v2ray.services;

import android.content.Context;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import java.security.Key;
import java.security.KeyStore;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

/**
 * AndroidKeyStore access for the last-session key. {@code LOCK} serializes key lookup and
 * creation within this process only.
 */
public final class LastSessionKeystore {

    public static final String ALIAS = "vr_last_session";

    private LastSessionKeystore() {
    }

    // intra process create serialization only
    private static final Object LOCK = new Object();

    /**
     * The stored key if present. When absent it is created only if {@code createIfMissing};
     * otherwise null is returned.
     */
    public static SecretKey key(final boolean createIfMissing) throws Exception {
        // Without the lock, two callers could both find no key and both generate one under ALIAS,
        // the second replacing the first.
        synchronized (LOCK) {
            final KeyStore ks = KeyStore.getInstance("AndroidKeyStore");
            // load(null) initialises the AndroidKeyStore provider, which takes no stream.
            ks.load(null);
            final Key existing = ks.getKey(ALIAS, null);
            // An entry under ALIAS that is not a SecretKey is treated as absent.
            if (existing instanceof SecretKey) return (SecretKey) existing;
            if (!createIfMissing) return null;
            final KeyGenerator kg =
                    KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
            // Encrypt and decrypt only; no user authentication required.
            kg.init(new KeyGenParameterSpec.Builder(ALIAS,
                    KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                    .setKeySize(256)
                    .build());
            // GCM with no padding and a 256-bit key matches the "AES/GCM/NoPadding" cipher used by
            // LastSessionStore.AesGcm.
            return kg.generateKey();
        }
    }

    public static LastSessionStore open(final Context context, final boolean createIfMissing) {
        // The key is fetched on each seal or open. Without createIfMissing and with no key, load
        // returns null and save returns false.
        return new LastSessionStore(context.getApplicationContext().getFilesDir(),
                new LastSessionStore.AesGcm(() -> key(createIfMissing)), System::currentTimeMillis);
    }
}
