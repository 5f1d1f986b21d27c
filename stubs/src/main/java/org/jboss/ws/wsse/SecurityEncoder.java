// Stand-in for the WS-Security library, which can't be had here (see the README).
package org.jboss.ws.wsse;

import java.util.List;

import org.w3c.dom.Document;

/**
 * Stand-in for the WS-Security library's encoder, which no registry here serves: applies each
 * operation to a SOAP message with the store's keys. Only SignatureOperation is known.
 */
public class SecurityEncoder {
    private final List operations;
    private final SecurityStore store;

    public SecurityEncoder(List operations, SecurityStore store) {
        this.operations = operations;
        this.store = store;
    }

    public void encode(Document message) throws WSSecurityException {
        for (Object o : operations) {
            OperationDescription operation = (OperationDescription) o;
            if (operation.getOperation() != SignatureOperation.class) {
                throw new WSSecurityException("Unsupported operation: " + operation.getOperation(), null);
            }
            String alias = operation.getCredential();
            new SignatureOperation().process(message, operation.getTargets(),
                    store.getCertificate(alias), store.getPrivateKey(alias));
        }
    }
}
