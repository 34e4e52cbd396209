/*
 * Wraps another SSLSocketFactory. Each createSocket overload forwards its arguments unchanged to
 * the wrapped factory and passes the result through tls12. Cipher-suite queries go straight to the
 * wrapped factory, so the wrapper changes only which protocols a new socket has enabled.
 */
package com.koushikdutta.urlimageviewhelper;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * Wraps an SSLSocketFactory so every socket it makes has TLS 1.2 enabled (old devices create
 * sockets with it turned off); used by ImageDownload.enableTls12OnPreLollipop.
 */
public class Tls12SocketFactory extends SSLSocketFactory {

	/**
	 * Factory that actually builds every socket; set once in the constructor and never replaced.
	 */
	private final SSLSocketFactory delegate;

	public Tls12SocketFactory(SSLSocketFactory delegate) {
		this.delegate = delegate;
	}

	@Override
	public String[] getDefaultCipherSuites() {
		return delegate.getDefaultCipherSuites();
	}

	@Override
	public String[] getSupportedCipherSuites() {
		return delegate.getSupportedCipherSuites();
	}

	@Override
	public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
		return tls12(delegate.createSocket(s, host, port, autoClose));
	}

	@Override
	public Socket createSocket(String host, int port) throws IOException {
		return tls12(delegate.createSocket(host, port));
	}

	@Override
	public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
		return tls12(delegate.createSocket(host, port, localHost, localPort));
	}

	@Override
	public Socket createSocket(InetAddress host, int port) throws IOException {
		return tls12(delegate.createSocket(host, port));
	}

	@Override
	public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
		return tls12(delegate.createSocket(address, port, localAddress, localPort));
	}

	/**
	 * setEnabledProtocols replaces the whole list, so after this TLSv1.2 is the only enabled
	 * protocol rather than one added beside older ones. A socket that is not an SSLSocket is
	 * returned unchanged.
	 */
	private Socket tls12(Socket socket) {
		if (socket instanceof SSLSocket) {
			((SSLSocket) socket).setEnabledProtocols(new String[]{"TLSv1.2"});
		}
		return socket;
	}
}
