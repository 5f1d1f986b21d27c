// Stand-in for the WS-Security library, which can't be had here (see the README).
package org.jboss.ws.metadata.wsse;

/**
 * Stand-in for the WS-Security library's configured signature target (see Sign): its type
 * ("qname" or "wsuid"), its value and whether only the element's content is signed.
 */
public interface Target {
    String getType();

    String getValue();

    boolean isContentOnly();
}
