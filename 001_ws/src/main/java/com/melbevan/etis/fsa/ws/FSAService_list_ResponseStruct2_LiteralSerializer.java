/*
 * Converts a list response to and from literal XML in which the response element holds exactly one
 * child named result that carries an FSAArray. initialize must run before either direction,
 * because it fetches the array serializer from the registry, and doDeserialize and doSerialize
 * both hand the child element to that serializer. Deserializing builds an empty response. It
 * requires the first child to be a start tag named result and rejects a null array. Serializing
 * likewise refuses a response whose result is null, and no attributes are ever written.
 */
package com.melbevan.etis.fsa.ws;

import com.sun.xml.rpc.encoding.CombinedSerializer;
import com.sun.xml.rpc.encoding.DeserializationException;
import com.sun.xml.rpc.encoding.Initializable;
import com.sun.xml.rpc.encoding.InternalTypeMappingRegistry;
import com.sun.xml.rpc.encoding.SOAPDeserializationContext;
import com.sun.xml.rpc.encoding.SOAPSerializationContext;
import com.sun.xml.rpc.encoding.SerializationException;
import com.sun.xml.rpc.encoding.literal.LiteralObjectSerializerBase;
import com.sun.xml.rpc.streaming.XMLReader;
import com.sun.xml.rpc.streaming.XMLReaderUtil;
import com.sun.xml.rpc.streaming.XMLWriter;

import javax.xml.namespace.QName;

/**
 * Each instance keeps the array serializer in a field, so the single registry lookup in initialize
 * serves every later call.
 */
public class FSAService_list_ResponseStruct2_LiteralSerializer
    extends LiteralObjectSerializerBase
    implements Initializable
{

    //
    // Qualified names for the fields
    //
    private static final QName RESULT_QNAME =
        new QName("", "result");
    //
    // QNames for base and anonymous types
    //
    private static final QName FSA_ARRAY_TYPE_QNAME =
        new QName("http://etis.melbevan.com/services/fsa/1.0", "FSA.Array");

    //
    // Serializers for contained elements and
    // attributes.
    //
    private CombinedSerializer fsaArraySerializer;


    /**
     * Serializer constructor taking a QName.
     */
    public FSAService_list_ResponseStruct2_LiteralSerializer(QName type,
                                                             String encodingStyle) {
        // Delegates to the three-argument constructor and passes encodeType as false.
        this(type, encodingStyle, false);
    }

    /**
     * Serializer constructor taking a QName and
     * sometimes nillable.
     */
    public FSAService_list_ResponseStruct2_LiteralSerializer(QName type,
                                                             String encodingStyle,
                                                             boolean encodeType) {
        // The second argument, true, marks the element as nillable for the base class, as the
        // javadoc above notes.
        super(type, true, encodingStyle, encodeType);
    }

    public void initialize(InternalTypeMappingRegistry registry)
        throws Exception {
        // The lookup uses an empty encoding style and the FSA.Array schema type. The result is
        // cast to CombinedSerializer so the element-name forms of deserialize and serialize can be
        // called.
        fsaArraySerializer =
            (CombinedSerializer)registry.getSerializer("",
                                                       FSAArray.class,
                                                       FSA_ARRAY_TYPE_QNAME);
    }

    /**
     * Deserialize into and an object of class
     * com.melbevan.etis.fsa.ws.FSAService_list_ResponseStruct2 for encoding style =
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

        com.melbevan.etis.fsa.ws.FSAService_list_ResponseStruct2 instance = new com.melbevan.etis.fsa.ws.FSAService_list_ResponseStruct2();
        Object member=null;
        // Moves from the response's own start tag to its first child content. A response with no
        // children leaves the reader at END, which fails the START check below.
        reader.nextElementContent();
        QName elementName = reader.getName();
        if(reader.getState() == com.sun.xml.rpc.streaming.XMLReader.START){
            if(elementName.equals(RESULT_QNAME)){
                // The nested serializer reads the whole result element, and a null it returns is
                // rejected right after.
                member=fsaArraySerializer.deserialize(RESULT_QNAME,reader,context);
                if(member == null){
                    throw new DeserializationException("literal.unexpectedNull");
                }

                instance.setResult(                                            (com.melbevan.etis.fsa.ws.FSAArray)member);
                // Steps past the result element so that the state check below sees what follows
                // it.
                reader.nextElementContent();
            }else{
                throw new DeserializationException("literal.unexpectedElementName",new Object[]{RESULT_QNAME,reader.getName()});
            }
        }else{
            throw new DeserializationException("literal.expectedElementName",reader.getName().toString());
        }
        // Only END is accepted here, so any second child after result, even another result, raises
        // an error.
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
        // Writes no attributes; the cast throws ClassCastException if obj is not a list response.
        com.melbevan.etis.fsa.ws.FSAService_list_ResponseStruct2 instance = (com.melbevan.etis.fsa.ws.FSAService_list_ResponseStruct2)obj;


    }

    /**
     * Serializes the internal representation
     * to the framework that it handles.
     */
    public void doSerialize(Object obj,
                            XMLWriter writer,
                            SOAPSerializationContext context)
        throws Exception {
        com.melbevan.etis.fsa.ws.FSAService_list_ResponseStruct2 instance = (com.melbevan.etis.fsa.ws.FSAService_list_ResponseStruct2)obj;
        // A null result is refused rather than written out, which matches the null check in
        // doDeserialize.
        if(instance.getResult() == null){
            throw new SerializationException("literal.unexpectedNull");
        }else{
            // The array serializer writes the complete result element, named by RESULT_QNAME with
            // an empty namespace.
            fsaArraySerializer.serialize(instance.getResult(),RESULT_QNAME,null,writer,context);
        }
    }

}
