/*
 * Checked exception that keeps its message in its own field and returns it from getMessage.
 */
package com.melbevan.etis.fsa.ws;

public class UnidentifiedVehicleException extends Exception {

	private String message = "";
	
	public UnidentifiedVehicleException(String message) {
		super(message);
		this.message = message;
	}
	
	@Override
	public String getMessage() {
		return message;
	}

}
