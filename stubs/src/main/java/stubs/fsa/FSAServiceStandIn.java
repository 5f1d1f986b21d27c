// Stand-in for the FSA web service, which can't be had here (see the README).
package stubs.fsa;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.xml.crypto.dsig.XMLSignature;
import javax.xml.crypto.dsig.XMLSignatureFactory;
import javax.xml.crypto.dsig.dom.DOMValidateContext;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.jboss.ws.wsse.SignatureOperation;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Stand-in for the FSA web service, which can't be had here: answers the SOAP 1.1 "list" request
 * on localhost. A request without a valid signature gets a soap:Client fault; a VIN found in the
 * data file (lines "VIN;code;description", "VIN;;" for a vehicle without actions) gets its open
 * service actions; any other VIN a fault with a VehicleNotFoundException detail.
 * Usage: java -cp stubs.jar stubs.fsa.FSAServiceStandIn port dataFile
 */
public class FSAServiceStandIn implements HttpHandler {
    private static final String SOAP_NS = "http://schemas.xmlsoap.org/soap/envelope/";
    private static final String FSA_NS = "http://etis.melbevan.com/services/fsa/1.0";

    private final File dataFile;

    private FSAServiceStandIn(File dataFile) {
        this.dataFile = dataFile;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("FSA service stand-in at http://localhost:" + server.getAddress().getPort() + "/fsa");
    }

    /** Starts the service on the given port of the loopback address, 0 for a free one. */
    public static HttpServer start(int port, File dataFile) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new FSAServiceStandIn(dataFile));
        server.start();
        return server;
    }

    public void handle(HttpExchange exchange) throws IOException {
        int status = 500;
        Document response;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Document request = factory.newDocumentBuilder().parse(exchange.getRequestBody());
            if (!signatureValid(request)) {
                response = fault("soap:Client", "The request is not signed, or its signature is not valid", null);
            } else {
                Element list = (Element) request.getElementsByTagNameNS(FSA_NS, "list").item(0);
                String vin = firstChild(list).getTextContent().trim();
                List<String[]> actions = actions(vin);
                if (actions == null) {
                    response = fault("soap:Client", "Vehicle not found", "Vehicle " + vin + " not found");
                } else {
                    response = listResponse(actions);
                    status = 200;
                }
            }
        } catch (Exception e) {
            try {
                response = fault("soap:Server", String.valueOf(e), null);
            } catch (Exception again) {
                throw new IOException(again);
            }
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try {
            TransformerFactory.newInstance().newTransformer().transform(new DOMSource(response), new StreamResult(body));
        } catch (Exception e) {
            throw new IOException(e);
        }
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(status, body.size());
        OutputStream out = exchange.getResponseBody();
        body.writeTo(out);
        out.close();
    }

    /** Validates the ds:Signature of the wsse:Security header against its BinarySecurityToken. */
    private static boolean signatureValid(Document request) throws Exception {
        Element security = (Element) request.getElementsByTagNameNS(SignatureOperation.WSSE_NS, "Security").item(0);
        if (security == null) {
            return false;
        }
        Node token = security.getElementsByTagNameNS(SignatureOperation.WSSE_NS, "BinarySecurityToken").item(0);
        Node signature = security.getElementsByTagNameNS(XMLSignature.XMLNS, "Signature").item(0);
        if (token == null || signature == null) {
            return false;
        }
        X509Certificate certificate = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(
                new ByteArrayInputStream(Base64.getMimeDecoder().decode(token.getTextContent())));
        DOMValidateContext context = new DOMValidateContext(certificate.getPublicKey(), signature);
        NodeList all = request.getElementsByTagNameNS("*", "*");
        for (int i = 0; i < all.getLength(); i++) {
            Element element = (Element) all.item(i);
            if (element.hasAttributeNS(SignatureOperation.WSU_NS, "Id")) {
                context.setIdAttributeNS(element, SignatureOperation.WSU_NS, "Id");
            }
        }
        return XMLSignatureFactory.getInstance("DOM").unmarshalXMLSignature(context).validate(context);
    }

    /** @return the VIN's actions as {code, description}, or null when the data file lacks the VIN */
    private List<String[]> actions(String vin) throws IOException {
        List<String[]> actions = null;
        for (String line : Files.readAllLines(dataFile.toPath(), StandardCharsets.UTF_8)) {
            String[] fields = line.split(";", 3);
            if (line.startsWith("#") || fields.length < 3 || !fields[0].trim().equals(vin)) {
                continue;
            }
            if (actions == null) {
                actions = new ArrayList<String[]>();
            }
            if (!fields[1].trim().isEmpty() || !fields[2].trim().isEmpty()) {
                actions.add(new String[] {fields[1].trim(), fields[2].trim()});
            }
        }
        return actions;
    }

    private static Document listResponse(List<String[]> actions) throws Exception {
        Document document = envelope();
        Element listResponse = add(body(document), FSA_NS, "ns0:listResponse", null);
        Element result = add(listResponse, null, "result", null);
        for (String[] action : actions) {
            Element value = add(result, null, "value", null);
            add(value, null, "code", action[0]);
            add(value, null, "description", action[1]);
        }
        return document;
    }

    private static Document fault(String code, String text, String vehicleNotFound) throws Exception {
        Document document = envelope();
        Element fault = add(body(document), SOAP_NS, "soap:Fault", null);
        add(fault, null, "faultcode", code);
        add(fault, null, "faultstring", text);
        if (vehicleNotFound != null) {
            Element detail = add(fault, null, "detail", null);
            Element exception = add(detail, FSA_NS, "ns0:VehicleNotFoundException", null);
            add(exception, null, "message", vehicleNotFound);
        }
        return document;
    }

    private static Document envelope() throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Document document = factory.newDocumentBuilder().newDocument();
        Element envelope = document.createElementNS(SOAP_NS, "soap:Envelope");
        document.appendChild(envelope);
        add(envelope, SOAP_NS, "soap:Body", null);
        return document;
    }

    private static Element body(Document document) {
        return (Element) document.getDocumentElement().getFirstChild();
    }

    private static Element add(Element parent, String ns, String name, String text) {
        Element element = parent.getOwnerDocument().createElementNS(ns, name);
        if (text != null) {
            element.setTextContent(text);
        }
        parent.appendChild(element);
        return element;
    }

    private static Element firstChild(Element parent) {
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element) {
                return (Element) node;
            }
        }
        return parent;
    }
}
