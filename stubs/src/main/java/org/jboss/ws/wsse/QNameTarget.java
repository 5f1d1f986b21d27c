// Stand-in for the WS-Security library, which can't be had here (see the README).
package org.jboss.ws.wsse;

import javax.xml.namespace.QName;

/**
 * Stand-in for the WS-Security library's target naming the elements to sign by their QName (see
 * SignatureOperation). The stand-in always signs the whole element.
 */
public class QNameTarget {
    private final QName name;

    public QNameTarget(QName name, boolean contentOnly) {
        this.name = name;
    }

    public QName getName() {
        return name;
    }
}
