/*
 * Remote interface with one list call, taking a string, returning FSAArray.
 */
package com.melbevan.etis.fsa.ws;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface FSAService_PortType
        extends Remote {
    
    public FSAArray list(String string_1)
            throws VehicleNotFoundException, RemoteException;
    
}
