package com.melbevan.etis.fsa.ws;

import java.rmi.RemoteException;
import java.util.List;

import javax.xml.namespace.QName;
import javax.xml.rpc.ServiceException;
import javax.xml.rpc.Stub;
import javax.xml.rpc.handler.HandlerInfo;
import javax.xml.rpc.handler.HandlerRegistry;

public class FSAServiceClient {

    private final FSAService_PortType port;

    public FSA[] list(String vin)
            throws VehicleNotFoundException, RemoteException {
        // Returns the wrapper's array as received, without copying it.
        return port.list(vin).value;
    }

    /**
     * Initialize the FSA Service JAXRPC stub.
     *
     * @param webServiceEndpoint is the address of the web service endpoint.
     *
     * @throws ServiceException if there was an error obtaining the FSAService_Service instance 
     */
    public FSAServiceClient(final String webServiceEndpoint)
            throws ServiceException {
        FSAService_Service service = new FSAService_Service_Impl();

        // Register the signature handler on the port's handler chain
        HandlerRegistry handlerRegistry = service.getHandlerRegistry();

        // Must equal the port name in FSAService_Service_Impl so the handler lands on the chain
        // that getFSAServicePort reads.
        QName port = new QName("http://etis.melbevan.com/services/fsa/1.0", "FSAServicePort");
        List handlerChain = handlerRegistry.getHandlerChain(port);
        // The handler is added before the port is created, because getFSAServicePort builds its
        // chain from the registry at that moment.
        handlerChain.add(new HandlerInfo(SignatureHandler.class, null, null));
        service.getHandlerRegistry().setHandlerChain(port, handlerChain);


        // This replaces the placeholder address that the stub constructor sets.
        this.port = service.getFSAServicePort();
        ((Stub) this.port)._setProperty("javax.xml.rpc.service.endpoint.address",
                                        webServiceEndpoint);

    }

}
