package billion.group.wireguard_flutter;

import android.content.Context;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import java.io.File;
import java.security.Key;
import java.security.KeyStore;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

/**
 * Nguồn khoá cho {@link LastSessionStore}: một khoá AES-256/GCM NoPadding trong Android Keystore
 * (alias cố định), tạo khi được yêu cầu và chưa có.
 */
public final class LastSessionKeystore {

    public static final String ALIAS = "vr_last_session";
    /**
     * One lock, so two callers cannot both find no key and each generate one.
     */
    private static final Object LOCK = new Object();

    private LastSessionKeystore() {}

    /** Lấy (hoặc tạo, nếu [create]) khoá AES trong Keystore. null nếu chưa có và [create]=false. */
    public static SecretKey key(boolean create) throws Exception {
        synchronized (LOCK) {
            KeyStore ks = KeyStore.getInstance("AndroidKeyStore");
            ks.load(null);
            Key k = ks.getKey(ALIAS, null);
            // An entry under the alias that is not a SecretKey is treated as absent.
            if (k instanceof SecretKey) return (SecretKey) k;
            if (!create) return null;
            KeyGenerator g = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
            // The key is limited to GCM with no padding and 256 bits. It must match the
            // "AES/GCM/NoPadding" transformation used by AesGcm.
            g.init(new KeyGenParameterSpec.Builder(ALIAS,
                            KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                    .setKeySize(256).build());
            return g.generateKey();
        }
    }

    /** Bó LastSessionStore với khoá Keystore + đồng hồ hệ thống. */
    public static LastSessionStore open(Context context, boolean createKey) {
        // Uses the application context's files dir. The key is looked up again on every seal or
        // open, not once here.
        final File dir = context.getApplicationContext().getFilesDir();
        return new LastSessionStore(dir,
                new LastSessionStore.AesGcm(() -> key(createKey)),
                System::currentTimeMillis);
    }
}
