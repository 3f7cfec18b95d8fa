/*
 * Holds the marker format and file helpers for geo extraction. stamp and buildMarker produce the
 * marker text, and readMarker and upToDate read it back and compare it with the current stamp and
 * on-disk sizes. copyAtomic writes each asset and the marker through a temporary file and a
 * rename.
 */
package com.github.callanix.flutter_v2ray.v2ray.utils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * 工具函数：读写 geo 解压就绪标记、原子复制 asset。
 *
 * <p>标记文件格式，用 {@code \n} 分隔：
 * <pre>
 * &lt;stamp&gt;
 * geosite.dat=&lt;size&gt;
 * geoip.dat=&lt;size&gt;
 * </pre>
 * 只有 stamp 与所有文件大小全部匹配时，标记才认作就绪。
 */
public final class GeoAssets {

    private GeoAssets() {
    }

    /**
     * This order fixes the line order buildMarker writes. upToDate finds lines by prefix, so it
     * accepts any order but needs every name present.
     */
    public static final String[] NAMES = {"geosite.dat", "geoip.dat"};

    /** 标记文件名，落在 user-assets 目录下。 */
    public static final String MARKER = ".geo_ok";

    /** 64 KiB 复制缓冲。 */
    static final int BUF = 65536;

    /** 就绪标记：versionCode + lastUpdateTime。版本变就重新解压。 */
    public static String stamp(long versionCode, long lastUpdateTime) {
        // For example, stamp(5, 42) gives 5:42, which becomes the first line of the marker.
        return versionCode + ":" + lastUpdateTime;
    }

    // ── Geo 标记格式 ──────────────────────────────

    /** 读标记：文件不存在 / 超过 4096 字节 / IO 错返回 null。 */
    public static String readMarker(File dir) {
        try {
            File f = new File(dir, MARKER);
            if (!f.isFile() || f.length() > 4096) return null;
            // The 4096 check above keeps the int cast from overflowing. A short read keeps only
            // the bytes actually read.
            byte[] b = new byte[(int) f.length()];
            int off = 0;
            try (InputStream in = new FileInputStream(f)) {
                while (off < b.length) {
                    int n = in.read(b, off, b.length - off);
                    if (n <= 0) break;
                    off += n;
                }
            }
            return new String(b, 0, off, StandardCharsets.UTF_8);
        } catch (Throwable ignored) {
            return null;
        }
    }

    /** 写标记：失败时异常传到调用方。 */
    public static void writeMarker(File dir, String content) throws IOException {
        copyAtomic(
                new ByteArrayInputStream(content.getBytes(StandardCharsets.UTF_8)),
                new File(dir, MARKER));
    }

    public static String buildMarker(String stamp, Map<String, Long> sizes) {
        StringBuilder b = new StringBuilder(stamp).append('\n');
        for (String name : GeoAssets.NAMES) {
            Long sz = sizes.get(name);
            // A missing size is written as -1, which upToDate later rejects because it requires
            // every size to be above zero.
            b.append(name).append('=').append(sz == null ? -1L : sz.longValue()).append('\n');
        }
        return b.toString();
    }

    /** 判定：标记存在 + stamp 匹配 + 每个 name 都有 size>0 且与期望一致。 */
    public static boolean upToDate(String marker, String stamp, Map<String, Long> expected) {
        if (marker == null || marker.isEmpty() || stamp == null) return false;
        String[] lines = marker.split("\n");
        if (lines.length < 1 + GeoAssets.NAMES.length) return false;
        if (!lines[0].trim().equals(stamp)) return false;
        for (String name : GeoAssets.NAMES) {
            long sz = -1;
            // There is no break, so if a name appears on several lines the last one wins. A
            // malformed number fails the whole check.
            for (int j = 1; j < lines.length; j++) {
                String ln = lines[j].trim();
                if (!ln.startsWith(name + "=")) continue;
                try {
                    sz = Long.parseLong(ln.substring(name.length() + 1));
                } catch (NumberFormatException nfe) {
                    return false;
                }
            }
            Long want = expected.get(name);
            // Example: the marker 5:42, geosite.dat=100, geoip.dat=200 with expected sizes 100 and
            // 200 passes. A 0-byte file, or the -1 recorded for a missing one, always fails.
            if (sz <= 0 || want == null || want.longValue() != sz) return false;
        }
        return true;
    }

    /**
     * 原子复制：写 .tmp → rename。rename 失败再回退 delete+rename，最后清理残留的 .tmp。
     * 输入流总会被关闭，异常透传向上。
     */
    public static long copyAtomic(InputStream in, File dst) throws IOException {
        // The temporary file sits beside dst, so the rename stays within one directory.
        File tmp = new File(dst.getParentFile(), dst.getName() + ".tmp");
        long total = 0;
        try {
            try (InputStream inS = in;
                 OutputStream out = new FileOutputStream(tmp)) {
                byte[] buf = new byte[BUF];
                int n;
                while ((n = inS.read(buf)) > 0) {
                    out.write(buf, 0, n);
                    total += n;
                }
            }
            if (!tmp.renameTo(dst)) {
                // 目标已存在时 rename 可能失败，删掉后重试一次
                dst.delete();
                if (!tmp.renameTo(dst)) {
                    throw new IOException("rename failed: " + dst);
                }
            }
        } finally {
            // This also runs on success, where the rename has already moved tmp away. After a
            // failure it removes the partial copy.
            if (tmp.exists()) tmp.delete();
        }
        return total;
    }
}
