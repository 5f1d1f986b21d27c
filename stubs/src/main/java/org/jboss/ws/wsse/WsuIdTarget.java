// Stand-in for the WS-Security library, which can't be had here (see the README).
package org.jboss.ws.wsse;

/**
 * Stand-in for the WS-Security library's target naming the element to sign by its wsu:Id (see
 * SignatureOperation).
 */
public class WsuIdTarget {
    private final String id;

    public WsuIdTarget(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
