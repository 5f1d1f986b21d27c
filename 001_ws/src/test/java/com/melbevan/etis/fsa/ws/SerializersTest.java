/*
 * Checks the XML that the generated serializers write and accept for the list response and the
 * list fault. Every serializer is looked up in, or initialized against, one registry built from
 * FSAService_Service_SerializerRegistry, so it uses the same child serializers as the service.
 * write sends a value through an XMLWriter into a UTF-8 string, and read parses such a string back
 * through the same serializer.
 */
package com.melbevan.etis.fsa.ws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sun.xml.rpc.encoding.CombinedSerializer;
import com.sun.xml.rpc.encoding.DeserializationException;
import com.sun.xml.rpc.encoding.Initializable;
import com.sun.xml.rpc.encoding.InternalTypeMappingRegistry;
import com.sun.xml.rpc.encoding.InternalTypeMappingRegistryImpl;
import com.sun.xml.rpc.encoding.ReferenceableSerializerImpl;
import com.sun.xml.rpc.encoding.SOAPDeserializationContext;
import com.sun.xml.rpc.encoding.SOAPSerializationContext;
import com.sun.xml.rpc.soap.message.SOAPFaultInfo;
import com.sun.xml.rpc.streaming.PrefixFactoryImpl;
import com.sun.xml.rpc.streaming.XMLReader;
import com.sun.xml.rpc.streaming.XMLReaderFactory;
import com.sun.xml.rpc.streaming.XMLWriter;
import com.sun.xml.rpc.streaming.XMLWriterFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.xml.namespace.QName;

import org.junit.Test;

/**
 * The wire format of the list response and the service fault, through the serializers as the
 * generated service registry joins them.
 */
public class SerializersTest {
    private static final String NS = "http://etis.melbevan.com/services/fsa/1.0";
    private static final QName LIST_RESPONSE = new QName(NS, "listResponse");

    private final InternalTypeMappingRegistry registry =
            new InternalTypeMappingRegistryImpl(new FSAService_Service_SerializerRegistry().getRegistry());

    @Test
    public void faultDetailCarriesTheVehicleNotFoundMessage() throws Exception {
        // The fault serializer is built directly, so it must be initialized against the registry
        // before use to set its child serializers.
        CombinedSerializer serializer = new ReferenceableSerializerImpl(false,
                new FSAService_PortType_list_Fault_SOAPSerializer(true, false));
        ((Initializable) serializer).initialize(registry);
        QName fault = new QName("http://schemas.xmlsoap.org/soap/envelope/", "Fault");
        String xml = write(serializer, new SOAPFaultInfo(new QName("", "Client"), "Vehicle not found", null,
                new VehicleNotFoundException("Vehicle V1 not found")), fault);
        // The backreference \1 forces the detail element's prefix to match in the start tag, the
        // namespace declaration and the end tag, whatever prefix the writer chose; message itself
        // stays unqualified.
        assertTrue(xml, xml.matches(".*<detail><(\\w+):VehicleNotFoundException xmlns:\\1=\"" + NS
                + "\"[^>]*><message>Vehicle V1 not found</message></\\1:VehicleNotFoundException></detail>.*"));

        Object detail = ((SOAPFaultInfo) read(serializer, xml, null)).getDetail();
        // The concrete subclass must come back, not just UnidentifiedVehicleException.
        assertEquals(VehicleNotFoundException.class, detail.getClass());
        assertEquals("Vehicle V1 not found", ((Exception) detail).getMessage());
    }

    @Test
    public void emptyResultIsAnEmptyArrayNotNull() throws Exception {
        CombinedSerializer serializer = responseSerializer();
        String xml = write(serializer, new FSAService_list_ResponseStruct2(new FSAArray()), LIST_RESPONSE);
        // Either empty form of the result element is accepted, as both hold no FSA elements.
        assertTrue(xml, xml.contains("<result></result>") || xml.contains("<result/>"));
        FSAService_list_ResponseStruct2 read = (FSAService_list_ResponseStruct2) read(serializer, xml, LIST_RESPONSE);
        // getValue() must yield an array of length 0; a null array would make this line throw.
        assertEquals(0, read.getResult().getValue().length);
    }

    @Test
    public void responseWithoutResultIsRefused() throws Exception {
        try {
            // A listResponse with no result child must raise DeserializationException; any other
            // outcome fails the test.
            read(responseSerializer(), "<ns0:listResponse xmlns:ns0=\"" + NS + "\"/>", LIST_RESPONSE);
            fail("a response without result was read");
        } catch (DeserializationException expected) {
        }
    }

    private CombinedSerializer responseSerializer() throws Exception {
        return (CombinedSerializer) registry.getSerializer("", FSAService_list_ResponseStruct2.class, LIST_RESPONSE);
    }

    private static String write(CombinedSerializer serializer, Object value, QName name) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        XMLWriter writer = XMLWriterFactory.newInstance().createXMLWriter(out, "UTF-8", false);
        // Prefixes are generated from "ns", which is why the fault check matches any \w+ prefix.
        writer.setPrefixFactory(new PrefixFactoryImpl("ns"));
        serializer.serialize(value, name, null, writer, new SOAPSerializationContext());
        writer.close();
        return out.toString("UTF-8");
    }

    private static Object read(CombinedSerializer serializer, String xml, QName name) throws Exception {
        XMLReader reader = XMLReaderFactory.newInstance().createXMLReader(new ByteArrayInputStream(xml.getBytes("UTF-8")));
        // Steps onto the start tag of the outer element, where deserialize expects the reader to
        // stand.
        reader.next();
        return serializer.deserialize(name, reader, new SOAPDeserializationContext());
    }
}
