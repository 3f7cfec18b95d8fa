package billion.group.wireguard_flutter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

/**
 * Kho lưu session "lần trước" đã mã hoá.
 *
 * Hai tệp:
 *  - data last_session.bin: HEADER (MAGIC + mốc epoch 8 byte) rồi bản mã (iv + ciphertext + tag);
 *    HEADER được dùng làm AAD.
 *  - marker last_session.cleared: một số dài (epoch đã xoá), dạng ASCII.
 * load() trả null khi marker có mà không đọc được, hoặc marker >= epoch của data.
 * Mọi lỗi IO/mật mã → trả null/false, không ném.
 */
public final class LastSessionStore {

    public static final String FILE = "last_session.bin";
    public static final String CLEARED = "last_session.cleared";
    static final byte[] MAGIC = {'V', 'R', 'S', '1'};
    static final int IV_LEN = 12;
    /**
     * 4 magic bytes plus an 8-byte epoch gives 12 bytes.
     */
    static final int HEADER = MAGIC.length + Long.BYTES;
    /**
     * Reads are capped at 1 MiB.
     */
    static final int MAX_BYTES = 1 << 20;

    private final File dir;
    private final Seal seal;
    private final Clock clock;

    public LastSessionStore(File dir, Seal seal, Clock clock) {
        this.dir = dir;
        this.seal = seal;
        this.clock = clock;
    }

    public interface KeySource {
        /** Trả null khi chưa có khoá. */
        SecretKey key() throws Exception;
    }

    public interface Clock {
        long now();
    }

    /** Seal AES/GCM/NoPadding: bản mã = iv (12 byte) + ciphertext + tag 128 bit. */
    public static final class AesGcm implements Seal {
        private final KeySource keys;
        public AesGcm(KeySource keys) { this.keys = keys; }
        private SecretKey key() throws Exception {
            SecretKey k = keys.key();
            if (k == null) throw new IllegalStateException("no key");
            return k;
        }
        @Override public byte[] open(byte[] ivAndCt, byte[] aad) throws Exception {
            // 28 = 12-byte IV + 16-byte tag, the size of a sealed empty plaintext.
            if (ivAndCt.length < 28) throw new IllegalArgumentException("short");
            Cipher ct = Cipher.getInstance("AES/GCM/NoPadding");
            ct.init(Cipher.DECRYPT_MODE, key(),
                    new GCMParameterSpec(128, ivAndCt, 0, IV_LEN));
            ct.updateAAD(aad);
            return ct.doFinal(ivAndCt, IV_LEN, ivAndCt.length - IV_LEN);
        }
        @Override public byte[] seal(byte[] in, byte[] aad) throws Exception {
            Cipher ct = Cipher.getInstance("AES/GCM/NoPadding");
            // The IV length is checked because open reads exactly IV_LEN bytes back.
            ct.init(Cipher.ENCRYPT_MODE, key());  // IV do Cipher sinh
            byte[] iv = ct.getIV();
            if (iv == null || iv.length != IV_LEN) throw new IllegalStateException("iv");
            ct.updateAAD(aad);
            byte[] body = ct.doFinal(in);
            byte[] out = new byte[body.length + IV_LEN];
            System.arraycopy(iv, 0, out, 0, IV_LEN);
            System.arraycopy(body, 0, out, IV_LEN, body.length);
            return out;
        }
    }

    // Ghi vào tệp tạm, sync, rồi đổi tên thành [name]; lỗi thì xoá tệp tạm.
    private boolean writeAtomic(String name, byte[] body) {
        File tmp = null;
        try {
            if (!dir.isDirectory()) return false;
            // The temp file sits in the same directory, so the rename stays on one file system.
            tmp = File.createTempFile(name + ".", ".tmp", dir);
            try (FileOutputStream os = new FileOutputStream(tmp)) {
                os.write(body);
                os.flush();
                // Synced before the rename, so the final name never points at partly written data.
                os.getFD().sync();
            }
            // If the rename fails, the previous file under that name stays as it was.
            boolean moved = tmp.renameTo(new File(dir, name));
            if (!moved) tmp.delete();
            return moved;
        } catch (Throwable t) {
            if (tmp != null) tmp.delete();
            return false;
        }
    }

    // Đọc marker; null nếu không có, rỗng, quá dài hoặc không phải số.
    private Long readMarker() {
        Long marker = null;
        try {
            byte[] body = readAll(new File(dir, CLEARED));
            // 20 characters fits any decimal long with its sign. trim accepts surrounding
            // whitespace such as a trailing newline.
            if (body != null && body.length != 0 && body.length <= 20) {
                marker = Long.parseLong(new String(body, StandardCharsets.US_ASCII).trim());
            }
        } catch (Throwable t) {
        }
        return marker;
    }

