/*
 * Service interface that supplies the port for the remote list operation.
 */
package com.melbevan.etis.fsa.ws;

import javax.xml.rpc.Service;
import javax.xml.rpc.ServiceException;

public interface FSAService_Service
extends Service {
    public FSAService_PortType getFSAServicePort() throws ServiceException;
}
