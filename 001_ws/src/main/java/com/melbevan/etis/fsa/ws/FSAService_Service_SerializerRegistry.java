/*
 * Builds the type-mapping registry for the service. It starts from the standard registry and,
 * under the empty-encoding mapping, adds one serializer per Java type, keyed by its XML type name,
 * for six types. Each serializer instance is registered through singleton factories for both
 * directions, so one object both serializes and deserializes that type. The stub, the array
 * serializer and the fault serializer later look up these entries by Java class and XML type in
 * their initialize methods.
 */
package com.melbevan.etis.fsa.ws;

import com.sun.xml.rpc.client.BasicService;
import com.sun.xml.rpc.encoding.CombinedSerializer;
import com.sun.xml.rpc.encoding.SerializerConstants;
import com.sun.xml.rpc.encoding.SingletonDeserializerFactory;
import com.sun.xml.rpc.encoding.SingletonSerializerFactory;

import javax.xml.namespace.QName;
import javax.xml.rpc.encoding.Deserializer;
import javax.xml.rpc.encoding.Serializer;
import javax.xml.rpc.encoding.TypeMapping;
import javax.xml.rpc.encoding.TypeMappingRegistry;

public class FSAService_Service_SerializerRegistry
        implements SerializerConstants {

    public TypeMappingRegistry getRegistry() {

        TypeMappingRegistry registry = BasicService.createStandardTypeMappingRegistry();
        TypeMapping mapping;
        QName xmlTypeQName = null;
        Class javaType = null;
        CombinedSerializer serializer = null;
        mapping = registry.getTypeMapping("http://www.w3.org/2002/06/soap-encoding");
        mapping = registry.getTypeMapping("http://schemas.xmlsoap.org/soap/encoding/");
        // Only this last mapping, the one for the empty encoding style, receives the registrations
        // below.
        mapping = registry.getTypeMapping("");

        xmlTypeQName = new javax.xml.namespace.QName("http://etis.melbevan.com/services/fsa/1.0", "VehicleNotFoundException");
        // The exception serializer is the only one here created with encodeType set to true.
        serializer = new com.melbevan.etis.fsa.ws.VehicleNotFoundException_LiteralSerializer(xmlTypeQName, "", true);
        javaType =
                com.melbevan.etis.fsa.ws.VehicleNotFoundException.class;
        registerSerializer(mapping, javaType, xmlTypeQName,
                           serializer);
        xmlTypeQName = new javax.xml.namespace.QName("http://etis.melbevan.com/services/fsa/1.0", "list");
        serializer = new com.melbevan.etis.fsa.ws.FSAService_list_RequestStruct2_LiteralSerializer(xmlTypeQName, "", false);
        javaType =
                com.melbevan.etis.fsa.ws.FSAService_list_RequestStruct2.class;
        registerSerializer(mapping, javaType, xmlTypeQName,
                           serializer);
        xmlTypeQName = new javax.xml.namespace.QName("http://etis.melbevan.com/services/fsa/1.0", "FSA.Array");
        serializer = new com.melbevan.etis.fsa.ws.FSAArray_LiteralSerializer(xmlTypeQName, "", false);
        javaType =
                com.melbevan.etis.fsa.ws.FSAArray.class;
        registerSerializer(mapping, javaType, xmlTypeQName,
                           serializer);
        // The FSA type sits in a different namespace from the service's other types.
        // FSAArray_LiteralSerializer looks it up under this same qualified name.
        xmlTypeQName = new javax.xml.namespace.QName("http://vinresult.oasis.etis.melbevan.com/jaws", "FSA");
        serializer = new com.melbevan.etis.fsa.ws.FSA_LiteralSerializer(xmlTypeQName, "", false);
        javaType =
                com.melbevan.etis.fsa.ws.FSA.class;
        registerSerializer(mapping, javaType, xmlTypeQName,
                           serializer);
        xmlTypeQName = new javax.xml.namespace.QName("http://etis.melbevan.com/services/fsa/1.0", "listResponse");
        serializer =
                new com.melbevan.etis.fsa.ws.FSAService_list_ResponseStruct2_LiteralSerializer(xmlTypeQName, "", false);
        javaType =
                com.melbevan.etis.fsa.ws.FSAService_list_ResponseStruct2.class;
        registerSerializer(mapping, javaType, xmlTypeQName,
                           serializer);
        // This entry uses its own namespace and an interface SOAP serializer rather than a literal
        // one.
        xmlTypeQName = new javax.xml.namespace.QName("http://exceptions.vehicleid.etis.melbevan.com/jaws", "UnidentifiedVehicleException");
        serializer = new com.melbevan.etis.fsa.ws.UnidentifiedVehicleException_InterfaceSOAPSerializer(xmlTypeQName, "", false);
        javaType =
                com.melbevan.etis.fsa.ws.UnidentifiedVehicleException.class;
        registerSerializer(mapping, javaType, xmlTypeQName,
                           serializer);

        return registry;
    }

    private static void registerSerializer(TypeMapping mapping,
                                           Class javaType,
                                           QName xmlType,
                                           Serializer ser) {
        // The cast requires every registered serializer to implement Deserializer as well;
        // otherwise it throws ClassCastException.
        mapping.register(javaType, xmlType, new SingletonSerializerFactory(ser), new SingletonDeserializerFactory((Deserializer) ser));
    }
}
