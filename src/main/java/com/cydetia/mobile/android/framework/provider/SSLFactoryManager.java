/*
 * Builds HTTPS socket factories: one that uses the platform's default trust, and one that trusts
 * only a given set of X.509 certificates. It also keeps a process-wide list of certificate bytes
 * with no duplicates, which are added from streams and handed out as a copied list.
 */
package com.cydetia.mobile.android.framework.provider;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * Socket factories for HTTPS: the platform's default trust, or one that trusts the added
 * certificates.
 */
public class SSLFactoryManager {

	private static final List<byte[]> certificatesData = new ArrayList<byte[]>();

	/**
	 * Reads the stream to its end and closes it. Bytes equal to a kept entry are dropped, so
	 * adding the same certificate twice keeps one copy. A read error is printed, and that
	 * certificate is skipped.
	 */
	public static synchronized void addCertificate(InputStream in) {
		if (in == null) {
			return;
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int len;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
			in.close();
			byte[] data = out.toByteArray();
			for (byte[] kept : certificatesData) {
				if (java.util.Arrays.equals(kept, data)) {
					return;
				}
			}
			certificatesData.add(data);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static synchronized List<byte[]> getCertificatesData() {
		// Only the list is copied; the byte arrays inside are the kept ones, so callers must not
		// modify them.
		return new ArrayList<byte[]>(certificatesData);
	}

	/** A factory trusting just the given certificates, or null when none can be read. */
	public static SSLSocketFactory getSocketFactory(List<InputStream> certificates) {
		try {
			CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
			KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
			// Loading with null creates an empty key store. The certificates are then added under
			// the aliases 0, 1, 2 and so on.
			keyStore.load(null);
			int index = 0;
			for (InputStream certificate : certificates) {
				keyStore.setCertificateEntry(Integer.toString(index++), certificateFactory.generateCertificate(certificate));
				certificate.close();
			}
			// An empty list gives null rather than a factory that trusts nothing. Every stream
			// passed in is closed after it is read.
			if (index == 0) {
				return null;
			}
			TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			trustManagerFactory.init(keyStore);
			SSLContext sslContext = SSLContext.getInstance("TLS");
			sslContext.init(null, trustManagerFactory.getTrustManagers(), null);
			return sslContext.getSocketFactory();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static SSLSocketFactory getDefaultTrust() {
		try {
			SSLContext sslContext = SSLContext.getInstance("TLS");
			// Null key and trust managers make the context use the platform's default ones.
			sslContext.init(null, null, null);
			return sslContext.getSocketFactory();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public static HostnameVerifier getDefaultHostnameVerifierTrust() {
		return HttpsURLConnection.getDefaultHostnameVerifier();
	}
}
