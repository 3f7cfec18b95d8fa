package com.github.callanix.flutter_v2ray.v2ray.services;

/**
 * Watches a failing probe and decides when a tunnel has expired: the probe keeps failing while
 * the network stays present for {@code expiryMs}, or the watch gives up {@code maxWaitMs} after
 * the network was first seen.
 */
public final class ExpiryWatch {

    public static final long EXPIRY_MS = 20_000L;
    public static final long STEP_MS = 1_000L;
    public static final long PROOF_STEP_MS = 5_000L;
    public static final long MAX_WAIT_MS = 600_000L;

    public enum Verdict { WAIT, OK, EXPIRED, GAVE_UP }

    public enum AfterExpiry { KEEP_TUNNEL_NOTIFY, TEARDOWN_NOTIFY }

    /** Keeps the tunnel only on an affirmative lockdown read. */
    public static AfterExpiry afterExpiry(final Boolean persisted) {
        // A null read, whether unknown or failed, tears down, the same as false.
        return Boolean.TRUE.equals(persisted) ? AfterExpiry.KEEP_TUNNEL_NOTIFY : AfterExpiry.TEARDOWN_NOTIFY;
    }

    public interface Probe { boolean ok() throws Exception; }
    public interface Net { boolean present() throws Exception; }
    public interface Clock { long now(); }
    public interface Sleeper { void sleep(long ms) throws InterruptedException; }
    public interface Lockdown { Boolean read() throws Exception; }
    public interface Hook { void run(); }

    private final long expiryMs;
    private final long maxWaitMs;

    private long netSince = -1;     // start of the current stretch with network present; -1 == unset
    private long firstNetAt = -1;   // first time the network was seen; -1 == unset

    public ExpiryWatch(final long startedAt, final long expiryMs, final long maxWaitMs) {
        this.expiryMs = expiryMs;
        this.maxWaitMs = maxWaitMs;
    }

    /** True once the network has been seen at least once. */
    public boolean everSawNetwork() { return firstNetAt >= 0; }

    /**
     * One observation at {@code now}. A passing probe is OK; a failing one while the network has
     * been present for {@code expiryMs} is EXPIRED; {@code maxWaitMs} after the network was first
     * seen it is GAVE_UP. Losing the network restarts the expiry stretch.
     */
    public Verdict tick(final long now, final boolean netPresent, final boolean probeOk) {
        if (probeOk) return Verdict.OK;
        if (netPresent) {
            // firstNetAt is set once and never reset, so maxWaitMs counts from the first sighting
            // even across later network losses.
            if (firstNetAt < 0) firstNetAt = now;
            if (netSince < 0) netSince = now;
            // With expiryMs 20000 and the network present from t=5000 with a failing probe,
            // EXPIRED comes at the first tick at or after t=25000.
            if (now - netSince >= expiryMs) return Verdict.EXPIRED;
        } else {
            // Any tick without network restarts the expiry stretch from the next tick with
            // network.
            netSince = -1;
        }
        // Until the network has been seen, GAVE_UP is never returned here, so run keeps polling.
        if (firstNetAt >= 0 && now - firstNetAt >= maxWaitMs) return Verdict.GAVE_UP;
        return Verdict.WAIT;
    }

    /** Polls every {@code MS} until a verdict other than WAIT; an interrupt gives up. */
    public static Verdict run(final Probe probe, final Net net, final Clock clock,
                        final Sleeper sleeper, final long kEXPIRY_MS,
                        final long kMAX_WAIT_MS, final long MS) {
        final ExpiryWatch watch = new ExpiryWatch(clock.now(), kEXPIRY_MS, kMAX_WAIT_MS);
        for (;;) {
            boolean present = true;
            // A failing network check counts as present, so errors cannot hold off expiry by
            // resetting the stretch.
            try { present = net.present(); } catch (Throwable t) { present = true; }
            boolean ok = false;
            // A throwing probe counts as a failed probe.
            try { ok = probe.ok(); } catch (Throwable t) { ok = false; }
            final Verdict v = watch.tick(clock.now(), present, ok);
            if (v != Verdict.WAIT) return v;
            try {
                sleeper.sleep(MS);
            } catch (InterruptedException e) {
                // The interrupt flag is restored so callers such as runWithLockdown can see it.
                Thread.currentThread().interrupt();
                return Verdict.GAVE_UP;
            }
        }
    }

    /**
     * Like {@link #run}, but when the watch fails and lockdown says to keep the tunnel, runs the
     * hook and then waits, every {@code recheckMs}, until the probe passes.
     */
    public static Verdict runWithLockdown(final Probe probe, final Net net, final Clock clock,
                 final Sleeper sleeper, final Lockdown lockdown,
                 final Hook hook, final long kEXPIRY_MS,
                 final long kMAX_WAIT_MS, final long MS,
                 final long recheckMs) {
        final Verdict v = run(probe, net, clock, sleeper, kEXPIRY_MS, kMAX_WAIT_MS, MS);
        // After an interrupt, the lockdown read and the recheck loop are skipped.
        if (v == Verdict.OK || Thread.currentThread().isInterrupted()) return v;
        Boolean persisted = null;
        try { persisted = lockdown.read(); } catch (Throwable t) { persisted = null; }
        // Anything but an affirmative read returns the original EXPIRED or GAVE_UP verdict.
        if (afterExpiry(persisted) != AfterExpiry.KEEP_TUNNEL_NOTIFY) return v;
        try { hook.run(); } catch (Throwable t) { /* the wait below runs regardless */ }
        try {
            // This loop has no time limit; it ends only when the probe passes or the sleep is
            // interrupted.
            while (true) {
                boolean up;
                try { up = probe.ok(); } catch (Throwable t) { up = false; }
                if (up) return Verdict.OK;
                sleeper.sleep(recheckMs);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return Verdict.GAVE_UP;
        }
    }

    /** A system start does nothing when not prepared now but prepared before. */
    public static boolean systemStartIsNoOp(final boolean wasPrepared, final boolean everPrepared) {
        // For example, wasPrepared false and everPrepared true give true; a start that was never
        // prepared is not a no-op.
        return !wasPrepared && everPrepared;
    }
}
