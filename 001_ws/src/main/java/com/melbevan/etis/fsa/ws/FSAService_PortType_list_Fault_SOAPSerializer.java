/*
 * Reads and writes the detail of a SOAP fault raised by list, mapping a VehicleNotFoundException
 * detail element to and from the exception object. initialize must run first: it looks up the
 * exception's literal serializer from the registry and keeps that serializer's innermost
 * serializer for writing. On reading, a matching first detail entry is deserialized and any later
 * entries are skipped. An empty or unrecognised detail falls back to the base class's generic
 * handling.
 */
package com.melbevan.etis.fsa.ws;

import com.sun.xml.rpc.encoding.ArraySerializerBase;
import com.sun.xml.rpc.encoding.CombinedSerializer;
import com.sun.xml.rpc.encoding.InternalTypeMappingRegistry;
import com.sun.xml.rpc.encoding.SOAPDeserializationContext;
import com.sun.xml.rpc.encoding.SOAPDeserializationState;
import com.sun.xml.rpc.encoding.SOAPFaultInfoSerializer;
import com.sun.xml.rpc.encoding.SOAPSerializationContext;
import com.sun.xml.rpc.encoding.SerializationException;
import com.sun.xml.rpc.encoding.soap.SOAPConstants;
import com.sun.xml.rpc.soap.message.SOAPFaultInfo;
import com.sun.xml.rpc.streaming.XMLReader;
import com.sun.xml.rpc.streaming.XMLReaderUtil;

import javax.xml.namespace.QName;

/**
 * This JAXRPC-generated class contains the methods for serializing and deserializing fault types of type "http://etis.melbevan.com/services/fsa/1.0"VehicleNotFoundException.
 */
public class FSAService_PortType_list_Fault_SOAPSerializer
        extends SOAPFaultInfoSerializer {

    private static final QName ns1_VehicleNotFoundException_QNAME =
            new QName("http://etis.melbevan.com/services/fsa/1.0", "VehicleNotFoundException");
    private static final QName ns1_VehicleNotFoundException_TYPE_QNAME =
            new QName("http://etis.melbevan.com/services/fsa/1.0", "VehicleNotFoundException");
    private CombinedSerializer ns1_myVehicleNotFoundException_LiteralSerializer;
    private CombinedSerializer ns1_myVehicleNotFoundException_LiteralSerializer_Serializer;
    private static final int COM_FORD_ETIS_FSA_WS_VEHICLENOTFOUNDEXCEPTION_INDEX = 0;

    public FSAService_PortType_list_Fault_SOAPSerializer(boolean encodeType, boolean isNullable) {
        super(encodeType, isNullable);
    }

    public void initialize(InternalTypeMappingRegistry registry)
            throws Exception {
        super.initialize(registry);
        ns1_myVehicleNotFoundException_LiteralSerializer =
                (CombinedSerializer) registry.getSerializer("", com.melbevan.etis.fsa.ws.VehicleNotFoundException.class,
                                                            ns1_VehicleNotFoundException_TYPE_QNAME);
        // Writing goes through this innermost serializer, while reading uses the outer one fetched
        // above.
        ns1_myVehicleNotFoundException_LiteralSerializer_Serializer =
                ns1_myVehicleNotFoundException_LiteralSerializer.getInnermostSerializer();
    }

    protected java.lang.Object deserializeDetail(SOAPDeserializationState state,
                                                 XMLReader reader,
                                                 SOAPDeserializationContext context, SOAPFaultInfo instance) throws Exception {
        // Moves from the detail start tag to its first child entry, or to the detail end tag when
        // the detail is empty.
        reader.nextElementContent();
        // an empty detail element
        if (reader.getState() == XMLReader.END) {
            // An empty detail is handed to the base class's generic detail reader.
            return deserializeDetail(reader, context);
        }

        XMLReaderUtil.verifyReaderState(reader, XMLReader.START);

        QName elementName = reader.getName();
        // The entry's declared XML type, which is null when the element carries none.
        QName elementType = getType(reader);

        // The entry is read as a VehicleNotFoundException only when its name matches and one of
        // these holds: its type is absent, its type equals the exception serializer's XML type, or
        // it is a SOAP-encoded array handled by an array serializer. Anything else goes to the
        // generic reader.
        if (elementName.equals(ns1_VehicleNotFoundException_QNAME) &&
            ((elementType == null) || (elementType.equals(ns1_myVehicleNotFoundException_LiteralSerializer.getXmlType())) ||
             ((ns1_myVehicleNotFoundException_LiteralSerializer instanceof ArraySerializerBase) &&
              (elementType.equals(SOAPConstants.QNAME_ENCODING_ARRAY))))) {
            java.lang.Object detail = ns1_myVehicleNotFoundException_LiteralSerializer.deserialize(ns1_VehicleNotFoundException_QNAME,
                                                                                                  reader, context);
            // After the exception is read, the reader steps past it and skips any further detail
            // entries, so only the first entry is returned. The reader must then sit on the detail
            // end tag.
            reader.nextElementContent();
            skipRemainingDetailEntries(reader);
            XMLReaderUtil.verifyReaderState(reader, XMLReader.END);
            return detail;
        } else {

            return deserializeDetail(reader, context);
        }
    }

    protected void serializeDetail(java.lang.Object detail,
                                   com.sun.xml.rpc.streaming.XMLWriter writer,
                                   SOAPSerializationContext context)
            throws Exception {
        // A null detail throws SerializationException before any element is written.
        if (detail == null) {
            throw new SerializationException("soap.unexpectedNull");
        }
        writer.startElement(DETAIL_QNAME);

        boolean pushedEncodingStyle = false;
        // When an encoding style is set, it is pushed for the scope of the detail element. It is
        // popped afterwards only if the push reported that it took effect.
        if (encodingStyle != null) {
            pushedEncodingStyle = context.pushEncodingStyle(encodingStyle, writer);
        }


        // Only a VehicleNotFoundException detail gets a child element. Any other detail object
        // yields an empty detail element.
        if (detail instanceof com.melbevan.etis.fsa.ws.VehicleNotFoundException) {
            ns1_myVehicleNotFoundException_LiteralSerializer_Serializer.serialize(detail,
                                                                                  ns1_VehicleNotFoundException_QNAME, null,
                                                                                  writer,
                                                                                  context);
        }

        writer.endElement();

        if (pushedEncodingStyle) {
            context.popEncodingStyle();
        }
    }
}
