/*
 * Service object for the list port. Its constructor builds the type-mapping registry from
 * FSAService_Service_SerializerRegistry. getFSAServicePort makes a new stub on every call, with a
 * handler chain taken from the handler registry at that moment. Both getPort overloads return such
 * a stub when asked for FSAService_PortType, and the two-argument form also requires the
 * FSAServicePort name. Any other request goes to the base class.
 */
package com.melbevan.etis.fsa.ws;

import com.sun.xml.rpc.client.BasicService;
import com.sun.xml.rpc.client.ServiceExceptionImpl;
import com.sun.xml.rpc.util.exception.LocalizableExceptionAdapter;

import javax.xml.namespace.QName;
import javax.xml.rpc.ServiceException;

public class FSAService_Service_Impl
        extends BasicService
        implements com.melbevan.etis.fsa.ws.FSAService_Service {

    public FSAService_Service_Impl() {
        super(serviceName, new QName[]{ns1_FSAServicePort_QNAME},
              new com.melbevan.etis.fsa.ws.FSAService_Service_SerializerRegistry().getRegistry());
    }

    public java.rmi.Remote getPort(QName portName, Class serviceDefInterface)
            throws ServiceException {
        try {
            if ((portName.equals(ns1_FSAServicePort_QNAME)) &&
                (serviceDefInterface.equals(FSAService_PortType_PortClass))) {
                return getFSAServicePort();
            }
        } catch (Exception e) {
            // Failures while building the stub are reported as a ServiceException.
            throw new ServiceExceptionImpl(new LocalizableExceptionAdapter(e));
        }
        return super.getPort(portName, serviceDefInterface);
    }

    /**
     * @see javax.xml.rpc.Service#getPort(java.lang.Class)
     * @see javax.xml.rpc.Service#getPort(javax.xml.namespace.QName, java.lang.Class)
     */
    public java.rmi.Remote getPort(Class serviceDefInterface)
            throws ServiceException {
        try {
            if (serviceDefInterface.equals(FSAService_PortType_PortClass)) {
                return getFSAServicePort();
            }
        } catch (Exception e) {
            throw new ServiceExceptionImpl(new LocalizableExceptionAdapter(e));
        }
        return super.getPort(serviceDefInterface);
    }

    public com.melbevan.etis.fsa.ws.FSAService_PortType getFSAServicePort() {
        // The chain is built from the handler registry here, so handlers for this port have to be
        // registered before this method is called.
        com.sun.xml.rpc.client.HandlerChainImpl handlerChain = new com.sun.xml.rpc.client.HandlerChainImpl(getHandlerRegistry().getHandlerChain(ns1_FSAServicePort_QNAME));
        // No SOAP actor roles are set on the chain.
        handlerChain.setRoles(new String[0]);
        FSAService_PortType_Stub stub =
                new FSAService_PortType_Stub(handlerChain);
        try {
            // _initialize resolves the stub's serializers from the service's internal type
            // registry. Checked failures are rethrown as JAXRPCException, so this method declares
            // none.
            stub._initialize(super.internalTypeRegistry);
        } catch (javax.xml.rpc.JAXRPCException e) {
            throw e;
        } catch (Exception e) {
            throw new javax.xml.rpc.JAXRPCException(e.getMessage(), e);
        }
        return stub;
    }

    private static final javax.xml.namespace.QName serviceName =
            new javax.xml.namespace.QName("http://etis.melbevan.com/services/fsa/1.0", "FSAService");
    private static final javax.xml.namespace.QName ns1_FSAServicePort_QNAME =
            new javax.xml.namespace.QName("http://etis.melbevan.com/services/fsa/1.0", "FSAServicePort");
    private static final Class FSAService_PortType_PortClass = FSAService_PortType.class;
}
