/*
 * Copies the geo assets in the background and lets callers run code once that copy finishes. start
 * submits copyIfNeeded to a single low-priority worker and keeps at most one job in flight.
 * whenReady waits on that job from a daemon thread and posts the outcome to the main thread. Each
 * waiter records GEN when it starts; if cancelPending raises GEN meanwhile, the waiter runs
 * notReady instead of ready, and PENDING counts the waiters still outstanding.
 */
package com.github.callanix.flutter_v2ray.v2ray.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 异步把 assets 中的 geo 文件（{@link GeoAssets#NAMES}）复制到 user-assets 目录，并等待其完成。
 *
 * {@link #whenReady(Runnable, Runnable) whenReady(ready, notReady)} 有三个出口：<br>
 *   - 没有复制任务或任务已完成 → 直接 {@code ready.run()}<br>
 *   - 任务结束或等待 {@link #WAIT_MS 1 分钟} 超时 → {@code ready.run()}<br>
 *   - 等待期间调用过 {@link #cancelPending()} → {@code notReady.run()}（generation 变了）<br>
 * 等待后的回调在主线程触发。
 */
public final class GeoCopier {

    private static final String TAG = "GeoCopier";

    /** 等待复制任务的最长时间。 */
    static final long WAIT_MS = 60_000L;

    /**
     * With one worker thread, copies never run at the same time, even if start is called again
     * after a job finishes.
     */
    private static final ExecutorService EXEC =
            Executors.newSingleThreadExecutor(r -> {
                Thread t = new Thread(r, "vr-geo-copy");
                t.setPriority(Thread.MIN_PRIORITY);
                return t;
            });

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * It is written under the start lock but read without it in whenReady; volatile makes the
     * latest submitted job visible there.
     */
    private static volatile Future<?> job;

    /** 每次 cancelPending 自增。pending whenReady 结束后比对，值变了说明被作废过。 */
    private static final AtomicInteger GEN = new AtomicInteger();
    /** 未完成的 whenReady 监听数。 */
    private static final AtomicInteger PENDING = new AtomicInteger();

    private GeoCopier() {}

    /**
     * 作废所有未完成的 {@link #whenReady} 监听。<br>
     * 返回调用时是否有挂起的监听。
     */
    public static boolean cancelPending() {
        GEN.incrementAndGet();
        return PENDING.get() > 0;
    }

    /**
     * 开始异步复制，已在跑则直接返回。
     */
    public static synchronized void start(Context ctx) {
        if (job != null && !job.isDone()) return;
        Context app = ctx.getApplicationContext();
        job = EXEC.submit(() -> copyIfNeeded(app));
    }

    /**
     * 复制就绪（或等待超时）后回到主线程执行 {@code ready}。<br>
     * 挂起期间任何 {@link #cancelPending} 均让本次变成 {@code notReady}。
     */
    public static void whenReady(Runnable ready, Runnable notReady) {
        Future<?> f = job;
        // If there is no job yet, or it has finished, ready runs at once on the caller's thread
        // instead of being posted to the main thread.
        if (f == null || f.isDone()) {
            ready.run();
            return;
        }
        final int gen = GEN.get();
        PENDING.incrementAndGet();
        Thread t = new Thread(() -> {
            try {
                // A timeout, a failed copy and an interruption all land in the catch and are only
                // logged. Each still leads to ready unless the generation changed.
                f.get(WAIT_MS, TimeUnit.MILLISECONDS);
            } catch (Throwable th) {
                Log.w(TAG, "wait geo: " + th);
            }
            // 回到主线程后再检查 generation
            MAIN.post(() -> {
                PENDING.decrementAndGet();
                if (gen != GEN.get()) {
                    notReady.run();  // 已被 cancelPending 作废
                } else {
                    ready.run();
                }
            });
        }, "vr-geo-wait");
        t.setDaemon(true);
        t.start();
    }

    public static void copyIfNeeded(Context ctx) {
        try {
            String basePath = Utilities.getUserAssetsPath(ctx);
            if (basePath == null || basePath.isEmpty()) return;
            File baseDir = new File(basePath);
            String stamp = currentStamp(ctx);
            Map<String, Long> cur = new LinkedHashMap<>();
            for (String name : GeoAssets.NAMES) {
                File dst = new File(baseDir, name);
                // A missing file counts as -1, so upToDate fails and the copy runs.
                cur.put(name, dst.isFile() ? dst.length() : -1L);
            }
            String marker = GeoAssets.readMarker(baseDir);
            if (GeoAssets.upToDate(marker, stamp, cur)) return; // ready on disk
            Map<String, Long> want = new LinkedHashMap<>();
            for (String name : GeoAssets.NAMES) {
                File dst = new File(baseDir, name);
                // copyAtomic 负责关闭输入流
                long n = GeoAssets.copyAtomic(ctx.getAssets().open(name), dst);
                want.put(name, Long.valueOf(n));
            }
            // The marker is written only after every asset has been copied. An exception before
            // this line leaves no marker for the new stamp, so the next call compares again.
            GeoAssets.writeMarker(baseDir, GeoAssets.buildMarker(stamp, want));
        } catch (Throwable t) {
            Log.e(TAG, "copy geo assets failed=>", t);
        }
    }

    private static String currentStamp(Context ctx) throws Exception {
        PackageInfo p = ctx.getPackageManager()
                .getPackageInfo(ctx.getPackageName(), 0);
        // getLongVersionCode exists from API 28; older levels read the int versionCode field. Any
        // change in the version code or lastUpdateTime changes the stamp and forces a fresh copy.
        long vc = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) ? p.getLongVersionCode() : p.versionCode;
        return GeoAssets.stamp(vc, p.lastUpdateTime);
    }

}
