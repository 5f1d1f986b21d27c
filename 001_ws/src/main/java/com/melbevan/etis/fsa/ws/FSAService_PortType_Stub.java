/*
 * Client side of the list operation. list wraps its argument in a request struct, sends it as the
 * SOAP body through the handler chain given at construction, and unwraps the FSAArray from the
 * response struct. While reading the reply, the base class calls back into _readFirstBodyElement
 * or _readBodyFaultElement, which pick a deserializer from the operation code stored on the
 * request. _initialize must run before list, because it looks up the request and response
 * serializers and initializes the fault serializer. A VehicleNotFoundException or any runtime
 * exception other than JAXRPCException passes through unchanged, and other failures surface as
 * RemoteException.
 */
package com.melbevan.etis.fsa.ws;

import com.sun.xml.rpc.client.SenderException;
import com.sun.xml.rpc.client.StreamingSenderState;
import com.sun.xml.rpc.client.StubBase;
import com.sun.xml.rpc.encoding.CombinedSerializer;
import com.sun.xml.rpc.encoding.InternalTypeMappingRegistry;
import com.sun.xml.rpc.encoding.ReferenceableSerializerImpl;
import com.sun.xml.rpc.encoding.SOAPDeserializationContext;
import com.sun.xml.rpc.encoding.SOAPDeserializationState;
import com.sun.xml.rpc.soap.message.InternalSOAPMessage;
import com.sun.xml.rpc.soap.message.SOAPBlockInfo;
import com.sun.xml.rpc.soap.message.SOAPHeaderBlockInfo;
import com.sun.xml.rpc.streaming.XMLReader;
import com.sun.xml.rpc.util.HeaderFaultException;

import java.rmi.RemoteException;

import javax.xml.namespace.QName;
import javax.xml.rpc.JAXRPCException;
import javax.xml.rpc.handler.HandlerChain;

