/*
 * Checks DelegatingSocketAdapter over ConscryptSocketAdapter.factory. It must refuse a JDK TLS
 * socket and leave its ALPN list empty. On a Conscrypt socket it must offer the protocols and
 * report the one negotiated. A self-signed EC certificate in an in-memory PKCS12 store gives both
 * the key and the trust for a loopback server and client. The blocking server side runs on another
 * thread.
 */
@file:Suppress("DEPRECATION") // X509V3CertificateGenerator: the certificate builder that bcprov alone has

package lib

import java.math.BigInteger
import java.net.InetAddress
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.Security
import java.util.Date
import java.util.concurrent.CompletableFuture
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLServerSocket
import javax.net.ssl.SSLSocket
import javax.net.ssl.TrustManagerFactory
import javax.security.auth.x500.X500Principal
import org.bouncycastle.x509.X509V3CertificateGenerator
import org.conscrypt.Conscrypt
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import ssl.adapter.ConscryptSocketAdapter
import ssl.adapter.DelegatingSocketAdapter

class SocketAdapterTest {
    @Test
    fun alpnOnConscryptSocketsOnly() {
        // self-signed key for the loopback server, trusted by the client
        val provider = Conscrypt.newProvider()
        // Generates a 256-bit EC key pair through the Conscrypt provider.
        val keyPair = KeyPairGenerator.getInstance("EC", provider).apply { initialize(256) }.generateKeyPair()
        val cert = X509V3CertificateGenerator().apply {
            setSerialNumber(BigInteger.ONE); setIssuerDN(X500Principal("CN=localhost")); setSubjectDN(X500Principal("CN=localhost"))
            // Valid from a minute ago to an hour ahead, so the time between creating the
            // certificate and the handshake cannot make it not yet valid.
            setNotBefore(Date(System.currentTimeMillis() - 60_000)); setNotAfter(Date(System.currentTimeMillis() + 3_600_000))
            setPublicKey(keyPair.public); setSignatureAlgorithm("SHA256withECDSA")
        }.generate(keyPair.private)
        // load(null) makes an empty store. The entry and the key manager both use an empty
        // password.
        val keyStore = KeyStore.getInstance("PKCS12").apply { load(null); setKeyEntry("k", keyPair.private, CharArray(0), arrayOf(cert)) }
        val context = SSLContext.getInstance("TLS", provider).apply {
            init(KeyManagerFactory.getInstance("PKIX", provider).apply { init(keyStore, CharArray(0)) }.keyManagers,
                TrustManagerFactory.getInstance("PKIX", provider).apply { init(keyStore) }.trustManagers, null)
        }

        val adapter = DelegatingSocketAdapter(ConscryptSocketAdapter.factory)
        // Robolectric tests leave Conscrypt first among the JVM's providers, where the JDK's TLS can't start
        val first = Security.getProviders()[0].takeIf { it.name == "Conscrypt" }?.also { Security.removeProvider(it.name) }
        val plain = try {
            SSLContext.getInstance("TLS", "SunJSSE").apply { init(null, null, null) }.socketFactory.createSocket() as SSLSocket
        } finally {
            // Runs in finally, so Conscrypt goes back into the first slot even if creating the JDK
            // socket throws.
            first?.let { Security.insertProviderAt(it, 1) }
        }
        // For an unsupported socket, configureProtocols leaves no application protocols set and
        // getSelectedProtocol returns null.
        assertFalse(adapter.isSupported(plain))
        adapter.configureProtocols(plain, null, listOf("h2"))
        assertEquals(0, plain.sslParameters.applicationProtocols.size)
        assertNull(adapter.getSelectedProtocol(plain))

        // Port 0 picks a free port. The backlog is 1 and the socket listens on loopback only.
        val server = context.serverSocketFactory.createServerSocket(0, 1, InetAddress.getLoopbackAddress()) as SSLServerSocket
        // accept blocks, so the server side runs on a pool thread. It offers only h2 and returns
        // the protocol agreed.
        val accepted = CompletableFuture.supplyAsync {
            (server.accept() as SSLSocket).use {
                Conscrypt.setApplicationProtocols(it, arrayOf("h2"))
                it.startHandshake()
                Conscrypt.getApplicationProtocol(it)
            }
        }
        (context.socketFactory.createSocket(InetAddress.getLoopbackAddress(), server.localPort) as SSLSocket).use {
            assertTrue(adapter.isSupported(it))
            // The client offers three protocols and the server only h2, so ALPN must settle on h2.
            adapter.configureProtocols(it, "localhost", listOf("http/1.0", "http/1.1", "h2"))
            it.startHandshake()
            assertEquals("h2", adapter.getSelectedProtocol(it))
        }
        // get waits for the server side, confirming that both ends agree on h2.
        assertEquals("h2", accepted.get())
        server.close()
    }
}
