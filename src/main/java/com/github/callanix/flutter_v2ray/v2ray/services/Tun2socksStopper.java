/*
 * Stops a child process: kill asks pidOf for a pid, signals it through
 * android.os.Process.killProcess when one is found and otherwise calls destroy, then closes all
 * three streams in the finally block. pidOf tries the toString text first, then a reflected field,
 * and returns -1 when both fail.
 */
package com.github.callanix.flutter_v2ray.v2ray.services;

import java.io.Closeable;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 停止 tun2socks 子进程。
 *
 * <p>能拿到 pid 时直接 {@code android.os.Process.killProcess(pid)}；
 * {@code destroy} 仅作为拿不到 pid 或出错时的兜底。最后总是关闭进程的三个流。
 */
final class Tun2socksStopper {

    /**
     * Anchored at the start, so only toString text that begins with Process[pid= followed by
     * digits yields a pid, taken from group 1.
     */
    private static final Pattern PID = Pattern.compile("^Process\\[pid=(\\d+)");

    private Tun2socksStopper() {
    }

    private static boolean hasExited(Process p) {
        try {
            // exitValue throws IllegalThreadStateException while the process still runs, so a
            // normal return means it has already exited.
            p.exitValue();
            return true;
        } catch (IllegalThreadStateException alive) {
            return false;
        }
    }

    private static void closeQuietly(Closeable c) {
        if (c == null) return;
        try {
            c.close();
        } catch (Throwable ignored) {
        }
    }

    /**
     * 杀死 {@code p}，然后关闭它的三个流。
     *
     * @param sdkInt API 26+ 时在杀死后用带超时的 {@code waitFor} 短暂等待进程退出。
     */
    public static void kill(Process p, int sdkInt) {
        if (p == null) return;
        try {
            if (hasExited(p)) return;        // 已退出只做流清理
            int pid = pidOf(p);
            if (pid > 0) {
                android.os.Process.killProcess(pid);
                if (sdkInt >= android.os.Build.VERSION_CODES.O) {
                    try {
                        // waitFor with a timeout needs API 26, so older levels return without
                        // waiting; an interrupt ends the wait early and the interrupt flag is
                        // restored for the caller.
                        p.waitFor(300, TimeUnit.MILLISECONDS);
                    }
                    catch (InterruptedException ie) {
                        Thread.currentThread().interrupt();
                    }
                }
            } else {
                p.destroy();
            }
        } catch (Throwable ignored) {
            try { p.destroy(); } catch (Throwable ignored2) { /* 下面 finally 仍需关流 */ }
        } finally {
            closeQuietly(p.getOutputStream());
            closeQuietly(p.getInputStream());
            closeQuietly(p.getErrorStream());
        }
    }

    /** 从 {@code Process[pid=N, ...]} 的 toString 中解析 PID，退路用反射取 {@code pid} 字段。 */
    public static int pidOf(Process p) {
        try {
            Matcher m = PID.matcher(String.valueOf(p));
            if (m.find()) return Integer.parseInt(m.group(1));
        } catch (Throwable ignored) {
        }
        try {
            Field f = p.getClass().getDeclaredField("pid");
            f.setAccessible(true);
            return f.getInt(p);
        } catch (Throwable ignored) {
        }
        return -1;
    }

}
