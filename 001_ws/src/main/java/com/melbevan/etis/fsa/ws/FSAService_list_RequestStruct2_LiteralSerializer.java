/*
 * Converts the list request's single VIN string between literal XML and an
 * FSAService_list_RequestStruct2. initialize must run first: it fetches the registry's string
 * serializer, which reading and writing both use for the one child element. Reading expects
 * exactly that child inside the request element and refuses anything else. Writing emits only that
 * child and no attributes.
 */
package com.melbevan.etis.fsa.ws;

import com.sun.xml.rpc.encoding.CombinedSerializer;
import com.sun.xml.rpc.encoding.DeserializationException;
import com.sun.xml.rpc.encoding.Initializable;
import com.sun.xml.rpc.encoding.InternalTypeMappingRegistry;
import com.sun.xml.rpc.encoding.SOAPDeserializationContext;
import com.sun.xml.rpc.encoding.SOAPSerializationContext;
import com.sun.xml.rpc.encoding.literal.LiteralObjectSerializerBase;
import com.sun.xml.rpc.streaming.XMLReader;
import com.sun.xml.rpc.streaming.XMLReaderUtil;
import com.sun.xml.rpc.streaming.XMLWriter;
import com.sun.xml.rpc.wsdl.document.schema.SchemaConstants;

import javax.xml.namespace.QName;

/**
 * Reads and writes the list request's VIN as one unqualified "String_1" element.
 */
public class FSAService_list_RequestStruct2_LiteralSerializer
    extends LiteralObjectSerializerBase
    implements Initializable {

    private static final QName STRING_1_QNAME =
        new QName("", "String_1");

    /**
     * Null until initialize runs; doSerialize and doDeserialize call it without checking.
     */
    private CombinedSerializer stringSerializer;

    public FSAService_list_RequestStruct2_LiteralSerializer(QName type,
                                                            String encodingStyle,
                                                            boolean encodeType) {
        super(type, true, encodingStyle, encodeType);
    }

    public void initialize(InternalTypeMappingRegistry registry)
        throws Exception {
        stringSerializer =
            (CombinedSerializer)registry.getSerializer("",
                                                       String.class,
                                                       SchemaConstants.QNAME_TYPE_STRING);
    }

    public Object doDeserialize(XMLReader reader,
                                SOAPDeserializationContext context)
        throws Exception {
        FSAService_list_RequestStruct2 instance = new FSAService_list_RequestStruct2();
        // Moves from the request element's start tag to its first child. An empty request leaves
        // the state at END, which the outer else branch reports as a missing element.
        reader.nextElementContent();
        QName elementName = reader.getName();
        if(reader.getState() == XMLReader.START){
            if(elementName.equals(STRING_1_QNAME)){
                // The string serializer consumes the whole String_1 element, so the next call
                // steps to whatever follows it.
                instance.setString_1((String)stringSerializer.deserialize(STRING_1_QNAME,reader,context));
                reader.nextElementContent();
            }else{
                throw new DeserializationException("literal.unexpectedElementName",new Object[]{STRING_1_QNAME,reader.getName()});
            }
        }else{
            throw new DeserializationException("literal.expectedElementName",reader.getName().toString());
        }
        // Only the request's end tag may follow. A second or unknown child element fails here
        // rather than being skipped.
        XMLReaderUtil.verifyReaderState(reader, XMLReader.END);
        return instance;
    }

    public void doSerializeAttributes(Object obj,
                                      XMLWriter writer,
                                      SOAPSerializationContext context)
        throws Exception {
    }

    public void doSerialize(Object obj,
                            XMLWriter writer,
                            SOAPSerializationContext context)
        throws Exception {
        FSAService_list_RequestStruct2 instance = (FSAService_list_RequestStruct2)obj;
        // Writes only the String_1 child, the struct's single field.
        stringSerializer.serialize(instance.getString_1(),STRING_1_QNAME,null,writer,context);
    }
}
