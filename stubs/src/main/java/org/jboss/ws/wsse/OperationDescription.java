// Stand-in for the WS-Security library, which can't be had here (see the README).
package org.jboss.ws.wsse;

import java.util.List;

/**
 * Stand-in for the WS-Security library's description of one security operation (see
 * SecurityEncoder): which operation, on which targets, with the key under which alias.
 */
public class OperationDescription {
    private final Class operation;
    private final List targets;
    private final String credential;

    public OperationDescription(Class operation, List targets, String credential, String algorithm,
                                String keyWrapAlgorithm) {
        this.operation = operation;
        this.targets = targets;
        this.credential = credential;
    }

    public Class getOperation() {
        return operation;
    }

    public List getTargets() {
        return targets;
    }

    public String getCredential() {
        return credential;
    }
}
