package net.belrolix.tasktracker2006.webui.controller;

import java.security.Principal;

import javax.faces.application.FacesMessage;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;

/**
 * 
 * Abstract superclass for controller classes
 * 
 */
public abstract class Controller {

	// page navigation Strings
	protected static final String SUCCESS = "success";
	protected static final String FAILURE = "failure";
	protected static final String EDIT_ENTRY = "edit-entry";

	/**
	 * @return the name of the User according to the Container security
	 */
	protected String userName() {
		Principal principal = externalContext().getUserPrincipal();
		if (principal == null) {
			throw new IllegalStateException("The current user does not seem to be logged-in!");
		}
		String userName = principal.getName();
		if (userName == null) {
			throw new IllegalStateException("The current user does not have a name!");
		}
		return userName;
	}

	/**
	 * Display message in a page - show it Globally, not tied to any component on the page.
	 * 
	 * @param message The message to be displayed.
	 */
	protected void globalMessage(String message) {
		// null uiComponent means the message is Global, not tied to any
		// component on the page
		FacesContext.getCurrentInstance().addMessage(null, new FacesMessage("Please note.", message));
	}

	/**
	 * convenience method - display an Exception's message
	 * 
	 * @param e the Exception whose message is displayed; ignored if <code>null</code>
	 */
	protected void exceptionMessage(Exception e) {
		if (e == null) {
			return;
		}
		globalMessage(e.getMessage());
	}

	/**
	 * like HttpServletRequest.getParameter(). Return the named request parameter, or <code>null</code> if the parameter does not
	 * exist. Request parameters are extra informations sent with the request. In HTTP servlets, parameters are contained in the
	 * query string or posted form data.
	 * 
	 * @param name Name of the desired request parameter
	 * @return the value, or <code>null</code> if the parameter is not found
	 */
	protected String requestParam(String name) {
		return externalContext().getRequestParameterMap().get(name);
	}

	/**
	 * @return the ExternalContext
	 */
	protected ExternalContext externalContext() {
		return FacesContext.getCurrentInstance().getExternalContext();
	}
}
