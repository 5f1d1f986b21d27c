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

public class FSA_LiteralSerializer
    extends LiteralObjectSerializerBase
    implements Initializable{

    //
    // Qualified names for the fields
    //
    private static final QName CODE_QNAME =
        new QName("", "code");

    private static final QName DESCRIPTION_QNAME =
        new QName("", "description");
    //
    // QNames with namespace URI = "http://www.w3.org/2001/XMLSchema" for base and anonymous types
    //
    private static final QName STRING_TYPE_QNAME =
        SchemaConstants.QNAME_TYPE_STRING;

    private CombinedSerializer stringSerializer;

    /**
     * Serializer constructor taking a QName.
     */
    public FSA_LiteralSerializer(QName type,
                                 String encodingStyle) {
        // Defaults encodeType to false, so no type attribute is written.
        this(type, encodingStyle, false);
    }

    /**
     * Serializer constructor taking a QName and
     * sometimes nillable.
     */
    public FSA_LiteralSerializer(QName type,
                                 String encodingStyle,
                                 boolean encodeType) {
        // The true argument marks the element as nillable in the base class.
        super(type, true, encodingStyle, encodeType);
    }

    /**
     * Resolves the shared string serializer once; both fields use it, and it must be set before
     * use.
     */
    public void initialize(InternalTypeMappingRegistry registry)
        throws Exception {
        stringSerializer =
            (CombinedSerializer)registry.getSerializer("",
                                                       String.class,
                                                       STRING_TYPE_QNAME);
    }

    /**
     * Deserialize into and an object of class
     * com.melbevan.etis.fsa.ws.FSA for encoding style =
     * "literal" and when the element is nillable.
     *
     * @param reader input parameter
     *               Back end reader to parse a stream to construct an instance of this type.
     * @param context input parameter
     *               SOAP deserialization context.
     **/
    public Object doDeserialize(XMLReader reader,
                                SOAPDeserializationContext context)
        throws Exception {

        FSA instance = new FSA();
        reader.nextElementContent();
        QName elementName = reader.getName();
        // Elements are matched strictly in schema order: code first, then description; swapped or
        // missing elements throw.
        if(reader.getState() == XMLReader.START){
            if(elementName.equals(CODE_QNAME)){
                // Unlike the list response, a null code is accepted and stored as is.
                // The cast only works if the string serializer returns a String or null.
                instance.setCode((java.lang.String)stringSerializer.deserialize(CODE_QNAME,reader,context));
                reader.nextElementContent();
            }else{
                throw new DeserializationException("literal.unexpectedElementName",new Object[]{CODE_QNAME,reader.getName()});
            }
        }else{
            throw new DeserializationException("literal.expectedElementName",reader.getName().toString());
        }
        // The reader is not advanced again here because the previous branch already moved it past
        // the code element.
        elementName = reader.getName();
        if(reader.getState() == XMLReader.START){
            if(elementName.equals(DESCRIPTION_QNAME)){
                // A nil description is likewise allowed and stored as null.
                instance.setDescription((java.lang.String)stringSerializer.deserialize(DESCRIPTION_QNAME,reader,context));
                reader.nextElementContent();
            }else{
                throw new DeserializationException("literal.unexpectedElementName",new Object[]{DESCRIPTION_QNAME,reader.getName()});
            }
        }else{
            throw new DeserializationException("literal.expectedElementName",reader.getName().toString());
        }

        // Fails if anything follows description before the parent's end tag.
        XMLReaderUtil.verifyReaderState(reader, XMLReader.END);
        return instance;

    }



    /**
     * Serializes the attributes of the element.
     */
    public void doSerializeAttributes(Object obj,
                                      XMLWriter writer,
                                      SOAPSerializationContext context)
        throws Exception {
        // No attributes are written for this type; the cast only checks the object's class.
        com.melbevan.etis.fsa.ws.FSA instance = (com.melbevan.etis.fsa.ws.FSA)obj;


    }

    /**
     * Serializes the internal representation
     * to the framework that it handles.
     */
    public void doSerialize(Object obj,
                            XMLWriter writer,
                            SOAPSerializationContext context)
        throws Exception {
        com.melbevan.etis.fsa.ws.FSA instance = (com.melbevan.etis.fsa.ws.FSA)obj;
        // Null values are handed to the string serializer without a check, unlike the list
        // response, so how they appear is decided there.
        stringSerializer.serialize(instance.getCode(),CODE_QNAME,null,writer,context);

        // Written after code to match the order the deserializer requires.
        stringSerializer.serialize(instance.getDescription(),DESCRIPTION_QNAME,null,writer,context);

    }

}
