package app.net.tls;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * Wraps a factory so every socket it creates, on every createSocket overload, goes through
 * restrictToTls.
 */
public class SslStrippingSocketFactory extends SSLSocketFactory {

    public final SSLSocketFactory delegate;

    public SslStrippingSocketFactory(SSLSocketFactory delegate) {
        this.delegate = delegate;
    }

    /**
     * Disables every enabled protocol whose name contains "ssl".
     *
     * If no other protocol would remain, the enabled protocols are left as they were.
     */
    public final Socket restrictToTls(Socket socket) {
        // Plain sockets have no protocol list and are returned unchanged.
        if (!(socket instanceof SSLSocket)) {
            return socket;
        }
        SSLSocket ssl = (SSLSocket) socket;

        String[] restrictedProtocols = ssl.getEnabledProtocols();
        List<String> enabledTlsProtocols = new ArrayList<>(Arrays.asList(restrictedProtocols));
        for (Iterator<String> i = enabledTlsProtocols.iterator(); i.hasNext(); ) {
            String protocol = i.next();
            // Matching is case-insensitive, so names like "SSLv3" are removed while "TLSv1.2"
            // stays.
            if (protocol.toLowerCase().contains("ssl")) {
                i.remove();
            }
        }

        // If every enabled name contained "ssl", restrictedProtocols still holds the full
        // enabled list, so the socket is never left with nothing enabled.
        if (!enabledTlsProtocols.isEmpty()) {
            restrictedProtocols = new String[enabledTlsProtocols.size()];
            enabledTlsProtocols.toArray(restrictedProtocols);
        }

        // This keeps only protocols the delegate had enabled; TLS versions the delegate had
        // turned off stay off.
        ssl.setEnabledProtocols(restrictedProtocols);
        return socket;
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        return restrictToTls(delegate.createSocket(s, host, port, autoClose));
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
    public Socket createSocket(String host, int port) throws IOException {
        return restrictToTls(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return restrictToTls(delegate.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return restrictToTls(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return restrictToTls(delegate.createSocket(address, port, localAddress, localPort));
    }

}
