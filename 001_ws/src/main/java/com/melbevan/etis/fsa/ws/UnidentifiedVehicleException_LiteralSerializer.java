/*
 * Converts an UnidentifiedVehicleException to and from a literal XML fault detail whose only child
 * is the message string. initialize first supplies the registry's string serializer. doDeserialize
 * then reads the message before it builds anything, because the message goes into the exception's
 * constructor, and the newException hook builds the exception. Subclasses change the concrete
 * exception class by overriding newException while keeping the same reading and writing steps.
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
 * Reads and writes an UnidentifiedVehicleException as one unqualified "message" element.
 */
public class UnidentifiedVehicleException_LiteralSerializer
    extends LiteralObjectSerializerBase
    implements Initializable {

    private static final QName MESSAGE_QNAME =
        new QName("", "message");

    /**
     * Set by initialize; serialize and deserialize use it without a null check.
     */
    private CombinedSerializer stringSerializer;

    public UnidentifiedVehicleException_LiteralSerializer(QName type,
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

    /**
     * The exception that is read, made from its message.
     */
    protected UnidentifiedVehicleException newException(String message) {
        return new UnidentifiedVehicleException(message);
    }

    public Object doDeserialize(XMLReader reader,
                                SOAPDeserializationContext context)
        throws Exception {
        String message = null;
        // An empty detail element leaves the reader at END after this step, which the else branch
        // below reports as a missing element.
        reader.nextElementContent();
        QName elementName = reader.getName();
        if(reader.getState() == XMLReader.START){
            if(elementName.equals(MESSAGE_QNAME)){
                message = (String)stringSerializer.deserialize(MESSAGE_QNAME,reader,context);
                reader.nextElementContent();
            }else{
                throw new DeserializationException("literal.unexpectedElementName",new Object[]{MESSAGE_QNAME,reader.getName()});
            }
        }else{
            throw new DeserializationException("literal.expectedElementName",reader.getName().toString());
        }
        // Any element after message fails here, so the detail holds exactly one child.
        XMLReaderUtil.verifyReaderState(reader, XMLReader.END);
        // The hook decides the class: here it is the base exception, while
        // VehicleNotFoundException_LiteralSerializer builds a VehicleNotFoundException.
        return newException(message);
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
        UnidentifiedVehicleException instance = (UnidentifiedVehicleException)obj;
        // Only getMessage() is written, under the unqualified message name; no other state of the
        // exception is sent.
        stringSerializer.serialize(instance.getMessage(),MESSAGE_QNAME,null,writer,context);
    }
}
