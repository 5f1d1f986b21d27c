/*
 * Reads and writes the same single message element as its parent class and differs only in the
 * exception class it builds when a fault detail is read.
 */
package com.melbevan.etis.fsa.ws;

import javax.xml.namespace.QName;

/**
 * Reads and writes a VehicleNotFoundException as one unqualified "message" element.
 */
public class VehicleNotFoundException_LiteralSerializer
    extends UnidentifiedVehicleException_LiteralSerializer {

    public VehicleNotFoundException_LiteralSerializer(QName type,
                                                      String encodingStyle,
                                                      boolean encodeType) {
        super(type, encodingStyle, encodeType);
    }

    /**
     * Called by the inherited doDeserialize once the message has been read.
     */
    protected UnidentifiedVehicleException newException(String message) {
        return new VehicleNotFoundException(message);
    }
}
