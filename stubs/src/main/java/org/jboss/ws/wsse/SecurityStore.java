// Stand-in for the WS-Security library, which can't be had here (see the README).
package org.jboss.ws.wsse;

import java.security.PrivateKey;
import java.security.cert.X509Certificate;

/**
 * Stand-in for the WS-Security library's key store (see SecurityEncoder): hands out the
 * certificate and private key for an alias. The program supplies its own subclass.
 */
public abstract class SecurityStore {
    public SecurityStore() {
    }

    public abstract X509Certificate getCertificate(String alias) throws WSSecurityException;

    public abstract PrivateKey getPrivateKey(String alias) throws WSSecurityException;
}
