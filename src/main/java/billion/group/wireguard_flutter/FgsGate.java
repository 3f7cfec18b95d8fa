/*
 * cho counts starts not yet reported through daXuLy. A stop that arrives while any are pending
 * only sets muonDung instead of running goStop, and a new start cancels it.
 */
package billion.group.wireguard_flutter;

public final class FgsGate {

    private boolean muonDung = false;

    private int cho = 0;

    private boolean dungLaAn = false;
    private boolean an = false;

    public synchronized boolean choDung() {
        return muonDung;
    }

    /**
     * Returns true only when this success settles the last pending start while a stop is deferred,
     * so the caller must stop then; a failure drops the deferral once none are pending.
     */
    public synchronized boolean daXuLy(boolean thanhCong) {
        if (cho > 0) cho--;
        if (!thanhCong) {
            if (cho == 0) muonDung = false;
            return false;
        }
        if (muonDung && cho == 0) {
            muonDung = false;
            dungLaAn = an;
            return true;
        }
        return false;
    }

    public synchronized boolean dungLaAn() {
        return dungLaAn;
    }

    public synchronized void xinStart(Runnable goStart) {
        muonDung = false;
        cho++;
        try {
            goStart.run();
        } catch (Throwable t) {
            cho--;
            throw t;
        }
    }

    public void xinStop(Runnable goStop) {
        xinStop(goStop, false);
    }

    public synchronized void xinStop(Runnable goStop, boolean so) {
        if (cho > 0) {
            muonDung = true;
            an = so;
        } else {
            muonDung = false;
            goStop.run();
        }
    }

}
