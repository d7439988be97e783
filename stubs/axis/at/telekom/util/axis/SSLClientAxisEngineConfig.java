/*
 * Stand-in for the SSLClientAxisEngineConfig class of the at.telekom.util.axis library, which no
 * package registry serves. Written from the connector's callers alone: the six setters, initialize
 * and being the EngineConfiguration handed to FASTConnecteur_ServiceLocator.
 */
package at.telekom.util.axis;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.Socket;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import org.apache.axis.MessageContext;
import org.apache.axis.SimpleTargetedChain;
import org.apache.axis.components.net.BooleanHolder;
import org.apache.axis.components.net.JSSESocketFactory;
import org.apache.axis.configuration.SimpleProvider;
import org.apache.axis.handlers.LogHandler;
import org.apache.axis.transport.http.HTTPSender;
import org.apache.axis.transport.http.SocketHolder;

/**
 * An Axis client configuration whose http transport (Axis sends https addresses there too) opens
 * https connections with its own key store and trust store rather than the JVM's defaults. The
 * stores are read when a connection is opened, so a wrong path or password fails that call.
 */
public class SSLClientAxisEngineConfig extends SimpleProvider {

    private String keystore;
    private String keystoreType;
    private String keystorePassword;
    private String truststore;
    private String truststoreType;
    private String truststorePassword;

    public void setKeystore(String keystore) {
        this.keystore = keystore;
    }

    public void setKeystoreType(String keystoreType) {
        this.keystoreType = keystoreType;
    }

    public void setKeystorePassword(String keystorePassword) {
        this.keystorePassword = keystorePassword;
    }

    public void setTruststore(String truststore) {
        this.truststore = truststore;
    }

    public void setTruststoreType(String truststoreType) {
        this.truststoreType = truststoreType;
    }

    public void setTruststorePassword(String truststorePassword) {
        this.truststorePassword = truststorePassword;
    }

    /**
     * Deploys the transport; with logging, Axis's LogHandler appends each request and its answer
     * to axis.log in the working directory.
     */
    public void initialize(boolean logging) {
        LogHandler journal = logging ? new LogHandler() : null;
        deployTransport("http", new SimpleTargetedChain(journal, new Sender(), journal));
    }

    private static KeyStore load(String path, String type, String password) throws Exception {
        KeyStore store = KeyStore.getInstance(type);
        try (InputStream in = new FileInputStream(path)) {
            store.load(in, password.toCharArray());
        }
        return store;
    }

    private SSLSocketFactory socketFactory() throws Exception {
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(load(keystore, keystoreType, keystorePassword), keystorePassword.toCharArray());
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(load(truststore, truststoreType, truststorePassword));
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), trust.getTrustManagers(), null);
        return context.getSocketFactory();
    }

    /** Axis's HTTP sender, but for the socket of an https address. */
    private class Sender extends HTTPSender {
        protected void getSocket(SocketHolder sockHolder, MessageContext msgContext, String protocol,
                String host, int port, int timeout, StringBuffer otherHeaders, BooleanHolder useFullURL)
                throws Exception {
            if (!"https".equalsIgnoreCase(protocol)) {
                super.getSocket(sockHolder, msgContext, protocol, host, port, timeout, otherHeaders, useFullURL);
                return;
            }
            final SSLSocketFactory factory = socketFactory();
            // JSSESocketFactory keeps Axis's proxy tunnelling; only its SSL factory is replaced.
            Socket sock = new JSSESocketFactory(getOptions()) {
                protected void initFactory() {
                    sslFactory = factory;
                }
            }.create(host, port, otherHeaders, useFullURL);
            if (timeout > 0) {
                sock.setSoTimeout(timeout);
            }
            sockHolder.setSocket(sock);
        }
    }
}
