/*
 * Acts as a JAX-RPC client handler that signs each outgoing SOAP request with JBoss WS-Security.
 * For every request it describes one signature operation with a fixed type and alias. It loads a
 * SecurityStore from the paths that Main found and encodes the signature into the message's SOAP
 * part.
 */
package com.melbevan.etis.fsa.ws;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import javax.xml.namespace.QName;
import javax.xml.rpc.handler.GenericHandler;
import javax.xml.rpc.handler.MessageContext;
import javax.xml.rpc.handler.soap.SOAPMessageContext;

import org.jboss.ws.metadata.wsse.Sign;
import org.jboss.ws.metadata.wsse.Target;
import org.jboss.ws.wsse.OperationDescription;
import org.jboss.ws.wsse.QNameTarget;
import org.jboss.ws.wsse.SecurityEncoder;
import org.jboss.ws.wsse.SignatureOperation;
import org.jboss.ws.wsse.WsuIdTarget;

public class SignatureHandler extends GenericHandler {	
	private static String privateKeyPath;
	private static String certificatePath;
	private static final String SIGNATURE_TYPE = "x509v1";
	private static final String PROPERTIES = "com.melbevan.etis.fsa.ws.signatureHandler";
	private static final String ALIAS = "fsaws";
	
	static {
		try	{
			PropertyResourceBundle properties = (PropertyResourceBundle) ResourceBundle.getBundle(PROPERTIES);		
			privateKeyPath = (String) properties.handleGetObject("privateKeyPath");
			certificatePath = (String) properties.handleGetObject("certificatePath");
		} catch (Exception e) {
			Main.log(e);
		}
	}
		
	
	/**
	 * Returning null declares no SOAP headers for this handler.
	 */
	public QName[] getHeaders() {
		return null;
	}

	/**
	 * Returning false after a failure stops the JAX-RPC handler chain for this request, and the
	 * cause is written to Main's log.
	 */
	public boolean handleRequest(MessageContext messageContext)	{
		try {
			Sign sign = new Sign(SIGNATURE_TYPE, ALIAS, false);

			List targets = convertTargets(sign.getTargets());
			ArrayList operations = new ArrayList();
			operations.add(new OperationDescription(SignatureOperation.class, targets, ALIAS, null, null));
			
			// A new store is built per request, so the key and certificate files are read again
			// each time. The Main paths must already be set.
			SecurityStore securityStore = new SecurityStore(Main.PrivateKeyPath, Main.CertificatePath);
			
			final SecurityEncoder encoder = new SecurityEncoder(operations, securityStore);
			encoder.encode(((SOAPMessageContext)messageContext).getMessage().getSOAPPart());
			
			return true;
		} catch (Exception e) {
			Main.log(e);
			return false;			
		}
	}

	/**
	 * Turns metadata targets into encoder targets: "qname" becomes a QNameTarget that keeps its
	 * content-only flag, "wsuid" becomes a WsuIdTarget, and other types are dropped. A null list
	 * gives null.
	 */
	private static List convertTargets(List targets) {    
		if (targets == null) return null;

		ArrayList converted = new ArrayList(targets.size());
		Iterator iterator = targets.iterator();
		while ( iterator.hasNext() )
		{
			Target target = (Target)iterator.next();
			if ("qname".equals(target.getType()))
			{
				converted.add(new QNameTarget(QName.valueOf(target.getValue()), target.isContentOnly()));
			}
			else if ("wsuid".equals(target.getType()))
			{
				converted.add(new WsuIdTarget(target.getValue()));
			}
		}
		
		return converted;
	}
}
