package com.melbevan.etis.fsa.ws;

/**
 * The service's fault for a VIN it does not know.
 */
public class VehicleNotFoundException extends UnidentifiedVehicleException {

	public VehicleNotFoundException(String message) {
		super(message);
	}
}
