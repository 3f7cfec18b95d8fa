// Stand-in for strongSwan's CA certificate cache (a device here): only what the app calls.
package org.strongswan.android.logic;

public final class TrustedCertificateManager {
    private static final TrustedCertificateManager INSTANCE = new TrustedCertificateManager();

    private TrustedCertificateManager() {}

    public static TrustedCertificateManager getInstance() { return INSTANCE; }

    /** Drops the cached certificates so they are read again; nothing is cached here. */
    public TrustedCertificateManager reset() { return this; }
}
