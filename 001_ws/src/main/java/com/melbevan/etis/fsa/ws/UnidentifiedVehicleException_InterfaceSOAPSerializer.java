/*
 * Wraps two literal serializers behind one SOAP serializer for the UnidentifiedVehicleException
 * fault type, so that a VehicleNotFoundException value or element is handled by its own serializer
 * and everything else by the base exception's serializer. initialize must run before any serialize
 * or deserialize call, because it fills both delegate fields: one looked up from the type mapping
 * registry, the other built here. On reading, the element's declared type picks the delegate; on
 * writing, the object's runtime class does.
 */
package com.melbevan.etis.fsa.ws;

import com.sun.xml.rpc.encoding.CombinedSerializer;
import com.sun.xml.rpc.encoding.DeserializationException;
import com.sun.xml.rpc.encoding.Initializable;
import com.sun.xml.rpc.encoding.InterfaceSerializerBase;
import com.sun.xml.rpc.encoding.InternalTypeMappingRegistry;
import com.sun.xml.rpc.encoding.SOAPDeserializationContext;
import com.sun.xml.rpc.encoding.SOAPSerializationContext;
import com.sun.xml.rpc.encoding.SerializerCallback;
import com.sun.xml.rpc.streaming.XMLReader;
import com.sun.xml.rpc.streaming.XMLWriter;

import javax.xml.namespace.QName;

public class UnidentifiedVehicleException_InterfaceSOAPSerializer extends InterfaceSerializerBase implements Initializable {
    
    /**
     * Schema type name matched against the type read from incoming XML, and the key used to look
     * up the matching serializer in the registry.
     */
    private final static javax.xml.namespace.QName ns1_VehicleNotFoundException_TYPE_QNAME = new javax.xml.namespace.QName("http://etis.melbevan.com/services/fsa/1.0", "VehicleNotFoundException");
    private com.sun.xml.rpc.encoding.CombinedSerializer ns1_myVehicleNotFoundException_LiteralSerializer;
    private com.sun.xml.rpc.encoding.CombinedSerializer ns2_myUnidentifiedVehicleException_LiteralSerializer;
      
    public UnidentifiedVehicleException_InterfaceSOAPSerializer(javax.xml.namespace.QName type, java.lang.String encodingStyle, boolean encodeType) {
        super(type, encodeType, true, encodingStyle);
    }
	   
    public void initialize(InternalTypeMappingRegistry registry) throws Exception {
	    // Looked up by Java class and XML type with an empty encoding style, matching the literal
	    // encoding used for the other delegate.
	    ns1_myVehicleNotFoundException_LiteralSerializer = (com.sun.xml.rpc.encoding.CombinedSerializer)registry.getSerializer("",  VehicleNotFoundException.class, ns1_VehicleNotFoundException_TYPE_QNAME);
        // Unwrapping to the innermost serializer lets doDeserialize compare against its real XML
        // type rather than that of a wrapper.
        ns1_myVehicleNotFoundException_LiteralSerializer = 
        ns1_myVehicleNotFoundException_LiteralSerializer.getInnermostSerializer();
        ns2_myUnidentifiedVehicleException_LiteralSerializer =
          new UnidentifiedVehicleException_LiteralSerializer(new javax.xml.namespace.QName("http://exceptions.vehicleid.etis.melbevan.com/jaws", "UnidentifiedVehicleException"), "",false);	  
        ns2_myUnidentifiedVehicleException_LiteralSerializer = 
        ns2_myUnidentifiedVehicleException_LiteralSerializer.getInnermostSerializer();
        // The locally built serializer is not handed out by the registry, so its own dependencies
        // must be resolved here with the same registry.
        if (ns2_myUnidentifiedVehicleException_LiteralSerializer instanceof Initializable)
    	{
            ((Initializable)ns2_myUnidentifiedVehicleException_LiteralSerializer).initialize(registry);
    	}
      }
    
    public Object doDeserialize(javax.xml.namespace.QName name, XMLReader xmlReader, SOAPDeserializationContext context) throws Exception {
        // Reads the element's declared type, which is null when the XML carries none.
        javax.xml.namespace.QName type = getType(xmlReader);
        if ((type != null) && type.equals(ns1_myVehicleNotFoundException_LiteralSerializer.getXmlType())) 
	    {
        return ns1_myVehicleNotFoundException_LiteralSerializer.deserialize(name, xmlReader, context);
        } 
        else if ((type != null) && !type.equals(ns2_myUnidentifiedVehicleException_LiteralSerializer.getXmlType()))
		{
			throw new DeserializationException("soap.unexpectedElementType",new Object[] {"", type.toString()});
		}
        Object obj = ns2_myUnidentifiedVehicleException_LiteralSerializer.deserialize(name, xmlReader, context);
        // Skips any sibling child elements the base serializer left unread, so the reader is
        // positioned past this fault's content before returning.
        while(xmlReader.getState() == XMLReader.START) 
        {
            xmlReader.skipElement();
            xmlReader.nextElementContent();
        }
    
        return obj;
    }
    
    public void doSerializeInstance(Object obj, javax.xml.namespace.QName name, com.sun.xml.rpc.encoding.SerializerCallback callback, XMLWriter writer, SOAPSerializationContext context) throws Exception {
        UnidentifiedVehicleException myException = (UnidentifiedVehicleException) obj;
        // The VehicleNotFoundException test comes first, so such instances are written with their
        // own type and fields rather than as the base exception.
        if (obj instanceof VehicleNotFoundException)
	 {
        	ns1_myVehicleNotFoundException_LiteralSerializer.serialize(obj, name, callback, writer, context);
	 }
	 else
	 {
        ns2_myUnidentifiedVehicleException_LiteralSerializer.serialize(obj, name, callback, writer, context);
	 }
        
    }
}
