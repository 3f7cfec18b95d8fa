package com.github.callanix.flutter_v2ray.v2ray.services;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

/**
 * Keeps the last session's config encrypted on disk. An absent or corrupt file means "no
 * remembered session", never an error. A clear marker holds a timestamp that is ordered against
 * the saved file's timestamp, so a cleared session is not restored.
 *
 * <p>File layout: MAGIC, the save time as a long, then the sealed payload (IV + ciphertext);
 * the first {@link #HEADER} bytes are the AAD.
 */
public final class LastSessionStore {
    public static final String FILE = "last_session.bin";
    public static final String CLEARED = "last_session.cleared";
    static final byte[] MAGIC = {'V', 'R', 'S', '1'};
    static final int IV_LEN = 12;
    /**
     * HEADER is 4 + 8 = 12 bytes.
     */
    static final int HEADER = MAGIC.length + Long.BYTES;
    /** An oversized file is never read into memory. */
    static final int MAX_BYTES = 1024 * 1024;

    public interface Seal {
        byte[] open(byte[] envelope, byte[] aad) throws Exception;

        byte[] seal(byte[] plain, byte[] aad) throws Exception;
    }

    public interface Clock {
        long now();
    }

    public interface KeySource {
        SecretKey key() throws Exception;
    }

    private final File dir;
    private final Seal seal;
    private final Clock wall;

    public LastSessionStore(final File filesDir, final Seal seal, final Clock wall) {
        dir = filesDir;
        this.seal = seal;
        this.wall = wall;
    }

