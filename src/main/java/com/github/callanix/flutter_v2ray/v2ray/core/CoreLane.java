package com.github.callanix.flutter_v2ray.v2ray.core;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BiConsumer;
import java.util.function.LongSupplier;

/**
 * Một làn chạy tuần tự cho lệnh vào core: lệnh trước chạy xong thì lệnh sau
 * mới chạy. Lệnh chạy quá ngưỡng thì báo chậm.
 */
public final class CoreLane {

    /** Ngưỡng mặc định (ms) để báo một lệnh chạy chậm. */
    public static final long NGUONG_MS = 10_000L;

    /** Đánh dấu luồng đang chạy trên làn. */
    private final ThreadLocal<Boolean> tren = new ThreadLocal<>();

    /** Tên và mốc bắt đầu của lệnh đang chạy. */
    private volatile String dangChay;
    /**
     * taskStartMs is written before dangChay. A reader that sees a non-null dangChay therefore
     * sees a start time at least as recent as that task's.
     */
    private volatile long taskStartMs;

    private final ExecutorService executor;
    private final BiConsumer<String, Throwable> errorHandler;
    private final LongSupplier msNow;
    private final long nguongMs;
    private final BiConsumer<String, Long> cham;

    /**
     * msNow always returns 0, so hang and thuc stay 0 and never reach the threshold.
     */
    public CoreLane(ExecutorService executor, BiConsumer<String, Throwable> errorHandler) {
        // Mặc định: không đo giờ, không bao giờ báo chậm.
        this(executor, errorHandler, () -> 0L, Long.MAX_VALUE, (coi, n) -> { });
    }

    public CoreLane(ExecutorService executor, BiConsumer<String, Throwable> errorHandler,
                    LongSupplier msNow, long nguongMs, BiConsumer<String, Long> cham) {
        this.executor = executor;
        this.errorHandler = errorHandler;
        this.msNow = msNow;
        this.nguongMs = nguongMs;
        this.cham = cham;
    }

    /** Báo chậm; lỗi từ bên nhận bị bỏ qua. */
    private void baoCham(String tenViec, long ms) {
        try {
            cham.accept(tenViec, ms);
        } catch (Throwable ignored) {
        }
    }

    public static CoreLane macDinh(BiConsumer<String, Throwable> errorHandler) {
        return macDinh(errorHandler, (coi, n) -> { });
    }

    public static CoreLane macDinh(BiConsumer<String, Throwable> errorHandler,
                                   BiConsumer<String, Long> cham) {
        // A single thread is what makes tasks run one after another. Being daemon, it does not
        // keep the JVM alive.
        return new CoreLane(
                // Luồng daemon riêng cho core.
                Executors.newSingleThreadExecutor(task -> {
                    Thread thread = new Thread(task, "VRRGX_core");
                    thread.setDaemon(true);
                    return thread;
                }),
                errorHandler,
                // nanoTime: không nhảy theo giờ hệ thống.
                () -> System.nanoTime() / 1_000_000L,
                NGUONG_MS,
                cham);
    }

    /** Luồng hiện tại có đang chạy trên làn không. */
    public boolean onLane() { return Boolean.TRUE.equals(tren.get()); }

    public void post(final String tenViec, final Runnable task) {
        // Lệnh đang chạy đã quá ngưỡng thì báo kẹt.
        String dang = dangChay;
        if (dang != null) {
            // This stuck check runs on the posting thread, so a hung task is reported only when
            // another task is posted.
            long hang = msNow.getAsLong() - taskStartMs;
            if (hang >= nguongMs) baoCham(dang + "(dang ket)", hang);
        }
        executor.execute(() -> {
            // onLane() is true only on the lane thread while a task runs. remove() in finally
            // clears it.
            tren.set(Boolean.TRUE);
            long luc = msNow.getAsLong();
            taskStartMs = luc;
            dangChay = tenViec;
            try {
                task.run();
            } catch (Throwable err) {
                errorHandler.accept(tenViec, err);
            } finally {
                dangChay = null;
                tren.remove();
                // Lệnh chạy quá ngưỡng thì báo chậm.
                long thuc = msNow.getAsLong() - luc;
                // The duration is measured even when the task threw.
                if (thuc >= nguongMs) baoCham(tenViec, thuc);
            }
        });
    }
}
