// Stand-in for the WS-Security library, which can't be had here (see the README).
package org.jboss.ws.metadata.wsse;

import java.util.List;

/**
 * Stand-in for the WS-Security library's signature configuration, which no registry here serves.
 * No targets are configured in this program, so getTargets returns null and the SecurityEncoder
 * signs the whole SOAP Body.
 */
public class Sign {
    public Sign(String type, String alias, boolean includeTimestamp) {
    }

    /** @return the configured Target list; null, as none is configured */
    public List getTargets() {
        return null;
    }
}
