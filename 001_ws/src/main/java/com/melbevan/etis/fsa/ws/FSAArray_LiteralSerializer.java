/*
 * Converts between an FSAArray and its literal XML form, where the array appears as a run of
 * sibling "value" elements that each hold one FSA. initialize must run before any reading or
 * writing. It fetches from the type-mapping registry the FSA serializer that both doDeserialize
 * and doSerialize hand every element to. Reading gathers consecutive "value" elements into a list
 * and turns that list into an array. Writing emits one "value" element per array entry.
 */
package com.melbevan.etis.fsa.ws;

import com.sun.xml.rpc.encoding.CombinedSerializer;
import com.sun.xml.rpc.encoding.Initializable;
import com.sun.xml.rpc.encoding.InternalTypeMappingRegistry;
import com.sun.xml.rpc.encoding.SOAPDeserializationContext;
import com.sun.xml.rpc.encoding.SOAPSerializationContext;
import com.sun.xml.rpc.encoding.literal.LiteralObjectSerializerBase;
import com.sun.xml.rpc.streaming.XMLReader;
import com.sun.xml.rpc.streaming.XMLReaderUtil;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

/**
 * This JAXRPC-generated class contains the methods for serializing and deserializing complex types
 * of type "http://etis.melbevan.com/services/fsa/1.0"FSA.Array.
 */
public class FSAArray_LiteralSerializer
        extends LiteralObjectSerializerBase
        implements Initializable {

    /**
     * Element name of each array entry. Its namespace is empty, so entries match only unqualified
     * "value" elements.
     */
    private static final QName ns1_value_QNAME = new QName("", "value");
    private static final QName ns3_FSA_TYPE_QNAME = new QName("http://vinresult.oasis.etis.melbevan.com/jaws", "FSA");
    /**
     * This stays null until initialize runs. Every per-element read and write is made through it,
     * so initialize has to come first.
     */
    private CombinedSerializer ns3_myFSA_LiteralSerializer;

    public FSAArray_LiteralSerializer(javax.xml.namespace.QName type,
                                      java.lang.String encodingStyle) {
        this(type, encodingStyle, false);
    }

    public FSAArray_LiteralSerializer(javax.xml.namespace.QName type,
                                      java.lang.String encodingStyle,
                                      boolean encodeType) {
        super(type, true, encodingStyle, encodeType);
    }

    public void initialize(InternalTypeMappingRegistry registry)
            throws Exception {
        ns3_myFSA_LiteralSerializer =
                (CombinedSerializer) registry.getSerializer("", FSA.class, ns3_FSA_TYPE_QNAME);
    }

    public java.lang.Object doDeserialize(com.sun.xml.rpc.streaming.XMLReader reader,
                                          SOAPDeserializationContext context) throws Exception {
        FSAArray instance = new FSAArray();

        // Moves the reader from the array's own start tag to its first child element. If the array
        // has no children, the reader lands on the array's end tag instead, and the else branch
        // below yields an empty array.
        reader.nextElementContent();

        QName currentElement = reader.getName();

        // collect consecutive "value" elements
        if (reader.getState() == XMLReader.START && currentElement.equals(ns1_value_QNAME)) {
            List values = new ArrayList();
            do {
                currentElement = reader.getName();

                // The loop stops at the first node that is not a "value" start tag, such as the
                // parent's end tag. For example, three "value" children produce a three-element
                // array.
                if (reader.getState() != XMLReader.START || !currentElement.equals(ns1_value_QNAME)) {
                    break;
                }
                values.add(ns3_myFSA_LiteralSerializer.deserialize(ns1_value_QNAME, reader, context));

                // Steps past the entry just read, so the next pass sees the following sibling.
                reader.nextElementContent();
            } while (true);
            instance.setValue((FSA[]) values.toArray(new FSA[values.size()]));
        } else {
            // An empty array 
            instance.setValue(new FSA[0]);
        }

        // After the loop the reader must sit on the array's end tag. Any trailing element of
        // another name makes this check fail.
        XMLReaderUtil.verifyReaderState(reader, XMLReader.END);

        return instance;
    }

    public void doSerializeAttributes(java.lang.Object obj,
                                      com.sun.xml.rpc.streaming.XMLWriter writer,
                                      SOAPSerializationContext context) throws Exception {

        FSAArray instance = (FSAArray) obj;
    }

    public void doSerialize(java.lang.Object obj,
                            com.sun.xml.rpc.streaming.XMLWriter writer,
                            SOAPSerializationContext context) throws Exception {
        FSAArray instance = (FSAArray) obj;

        // A null array writes no elements at all, so it reads back as an empty FSA array rather
        // than null.
        if (instance.getValue() != null) {
            for (int i = 0; i < instance.getValue().length; i++) {
                ns3_myFSA_LiteralSerializer.serialize(instance.getValue()[i], ns1_value_QNAME, null, writer, context);
            }
        }
    }
}
