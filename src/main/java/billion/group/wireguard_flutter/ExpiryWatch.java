/*
 * Decides when a failing connection check should stop waiting. A probe success gives OK at once. A
 * network present without a break for expiryMs gives EXPIRED. maxWaitMs after the network was
 * first seen gives GAVE_UP. tick applies this rule to two timestamps, and run polls net and probe
 * every stepMs through the injected clock and sleeper until tick leaves WAIT. After a failure,
 * runWithLockdown fires the hook and keeps probing until success, but only if lockdown reads TRUE.
 */
package billion.group.wireguard_flutter;

public final class ExpiryWatch {

    public interface Clock { long now(); }

    public interface Net { boolean present() throws Exception; }

    public interface Probe { boolean ok() throws Exception; }

    public interface Sleeper { void sleep(long ms) throws InterruptedException; }

    public static final long EXPIRY_MS = 20_000L;

    public static final long MAX_WAIT_MS = 10 * 60_000L;

    public static final long STEP_MS = 1_000L;

    public static final long PROOF_STEP_MS = 5_000L;

    public enum Verdict {
        WAIT,
        OK,
        EXPIRED,
        GAVE_UP;
    }

    private final long expiryMs;

    private final long maxWaitMs;

    /**
     * Start of the current unbroken stretch of network presence, -1 while the network is absent;
     * reset on each absent tick.
     */
    private long netSince = -1L;

    /**
     * First tick that ever saw network, -1 until then; never reset, so GAVE_UP cannot happen while
     * no network has been seen.
     */
    private long firstNetAt = -1L;

    public ExpiryWatch(long startMs, long expiryMs, long maxWaitMs) {
        this.expiryMs = expiryMs;
        this.maxWaitMs = maxWaitMs;
    }

    public boolean everSawNetwork() {
        return firstNetAt >= 0L;
    }

    public Verdict tick(long nowMs, boolean netPresent, boolean probeOk) {
        if (probeOk) return Verdict.OK;

        if (netPresent) {
            if (firstNetAt < 0L) firstNetAt = nowMs;
            if (netSince < 0L) netSince = nowMs;
            // Example with expiryMs 20000: network present from 1000 onward gives EXPIRED at the
            // first tick where now reaches 21000, and one absent tick restarts the count.
            if (nowMs - netSince >= expiryMs) return Verdict.EXPIRED;
        } else {
            netSince = -1L;
        }

        if (firstNetAt >= 0L && nowMs - firstNetAt >= maxWaitMs) return Verdict.GAVE_UP;
        return Verdict.WAIT;
    }

    public static Verdict run(Probe probe, Net net, Clock clock, Sleeper sleeper,
                              long expiryMs, long maxWaitMs, long stepMs) {
        ExpiryWatch watch = new ExpiryWatch(clock.now(), expiryMs, maxWaitMs);
        while (true) {
            boolean netPresent;
            // A throwing network check counts as network present and a throwing probe as a
            // failure, so errors lead toward a verdict instead of stalling.
            try { netPresent = net.present(); } catch (Throwable t) { netPresent = true; }
            boolean probeOk;
            try { probeOk = probe.ok(); } catch (Throwable t) { probeOk = false; }

            Verdict v = watch.tick(clock.now(), netPresent, probeOk);
            if (v != Verdict.WAIT) return v;
            try {
                sleeper.sleep(stepMs);
            } catch (InterruptedException e) {
                // Restores the interrupt flag so runWithLockdown can tell this GAVE_UP apart from
                // the time-based one.
                Thread.currentThread().interrupt();
                return Verdict.GAVE_UP;
            }
        }
    }

    public static AfterExpiry afterExpiry(Boolean alwaysOnLockdown) {
        return Boolean.TRUE.equals(alwaysOnLockdown)
                ? AfterExpiry.KEEP_TUNNEL_NOTIFY
                : AfterExpiry.TEARDOWN_NOTIFY;
    }

    public static Verdict runWithLockdown(
            ExpiryWatch.Probe probe, ExpiryWatch.Net net, ExpiryWatch.Clock clock,
            ExpiryWatch.Sleeper sleeper,
            ExpiryWatch.Lockdown lockdown, ExpiryWatch.Hook onExpiry,
            long expiryMs, long maxWaitMs, long stepMs, long proofStepMs) {

        Verdict v = ExpiryWatch.run(probe, net, clock, sleeper, expiryMs, maxWaitMs, stepMs);

        if (v == Verdict.OK) return v;
        if (Thread.currentThread().isInterrupted()) return v;

        Boolean ao;
        try { ao = lockdown.read(); } catch (Throwable t) { ao = null; }

        // Only a TRUE lockdown read keeps waiting; FALSE, null or a read error returns the verdict
        // unchanged.
        if (afterExpiry(ao) != AfterExpiry.KEEP_TUNNEL_NOTIFY) return v;

        try { onExpiry.run(); } catch (Throwable t) { }

        try {
            // Probes every proofStepMs with no time limit; only a success or an interrupt ends the
            // loop.
            while (true) {
                boolean ok;
                try { ok = probe.ok(); } catch (Throwable t) { ok = false; }
                if (ok) return Verdict.OK;
                sleeper.sleep(proofStepMs);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return Verdict.GAVE_UP;
        }
    }

    public static boolean systemStartIsNoOp(boolean userWantsConnected, boolean vpnIsUp) {
        return vpnIsUp && !userWantsConnected;
    }

    public interface Lockdown { Boolean read() throws Exception; }

    public interface Hook { void run(); }

    public enum AfterExpiry {
        KEEP_TUNNEL_NOTIFY,
        TEARDOWN_NOTIFY;
    }
}
