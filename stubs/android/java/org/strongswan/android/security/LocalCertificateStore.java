// Stand-in for strongSwan's "LocalCertificateStore" key store (a device here): the CA
// certificates the app hands it, kept in memory for the life of the process, each under an
// alias made from the certificate's own bytes.
package org.strongswan.android.security;

import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.Key;
import java.security.KeyStoreException;
import java.security.KeyStoreSpi;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class LocalCertificateStore extends Provider {
    public static final String NAME = "LocalCertificateStore";
    /**
     * Static, so every Store instance reads and changes this one map, and a delete through one
     * KeyStore object is seen by all others.
     */
    static final Map<String, Certificate> CERTIFICATES = new ConcurrentHashMap<>();

    public LocalCertificateStore() {
        super(NAME, "1.0", "in-memory stand-in for strongSwan's local CA certificates");
        putService(new Service(this, "KeyStore", NAME, Store.class.getName(), null, null) {
            @Override public Object newInstance(Object param) { return new Store(); }
        });
    }

    /** The SHA-256 of the certificate's encoding, in hex. */
    static String aliasOf(Certificate cert) throws KeyStoreException {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(cert.getEncoded());
            return String.format("%064x", new BigInteger(1, hash));
        } catch (CertificateEncodingException | NoSuchAlgorithmException e) {
            throw new KeyStoreException(e);
        }
    }

    public static final class Store extends KeyStoreSpi {
        /** The caller gives no alias: the certificate's own is used. */
        @Override public void engineSetCertificateEntry(String alias, Certificate cert)
                throws KeyStoreException {
            if (cert == null) throw new KeyStoreException("no certificate");
            CERTIFICATES.put(aliasOf(cert), cert);
        }
        @Override public Certificate engineGetCertificate(String alias) { return CERTIFICATES.get(alias); }
        @Override public String engineGetCertificateAlias(Certificate cert) {
            try {
                String alias = aliasOf(cert);
                return CERTIFICATES.containsKey(alias) ? alias : null;
            } catch (KeyStoreException e) {
                return null;
            }
        }
        @Override public Enumeration<String> engineAliases() { return Collections.enumeration(CERTIFICATES.keySet()); }
        @Override public boolean engineContainsAlias(String alias) { return CERTIFICATES.containsKey(alias); }
        @Override public int engineSize() { return CERTIFICATES.size(); }
        @Override public boolean engineIsCertificateEntry(String alias) { return CERTIFICATES.containsKey(alias); }
        @Override public boolean engineIsKeyEntry(String alias) { return false; }
        @Override public Key engineGetKey(String alias, char[] password) { return null; }
        @Override public Certificate[] engineGetCertificateChain(String alias) { return null; }
        @Override public Date engineGetCreationDate(String alias) { return null; }
        @Override public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain)
                throws KeyStoreException {
            throw new KeyStoreException("certificates only");
        }
        @Override public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain)
                throws KeyStoreException {
            throw new KeyStoreException("certificates only");
        }
        @Override public void engineDeleteEntry(String alias) { CERTIFICATES.remove(alias); }
        @Override public void engineStore(OutputStream stream, char[] password) {
            throw new UnsupportedOperationException("the local store is not written to a stream");
        }
        /** Nothing to read: the store lives in memory. */
        @Override public void engineLoad(InputStream stream, char[] password) {}
    }
}
