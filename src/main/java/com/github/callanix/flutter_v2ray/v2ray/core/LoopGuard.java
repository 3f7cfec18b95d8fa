package com.github.callanix.flutter_v2ray.v2ray.core;

/**
 * Dừng giữa lượt chạy: yêu cầu dừng đến từ chính luồng đang chạy vòng lặp
 * thì được ghi nhớ, xong lượt mới dừng.
 */
public final class LoopGuard {
    public interface Loop {
        void run() throws Exception;
        void stop() throws Exception;
    }

    /** Luồng đang chạy vòng lặp, null nếu không chạy. */
    private Thread runner;
    /** Có yêu cầu dừng đang chờ hay không. */
    private boolean pending;

    /**
     * Gọi từ luồng đang chạy vòng lặp thì ghi nhớ yêu cầu và trả false;
     * gọi từ luồng khác thì trả true.
     */
    public synchronized boolean requestStop() {
        if (runner == Thread.currentThread()) {
            pending = true;
            return false;
        }
        // From any other thread the caller gets true and must stop the loop itself. Nothing is
        // recorded.
        return true;
    }

    /**
     * Chạy vòng lặp; có yêu cầu dừng trong lúc chạy thì gọi stop() sau đó.
     * Trả về có gọi stop() hay không.
     */
    public boolean run(Loop loop) throws Exception {
        synchronized (this) {
            runner = Thread.currentThread();
            // Clearing here drops any request left over from an earlier run.
            pending = false;
        }
        boolean dangXin;
        try {
            loop.run();
        } finally {
            synchronized (this) {
                runner = null;
                dangXin = pending;
                pending = false;
            }
            // stop() runs even if run() threw. An exception from stop() then replaces the one from
            // run().
            if (dangXin) loop.stop();
        }
        return dangXin;
    }
}
