// Stand-in for the WS-Security library, which can't be had here (see the README).
package org.jboss.ws.wsse;

/**
 * Stand-in for the WS-Security library's exception (see SecurityEncoder).
 */
public class WSSecurityException extends Exception {
    public WSSecurityException(String message, Throwable cause) {
        super(message, cause);
    }
}