    // Đọc epoch trong header của tệp data; null nếu không có hoặc sai MAGIC.
    private Long readSavedAt() {
        try (InputStream in = new FileInputStream(new File(dir, FILE))) {
            byte[] head = new byte[HEADER];
            int n;
            // read may return fewer bytes than asked, so it loops. A file shorter than the header
            // gives null.
            for (int i = 0; i < HEADER; i += n) {
                n = in.read(head, i, HEADER - i);
                if (n <= 0) return null;
            }
            if (!Arrays.equals(Arrays.copyOfRange(head, 0, MAGIC.length), MAGIC)) return null;
            return ByteBuffer.wrap(head, MAGIC.length, Long.BYTES).getLong();
        } catch (Throwable t) {
            return null;
        }
    }

    // Epoch mới luôn lớn hơn marker hiện có.
    public synchronized boolean save(String session) {
        if (session == null) return false;
        try {
            long t = clock.now();
            Long maxMarker = readMarker();
            // Keeps data newer than any clear. Example: clock 100 with marker 150 gives epoch 151.
            // A marker at Long.MAX_VALUE falls back to the clock.
            long epoch = maxMarker != null && maxMarker < Long.MAX_VALUE && t <= maxMarker
                    ? maxMarker + 1L : t;
            // The header is also the AAD, so editing the stored epoch makes open fail.
            byte[] aads = ByteBuffer.allocate(HEADER).put(MAGIC).putLong(epoch).array();
            byte[] s = seal.seal(session.getBytes(StandardCharsets.UTF_8), aads);
            byte[] out = new byte[aads.length + s.length];
            System.arraycopy(aads, 0, out, 0, aads.length);
            System.arraycopy(s, 0, out, aads.length, s.length);
            if (writeAtomic(FILE, out)) {
                // Marker không đọc được thì dọn đi.
                File cl = new File(dir, CLEARED);
                // load hides data whenever a marker exists but cannot be parsed. So an unreadable
                // marker is removed once new data is written.
                if (cl.exists() && readMarker() == null) cl.delete();
                return true;
            }
            return false;
        } catch (Throwable t) {
            return false;
        }
    }

    // Ghi marker rồi xoá tệp data.
    public synchronized boolean clear() {
        // The marker is written first, so the data stays hidden if the delete fails. Returns true
        // only when both steps succeed.
        boolean markerOk = markCleared();
        File data = new File(dir, FILE);
        boolean reaped = !data.exists() || data.delete();
        return markerOk && reaped;
    }

    /**
     * Not synchronized. Data is hidden when the marker is unreadable or is at or above the data's
     * epoch.
     */
    public String load() {
        try {
            File data = new File(dir, FILE);
            if (!data.isFile()) return null;
            byte[] blob = readAll(data);
            // Minimum is the 12-byte header plus 28 bytes of IV and tag, so 40 bytes.
            if (blob == null || blob.length < HEADER + 28) return null;
            for (int i = 0; i < MAGIC.length; i++) if (blob[i] != MAGIC[i]) return null;
            long epoch = ByteBuffer.wrap(blob, MAGIC.length, Long.BYTES).getLong();
            File marker = new File(dir, CLEARED);
            if (marker.exists()) {
                Long max = readMarker();
                if (max == null || max >= epoch) return null;
            }
            byte[] body = Arrays.copyOfRange(blob, HEADER, blob.length);
            return new String(seal.open(body, Arrays.copyOfRange(blob, 0, HEADER)), StandardCharsets.UTF_8);
        } catch (Throwable t) {
            return null;
        }
    }

    // Marker luôn lớn hơn hoặc bằng epoch của data hiện có.
    public synchronized boolean markCleared() {
        try {
            long t = clock.now();
            Long data = readSavedAt();
            // Example: data epoch 200 with clock 150 gives marker 201. Missing data or a bad magic
            // falls back to the clock.
            long epoch = data != null && data < Long.MAX_VALUE && t <= data ? data + 1L : t;
            return writeAtomic(CLEARED, Long.toString(epoch)
                    .getBytes(StandardCharsets.US_ASCII));
        } catch (Throwable t) {
            return false;
        }
    }

    public interface Seal {
        /** Giải mã bản mã do {@link #seal} trả về; ném exception khi sai khoá hoặc bị sửa. */
        byte[] open(byte[] sealed, byte[] aad) throws Exception;

        /** Mã hoá [plain] với AAD [aad]. */
        byte[] seal(byte[] plain, byte[] aad) throws Exception;
    }

    private static byte[] readAll(File f) throws Exception {
        // Size is checked before reading and again while reading, in case the file grows past the
        // cap.
        if (f.length() > MAX_BYTES) return null;
        try (InputStream in = new FileInputStream(f)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream(
                    (int) Math.max(16, f.length()));
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
                if (out.size() > MAX_BYTES) return null;
            }
            return out.toByteArray();
        }
    }
}
