// Stand-in for the WS-Security library, which can't be had here (see the README).
package org.jboss.ws.wsse;

import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

import javax.xml.crypto.dsig.CanonicalizationMethod;
import javax.xml.crypto.dsig.DigestMethod;
import javax.xml.crypto.dsig.Reference;
import javax.xml.crypto.dsig.SignedInfo;
import javax.xml.crypto.dsig.Transform;
import javax.xml.crypto.dsig.XMLSignature;
import javax.xml.crypto.dsig.XMLSignatureFactory;
import javax.xml.crypto.dsig.dom.DOMSignContext;
import javax.xml.crypto.dsig.spec.C14NMethodParameterSpec;
import javax.xml.crypto.dsig.spec.TransformParameterSpec;
import javax.xml.namespace.QName;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Stand-in for the WS-Security library's signature operation, done with the JDK's XML Signature
 * API: gives each target (no targets: the SOAP Body) a wsu:Id, signs them with the private key and
 * puts a wsse:Security header holding the certificate as a BinarySecurityToken and the
 * ds:Signature.
 */
public class SignatureOperation {
    public static final String WSSE_NS =
            "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd";
    public static final String WSU_NS =
            "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd";
    private static final String WSS_PROFILES = "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-";
    private static final String XMLNS_NS = "http://www.w3.org/2000/xmlns/";
    private static final String RSA_SHA256 = "http://www.w3.org/2001/04/xmldsig-more#rsa-sha256";

    public void process(Document soapPart, List targets, X509Certificate certificate, PrivateKey key)
            throws WSSecurityException {
        try {
            Element envelope = soapPart.getDocumentElement();
            // A SAAJ SOAPPart wraps the document that holds the nodes; new nodes come from that one.
            Document message = envelope.getOwnerDocument();
            String soapNs = envelope.getNamespaceURI();
            Element body = (Element) message.getElementsByTagNameNS(soapNs, "Body").item(0);
            Element header = (Element) message.getElementsByTagNameNS(soapNs, "Header").item(0);
            if (header == null) {
                header = message.createElementNS(soapNs, envelope.getPrefix() + ":Header");
                envelope.insertBefore(header, body);
            }

            Element security = message.createElementNS(WSSE_NS, "wsse:Security");
            security.setAttributeNS(XMLNS_NS, "xmlns:wsse", WSSE_NS);
            header.appendChild(security);
            Element token = message.createElementNS(WSSE_NS, "wsse:BinarySecurityToken");
            token.setAttribute("EncodingType", WSS_PROFILES + "soap-message-security-1.0#Base64Binary");
            token.setAttribute("ValueType", WSS_PROFILES + "x509-token-profile-1.0#X509v3");
            token.setTextContent(Base64.getEncoder().encodeToString(certificate.getEncoded()));
            security.appendChild(token);

            List<Element> signed = new ArrayList<Element>();
            if (targets == null || targets.isEmpty()) {
                signed.add(body);
            } else {
                for (Object target : targets) {
                    if (target instanceof WsuIdTarget) {
                        signed.add(byWsuId(message, ((WsuIdTarget) target).getId()));
                    } else {
                        QName name = ((QNameTarget) target).getName();
                        NodeList found = message.getElementsByTagNameNS(name.getNamespaceURI(), name.getLocalPart());
                        for (int i = 0; i < found.getLength(); i++) {
                            signed.add((Element) found.item(i));
                        }
                    }
                }
            }

            XMLSignatureFactory factory = XMLSignatureFactory.getInstance("DOM");
            DigestMethod digest = factory.newDigestMethod(DigestMethod.SHA256, null);
            List<Transform> transforms = Collections.singletonList(
                    factory.newTransform(CanonicalizationMethod.EXCLUSIVE, (TransformParameterSpec) null));
            DOMSignContext context = new DOMSignContext(key, security);
            List<Reference> references = new ArrayList<Reference>();
            for (Element element : signed) {
                if (!element.hasAttributeNS(WSU_NS, "Id")) {
                    element.setAttributeNS(XMLNS_NS, "xmlns:wsu", WSU_NS);
                    element.setAttributeNS(WSU_NS, "wsu:Id", "id-" + references.size());
                }
                context.setIdAttributeNS(element, WSU_NS, "Id");
                references.add(factory.newReference("#" + element.getAttributeNS(WSU_NS, "Id"), digest,
                        transforms, null, null));
            }
            SignedInfo signedInfo = factory.newSignedInfo(
                    factory.newCanonicalizationMethod(CanonicalizationMethod.EXCLUSIVE, (C14NMethodParameterSpec) null),
                    factory.newSignatureMethod(RSA_SHA256, null), references);
            context.putNamespacePrefix(XMLSignature.XMLNS, "ds");
            // The signature is built with no KeyInfo, so nothing in it points to the
            // wsse:BinarySecurityToken, and a verifier has to take the key from that token on its
            // own. The WS-Security library's signature operation instead puts a
            // SecurityTokenReference to the token into KeyInfo.
            factory.newXMLSignature(signedInfo, null).sign(context);
        } catch (Exception e) {
            throw new WSSecurityException("Could not sign the message: " + e.getMessage(), e);
        }
    }

    private static Element byWsuId(Document message, String id) throws WSSecurityException {
        NodeList all = message.getElementsByTagNameNS("*", "*");
        for (int i = 0; i < all.getLength(); i++) {
            Element element = (Element) all.item(i);
            if (id.equals(element.getAttributeNS(WSU_NS, "Id"))) {
                return element;
            }
        }
        throw new WSSecurityException("No element with wsu:Id " + id, null);
    }
}
