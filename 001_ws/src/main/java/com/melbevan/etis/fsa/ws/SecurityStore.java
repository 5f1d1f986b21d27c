/*
 * Gives JBoss WS-Security one RSA private key and one X.509 certificate, both read from files in
 * the constructor. Every lookup returns the same pair whatever alias is asked for. Any load
 * failure becomes a WSSecurityException.
 */
package com.melbevan.etis.fsa.ws;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.PKCS8EncodedKeySpec;

import org.jboss.ws.wsse.WSSecurityException;

public class SecurityStore extends org.jboss.ws.wsse.SecurityStore {	
	private PrivateKey privateKey;	
	private X509Certificate certificate;	
	private static final String KEY_ALGORITHM = "RSA";

	/**
	 * The key is loaded before the certificate. A failure in either stops construction, so a built
	 * store always holds both.
	 */
	public SecurityStore(String privateKeyPath, String certificatePath)  throws WSSecurityException
	{
		try
		{
			loadPrivateKey(privateKeyPath);
			loadCertificate(certificatePath);
		}
		catch (Exception e)
		{
			throw new WSSecurityException("Could not instanciate security store", e);
		}
	}
	
	/**
	 * The alias is ignored.
	 */
	public X509Certificate getCertificate(String alias) throws WSSecurityException {
		return certificate;
	}

	public PrivateKey getPrivateKey(String alias) throws WSSecurityException {
		return privateKey;
	}
	
	
	
	private void loadPrivateKey(String path) throws IOException
	{
		InputStream in = null;
		try
		{
			in = new FileInputStream(path);
			
			if (in == null)
				throw new IOException("Could not find private key");

			byte[] encodedPrivateKey = new byte[in.available()];
			in.read(encodedPrivateKey);
			
			// PKCS8EncodedKeySpec needs raw DER bytes, so the .key file must hold binary PKCS#8,
			// not PEM text.
			PKCS8EncodedKeySpec privateKeySpecifications = new PKCS8EncodedKeySpec(encodedPrivateKey);
			KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
			privateKey = keyFactory.generatePrivate(privateKeySpecifications);
		}
		catch (Exception e)
		{
			// Only the message of the cause is kept in the new IOException.
			throw new IOException(e.getMessage());
		}
		finally
		{
			if (in != null)
				in.close();
		}
	}
	
	private void loadCertificate(String path) throws IOException
	{
		InputStream in = null;
		try
		{
			in = new FileInputStream(path);
			if (in == null)
				throw new IOException("Could not find certificate");
		
			// X.509 CertificateFactory accepts either DER or PEM-encoded certificate files.
			CertificateFactory certificateFactory = CertificateFactory.getInstance("X509");
			certificate = (X509Certificate) certificateFactory.generateCertificate(in);
		}
		catch (Exception e)
		{
			throw new IOException(e.getMessage());
		}
		finally
		{
			if (in != null)
				in.close();
		}
	}
}
