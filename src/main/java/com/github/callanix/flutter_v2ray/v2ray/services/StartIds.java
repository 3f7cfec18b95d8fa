package com.github.callanix.flutter_v2ray.v2ray.services;

/**
 * The start ids seen by onStartCommand. Fields are volatile for cross-thread reads; updates are
 * synchronized so both fields change together.
 */
final class StartIds {

    /**
     * Both start at -1, so idDung returns -1 until seen is called.
     */
    private volatile int anToan = -1;   // highest id seen
    private volatile int daNhan = -1;   // highest id received

    public StartIds() {
    }

    public synchronized void choTrinhDien(final int startId) {
        // This raises only daNhan; anToan moves only through seen.
        if (startId > daNhan) daNhan = startId;
    }
    public void daTrinhDien(final int startId) {
        seen(startId);
    }
    public synchronized void seen(final int startId) {
        if (startId > daNhan) daNhan = startId;
        if (startId > anToan) anToan = startId;
    }

    /** {@code startId} when it is valid and not above the highest seen id, else the highest seen id. */
    public synchronized int idDung(final int startId) {
        // With anToan at 5, idDung(3) is 3, while idDung(7) and idDung(-1) are 5.
        return (startId < 0 || startId > anToan) ? anToan : startId;
    }
    /** Highest received start id. */
    public int daNhan() { return daNhan; }
    /** Highest seen start id. */
    public int last() { return anToan; }
}