    private static byte[] readAll(final File f) throws Exception {
        // The length is checked up front and again while reading, so a file that grows during the
        // read is also cut off; null means treated as absent.
        if (f.length() > MAX_BYTES) return null;
        try (FileInputStream in = new FileInputStream(f)) {
            final ByteArrayOutputStream out =
                    new ByteArrayOutputStream((int) Math.max(16L, f.length()));
            final byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
                if (out.size() > MAX_BYTES) return null;
            }
            return out.toByteArray();
        }
    }

    // The clear marker's timestamp; null when missing, torn or unparsable.
    private Long readClear() {
        try {
            final byte[] b = readAll(new File(dir, CLEARED));
            // Text longer than 20 characters cannot be a long (Long.MIN_VALUE is 20), so it is
            // rejected without parsing.
            if (b == null || b.length == 0 || b.length > 20) return null;
            return Long.parseLong(new String(b, StandardCharsets.US_ASCII).trim());
        } catch (final Throwable t) {
            return null;
        }
    }

    private Long readStoredAt() {
        try (FileInputStream in = new FileInputStream(new File(dir, FILE))) {
            final byte[] hdr = new byte[HEADER];
            int off = 0;
            while (off < HEADER) {
                // Short reads loop until the 12-byte header is full; end of file returns null.
                int n = in.read(hdr, off, HEADER - off); if (n <= 0) return null; off += n;
            }
            if (!Arrays.equals(Arrays.copyOfRange(hdr, 0, MAGIC.length), MAGIC)) return null;
            return ByteBuffer.wrap(hdr, MAGIC.length, Long.BYTES).getLong();
        } catch (final Throwable t) {
            return null;
        }
    }

    /** Write to a synced temp file, then rename it over {@code name}; {@code true} when it landed. */
    private boolean writeAtomic(final String name, final byte[] content) {
        File tmp = null;
        try {
            if (!dir.isDirectory()) return false;
            // The temp file is in the same directory, so the rename stays on one filesystem.
            tmp = File.createTempFile(name + ".", ".tmp", dir);
            try (FileOutputStream out = new FileOutputStream(tmp)) {
                out.write(content);
                out.flush();
                // Syncing before the rename puts the content on disk before the final name points
                // to it.
                out.getFD().sync();
            }
            final boolean renamed = tmp.renameTo(new File(dir, name)); // same-directory replacement
            if (!renamed) tmp.delete();
            return renamed;
        } catch (final Throwable t) {
            if (tmp != null) tmp.delete();
            return false;
        }
    }

    /** Writes the clear marker, then removes the saved file; {@code true} when both succeeded. */
    public synchronized boolean clear() {
        // The marker is written before the delete, so if the delete fails, load still hides the
        // file.
        final boolean marked = markCleared();
        final File f = new File(dir, FILE);
        final boolean removed = !f.exists() || f.delete();
        return marked && removed;
    }

    /** {@code true} when the clear marker was written; it always outranks the saved file's time. */
    public synchronized boolean markCleared() {
        try {
            final long now = wall.now();
            final Long t0 = readStoredAt();
            // If the file was saved at t0=1000 and the clock reads 1000 or 900, the marker is
            // 1001, so it outranks the save even if the clock went back. The t0 < Long.MAX_VALUE
            // check keeps the +1 from overflowing.
            final long next = (t0 != null && t0 < Long.MAX_VALUE && now <= t0) ? t0 + 1 : now;
            return writeAtomic(CLEARED, Long.toString(next).getBytes(StandardCharsets.US_ASCII));
        } catch (final Throwable t) {
            return false;
        }
    }

    /**
     * The saved session, or null when absent, corrupt, undecryptable or cleared at or after its
     * save time.
     */
    public String load() {
        try {
            final File f = new File(dir, FILE);
            if (!f.isFile()) return null;
            final byte[] b = readAll(f);
            // The minimum is a 12-byte header, a 12-byte IV and a 16-byte GCM tag: 40 bytes.
            if (b == null || b.length < HEADER + IV_LEN + 16) return null;
            if (!Arrays.equals(Arrays.copyOfRange(b, 0, MAGIC.length), MAGIC)) return null;
            // This time is part of the AAD, so altering it fails decryption.
            final long storedAt = ByteBuffer.wrap(b, MAGIC.length, Long.BYTES).getLong();
            // Without a marker file the session stays loadable.
            if (new File(dir, CLEARED).exists()) {
                final Long t1 = readClear();
                if (t1 == null || t1 >= storedAt) return null; // unreadable marker counts as cleared
            }
            final byte[] aad = Arrays.copyOfRange(b, 0, HEADER);
            final byte[] plain = seal.open(Arrays.copyOfRange(b, HEADER, b.length), aad);
            return new String(plain, StandardCharsets.UTF_8);
        } catch (final Throwable t) {
            return null;
        }
    }

    /** Saves {@code content}; the save time always outranks an existing clear marker. */
    public synchronized boolean save(final String content) {
        if (content == null) return false;
        try {
            final long now = wall.now();
            // This mirrors markCleared. With a marker at 1000 and the clock at 1000, the file is
            // stamped 1001, so the new save is not hidden.
            final Long t1a = readClear(); final long base = (t1a != null && t1a < Long.MAX_VALUE && now <= t1a) ? t1a + 1 : now;
            final byte[] aad = ByteBuffer.allocate(HEADER).put(MAGIC).putLong(base).array();
            final byte[] envelope = seal.seal(content.getBytes(StandardCharsets.UTF_8), aad);
            final byte[] out = new byte[HEADER + envelope.length];
            System.arraycopy(aad, 0, out, 0, HEADER);
            System.arraycopy(envelope, 0, out, HEADER, envelope.length);
            // If the write fails, the old file and marker are left as they were.
            if (!writeAtomic(FILE, out)) return false;
            // An unreadable marker cannot be ordered against; drop it.
            final File mk = new File(dir, CLEARED);
            if (mk.exists() && readClear() == null) mk.delete();
            return true;
        } catch (final Throwable t) {
            return false;
        }
    }

    /** AES-GCM seal: the envelope is a fresh IV followed by ciphertext and tag. */
    public static final class AesGcm implements Seal {
        private final KeySource keys;

        public AesGcm(final KeySource keys) {
            this.keys = keys;
        }

        private SecretKey key() throws Exception {
            final SecretKey k = keys.key();
            // A missing key becomes an exception, which load and save turn into null and false.
            if (k == null) throw new IllegalStateException("no key");
            return k;
        }

        @Override
        public byte[] open(final byte[] envelope, final byte[] aad) throws Exception {
            // A 12-byte IV plus a 16-byte tag is the shortest envelope accepted.
            if (envelope.length < IV_LEN + 16) throw new IllegalArgumentException("short");
            final Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
            // The IV is the first 12 bytes of the envelope; the tag is 128 bits.
            c.init(Cipher.DECRYPT_MODE, key(), new GCMParameterSpec(128, envelope, 0, IV_LEN));
            c.updateAAD(aad);
            return c.doFinal(envelope, IV_LEN, envelope.length - IV_LEN);
        }

        @Override
        public byte[] seal(final byte[] plain, final byte[] aad) throws Exception {
            final Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
            // No IV is given, so the cipher picks a fresh one for each seal; it is stored in front
            // of the ciphertext.
            c.init(Cipher.ENCRYPT_MODE, key());
            final byte[] iv = c.getIV();
            // open reads exactly IV_LEN bytes of IV, so any other length is refused.
            if (iv == null || iv.length != IV_LEN) throw new IllegalStateException("iv");
            c.updateAAD(aad);
            // doFinal returns the ciphertext followed by the 16-byte tag.
            final byte[] ctOrTag = c.doFinal(plain);
            final byte[] out = new byte[IV_LEN + ctOrTag.length];
            System.arraycopy(iv, 0, out, 0, IV_LEN);
            System.arraycopy(ctOrTag, 0, out, IV_LEN, ctOrTag.length);
            return out;
        }
    }
}
