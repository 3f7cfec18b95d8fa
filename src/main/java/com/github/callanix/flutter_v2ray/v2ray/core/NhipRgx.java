package com.github.callanix.flutter_v2ray.v2ray.core;

/**
 * Tính giờ đã chạy, tốc độ và khoảng cách giữa các nhịp.
 */
public final class NhipRgx {
    private NhipRgx() {
    }

    /** Thời gian đầu (ms) trong đó nhịp chạy dày. */
    public static final long PHA_NOI_MS = 15_000L;

    /** Định dạng HH:mm:ss, cộng thêm một giây. */
    public static String duration(long ms) {
        // For example, 3725000 ms gives 3726 s, shown as "01:02:06". A negative value counts as 0
        // and shows "00:00:01".
        long sec = Math.max(0, ms) / 1000 + 1;
        // Hours do not wrap: 360000000 ms shows as "100:00:01".
        return two(sec / 3600) + ":" + two((sec % 3600) / 60) + ":" + two(sec % 60);
    }

    private static String two(long value) {
        return value < 10 ? "0" + value : Long.toString(value);
    }

    /** Số byte mỗi giây từ số byte và số ms. */
    public static long tocDo(long bytes, long nhip) {
        if (nhip <= 0) return 0;
        // For example, 5000 bytes over 2000 ms gives 2500.
        return bytes * 1000 / nhip;
    }

    /** Khoảng nhịp: 1s lúc đầu, sau đó 2s khi màn sáng, 30s khi màn tối. */
    public static long khoangMs(long elapsed, boolean sang) {
        if (elapsed < PHA_NOI_MS) return 1000;
        return sang ? 2000 : 30_000;
    }
}
