package com.github.callanix.flutter_v2ray.v2ray.core;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Vòng lặp nhịp: mỗi nhịp báo thời gian đã chạy rồi hẹn nhịp sau; lõi không
 * còn chạy thì tự dừng. Đo giờ, hỏi sáng tối, đặt lịch đều qua cổng.
 */
public final class BoLapNhipRgx {
    /** Đồng hồ uptime, tính bằng ms. */
    public interface DongHo { long msUptime(); }

    /** Hẹn và huỷ việc chạy sau. */
    public interface HenGio {
        void hen(Runnable task, long delayMs);
        void huy(Runnable task);
    }

    /** Màn đang sáng hay tối — quyết tốc độ báo cáo. */
    public interface ManHinh { boolean sang(); }

    /** Báo ra ngoài mỗi nhịp; thoiGian đã dựng rồi (00:00:00). */
    public interface MotNhip {
        void motNhip(boolean sang, String thoiGian);
    }

    /** Lõi còn chạy hay không; không còn thì nhịp tự dừng. */
    public interface LoiChay {
        boolean conChay();
    }

    private final DongHo dongHo;
    private final HenGio henGio;
    private final ManHinh manHinh;
    private final MotNhip listener;
    private final LoiChay loiChay; // null = không kiểm tra
    private final Runnable khiLoiDung;

    // THẾ HỆ: bắt đầu mới là tăng, nhịp cũ còn ngủ thấy khác là tự câm.
    private final AtomicInteger generation = new AtomicInteger();
    private volatile boolean daDung;
    private volatile Runnable dangCho;
    private volatile int theHeHoatDong = -1;
    private volatile long startUptime = -1L;

    public BoLapNhipRgx(DongHo dongHo, HenGio henGio, ManHinh manHinh, MotNhip listener) {
        this(dongHo, henGio, manHinh, listener, null, null);
    }

    public BoLapNhipRgx(DongHo dongHo, HenGio henGio, ManHinh manHinh,
                        MotNhip listener, LoiChay loiChay, Runnable khiLoiDung) {
        this.dongHo = dongHo;
        this.henGio = henGio;
        this.manHinh = manHinh;
        this.listener = listener;
        this.loiChay = loiChay;
        this.khiLoiDung = khiLoiDung;
    }

    public void batDau() {
        // Đã dừng thì KHÔNG bắt đầu lại.
        if (daDung) return;
        final int gen = generation.incrementAndGet();
        // Mốc thời gian được neo lại ở nhịp đầu tiên.
        startUptime = -1L;
        theHeHoatDong = gen;
        dang(gen, 0);
    }

    public boolean daDung() { return daDung; }

    public void dung() {
        daDung = true;
        generation.incrementAndGet();
        final Runnable dang = dangCho;
        dangCho = null;
        if (dang != null) henGio.huy(dang);
    }

    /**
     * Hẹn nhịp kế ngay lập tức, chỉ khi thế hệ hiện tại vẫn là thế hệ đang
     * hoạt động.
     */
    public void nhipNgay() {
        int thePhien = generation.get();
        // dung() bumps the generation past theHeHoatDong, so after a stop this call schedules
        // nothing.
        if (thePhien != theHeHoatDong) return;
        dang(thePhien, 0);
    }

    private void dang(final int gen, long delay) {
        final Runnable cu = dangCho;
        // Cancel the pending tick first, so repeated calls leave a single tick waiting.
        if (cu != null) henGio.huy(cu);
        final Runnable first = new Runnable() {
            @Override
            public void run() {
                // The tick passes itself so chay() can tell whether dangCho still points at it.
                chay(gen, this);
            }
        };
        dangCho = first;
        henGio.hen(first, delay);
    }

    private void chay(final int gen, Runnable first) {
        // A tick scheduled before dung() or a later batDau() sees a newer generation here and
        // returns without reporting or rescheduling.
        if (daDung || gen != generation.get()) return; // nhịp cũ hết đời
        // Clear the slot only if it still holds this tick, so a newer tick scheduled by nhipNgay()
        // stays cancellable.
        if (dangCho == first) dangCho = null;

        long elapsed = dongHo.msUptime();
        // batDau() resets startUptime to -1, so the first tick of each start anchors it. That tick
        // reports elapsed 0, shown as 00:00:01.
        if (startUptime < 0) startUptime = elapsed; // neo CHỈ lúc khởi động
        elapsed -= startUptime; // tính từ lúc khởi động
        boolean sang = manHinh.sang();
        listener.motNhip(sang, NhipRgx.duration(elapsed));

        // The listener may call dung() or batDau(). Either one bumps the generation, so this tick
        // must not schedule another.
        if (gen != generation.get()) return; // bị dừng hoặc bắt đầu lại trong lúc báo nhịp

        if (loiChay != null && !loiChay.conChay()) {
            // dung() runs before khiLoiDung, so the callback already sees daDung() true and no
            // tick pending.
            dung();
            if (khiLoiDung != null) khiLoiDung.run();
            return;
        }

        // For example, elapsed 20000 with the screen off gives a 30000 ms wait.
        dang(gen, NhipRgx.khoangMs(elapsed, sang));
    }
}