public class FSAService_PortType_Stub
        extends StubBase
        implements FSAService_PortType {

    public FSAService_PortType_Stub(HandlerChain handlerChain) {
        super(handlerChain);
        _setProperty(ENDPOINT_ADDRESS_PROPERTY, "REPLACE_WITH_ACTUAL_URL");
    }

    public com.melbevan.etis.fsa.ws.FSAArray list(String string_1)
            throws com.melbevan.etis.fsa.ws.VehicleNotFoundException, java.rmi.RemoteException {
        try {
            // Starts a fresh send state for this call, which carries the request, the response and
            // the message context through the handler chain.
            StreamingSenderState _state = _start(_handlerChain);
            InternalSOAPMessage _request = _state.getRequest();
            // Records the operation so that _readFirstBodyElement and _readBodyFaultElement can
            // choose the matching deserializer when the reply arrives.
            _request.setOperationCode(list_OPCODE);
            FSAService_list_RequestStruct2 _myFSAService_list_RequestStruct2 = new com.melbevan.etis.fsa.ws.FSAService_list_RequestStruct2();
            _myFSAService_list_RequestStruct2.setString_1(string_1);

            SOAPBlockInfo _bodyBlock = new SOAPBlockInfo(ns1_list_list_QNAME);
            _bodyBlock.setValue(_myFSAService_list_RequestStruct2);
            // This serializer is null until _initialize has run, so the stub must be initialized
            // before list is called.
            _bodyBlock.setSerializer(ns1_myFSAService_list_RequestStruct2_LiteralSerializer);
            _request.setBody(_bodyBlock);
            // The SOAPAction value for this operation is an empty string.
            _state.getMessageContext().setProperty("http.soap.action", "");
            // The target address is read from the endpoint property on every call. A value set
            // with _setProperty after construction therefore applies to the next call.
            _send((String) _getProperty(ENDPOINT_ADDRESS_PROPERTY), _state);
            FSAService_list_ResponseStruct2 _myFSAService_list_ResponseStruct2 = null;

            Object _responseObj = _state.getResponse().getBody().getValue();
            // The body value may be the finished response struct or a deserialization state that
            // still holds it. Both shapes are unwrapped to the same struct here.
            if (_responseObj instanceof SOAPDeserializationState) {
                _myFSAService_list_ResponseStruct2 =
                        (FSAService_list_ResponseStruct2) ((SOAPDeserializationState) _responseObj).getInstance();
            } else {
                _myFSAService_list_ResponseStruct2 =
                        (FSAService_list_ResponseStruct2) _responseObj;
            }
            return _myFSAService_list_ResponseStruct2.getResult();
        } catch (com.melbevan.etis.fsa.ws.VehicleNotFoundException e) {
            // Rethrown as is, so the catch-all Exception branch below does not wrap the service's
            // own fault in a RemoteException.
            throw e;
        } catch (RemoteException e) {
            if (e.detail instanceof HeaderFaultException) {
                HeaderFaultException hfe = (HeaderFaultException) e.detail;
                SOAPHeaderBlockInfo headerBlock = (SOAPHeaderBlockInfo) hfe.getObject();
                headerBlock.getValue();

            }
            throw e;
        } catch (JAXRPCException e) {
            // JAXRPCException is unchecked, but it is caught before the generic branch. It becomes
            // a RemoteException that keeps its message and cause.
            throw new java.rmi.RemoteException(e.getMessage(), e);
        } catch (Exception e) {
            // Other unchecked exceptions propagate unchanged. Remaining checked exceptions are
            // wrapped in RemoteException to fit list's throws clause.
            if (e instanceof RuntimeException) {
                throw (RuntimeException) e;
            }
            throw new java.rmi.RemoteException(e.getMessage(), e);
        }
    }

    protected void _readFirstBodyElement(XMLReader bodyReader,
                                         SOAPDeserializationContext deserializationContext,
                                         StreamingSenderState state) throws Exception {
        // The opcode that list stored decides how the reply body is read. Only list_OPCODE (0) is
        // handled; any other value raises a SenderException naming the code.
        int opcode = state.getRequest().getOperationCode();

        switch (opcode) {
            case list_OPCODE:
                _deserialize_list(bodyReader, deserializationContext, state);
                break;
            default:
                throw new SenderException("sender.response.unrecognizedOperation",
                                          Integer.toString(opcode));
        }
    }

    private void _deserialize_list(XMLReader bodyReader,
                                   SOAPDeserializationContext deserializationContext,
                                   StreamingSenderState state) throws Exception {
        // Reads the listResponse element into a response struct and stores it as the response
        // body. list later takes it from there via getBody().getValue().
        java.lang.Object myFSAService_list_ResponseStruct2Obj =
                ns1_myFSAService_list_ResponseStruct2_LiteralSerializer.deserialize(ns1_list_listResponse_QNAME,
                                                                                    bodyReader,
                                                                                    deserializationContext);
        SOAPBlockInfo bodyBlock = new SOAPBlockInfo(ns1_list_listResponse_QNAME);
        bodyBlock.setValue(myFSAService_list_ResponseStruct2Obj);
        state.getResponse().setBody(bodyBlock);
    }

    protected java.lang.Object _readBodyFaultElement(XMLReader bodyReader,
                                                     SOAPDeserializationContext deserializationContext,
                                                     StreamingSenderState state) throws Exception {
        java.lang.Object faultInfo = null;
        int opcode = state.getRequest().getOperationCode();

        switch (opcode) {
            case list_OPCODE:
                // For list, fault details go to the dedicated fault serializer, which recognises a
                // VehicleNotFoundException detail. Every other operation falls back to the base
                // class handling.
                faultInfo =
                        myFSAService_PortType_list_Fault_SOAPSerializer.deserialize(null, bodyReader,
                                                                                    deserializationContext);
                break;
            default:
                faultInfo =
                        super._readBodyFaultElement(bodyReader, deserializationContext, state);
                break;
        }
        return faultInfo;
    }


    protected String _getDefaultEnvelopeEncodingStyle() {
        return null;
    }

    public String _getImplicitEnvelopeEncodingStyle() {
        return "";
    }

    public String _getEncodingStyle() {
        return "http://schemas.xmlsoap.org/soap/encoding/";
    }

    /**
     * The encoding style is fixed for this stub, and any attempt to change it throws.
     */
    public void _setEncodingStyle(String encodingStyle) {
        throw new UnsupportedOperationException("cannot set encoding style");
    }

    /**
     * Pairs the ns0 prefix with the service namespace for outgoing envelopes.
     */
    protected String[] _getNamespaceDeclarations() {
        return myNamespace_declarations;
    }

    /**
     * The array is empty, so no SOAP header is declared as understood.
     */
    public QName[] _getUnderstoodHeaders() {
        return understoodHeaderNames;
    }

    public void _initialize(InternalTypeMappingRegistry registry)
            throws Exception {
        super._initialize(registry);
        // The request and response serializers are looked up by Java class and XML type name in
        // the empty-encoding mapping that FSAService_Service_SerializerRegistry fills in.
        ns1_myFSAService_list_RequestStruct2_LiteralSerializer =
                (CombinedSerializer) registry.getSerializer("", com.melbevan.etis.fsa.ws.FSAService_list_RequestStruct2.class,
                                                            ns1_list_TYPE_QNAME);
        ns1_myFSAService_list_ResponseStruct2_LiteralSerializer =
                (CombinedSerializer) registry.getSerializer("", com.melbevan.etis.fsa.ws.FSAService_list_ResponseStruct2.class,
                                                            ns1_listResponse_TYPE_QNAME);
        ((com.sun.xml.rpc.encoding.Initializable) myFSAService_PortType_list_Fault_SOAPSerializer).initialize(registry);
    }

    private static final javax.xml.namespace.QName _portName =
            new javax.xml.namespace.QName("http://etis.melbevan.com/services/fsa/1.0", "FSAServicePort");
    private static final int list_OPCODE = 0;
    /**
     * Created per stub rather than fetched from the registry. _initialize later calls initialize
     * on it with the same registry.
     */
    private final CombinedSerializer myFSAService_PortType_list_Fault_SOAPSerializer =
            new ReferenceableSerializerImpl(false,
                                            new com.melbevan.etis.fsa.ws.FSAService_PortType_list_Fault_SOAPSerializer(true, false));
    /**
     * The request's element name and its XML type name are the same qualified name, and the same
     * holds for listResponse below.
     */
    private static final QName ns1_list_list_QNAME =
            new QName("http://etis.melbevan.com/services/fsa/1.0", "list");
    private static final QName ns1_list_TYPE_QNAME =
            new QName("http://etis.melbevan.com/services/fsa/1.0", "list");
    private CombinedSerializer ns1_myFSAService_list_RequestStruct2_LiteralSerializer;
    private static final QName ns1_list_listResponse_QNAME =
            new QName("http://etis.melbevan.com/services/fsa/1.0", "listResponse");
    private static final QName ns1_listResponse_TYPE_QNAME =
            new QName("http://etis.melbevan.com/services/fsa/1.0", "listResponse");
    private CombinedSerializer ns1_myFSAService_list_ResponseStruct2_LiteralSerializer;
    private static final String[] myNamespace_declarations =
    {
        "ns0", "http://etis.melbevan.com/services/fsa/1.0"};
    private static final QName[] understoodHeaderNames = { };
}
