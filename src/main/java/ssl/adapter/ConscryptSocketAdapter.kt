/*
 * Sets ALPN protocols and session tickets on Conscrypt sockets and reads back the negotiated
 * protocol, leaving other sockets untouched and returning null for them. The companion factory
 * lets a DelegatingSocketAdapter build an instance only when the Conscrypt platform is supported
 * and the socket is a Conscrypt one.
 */
package ssl.adapter

import javax.net.ssl.SSLSocket
import org.conscrypt.Conscrypt
import platform.ConscryptPlatform
import platform.Platform

/**
 * A [SocketAdapter] that configures ALPN and TLS Extensions on Conscrypt sockets.
 */
class ConscryptSocketAdapter : SocketAdapter {
  companion object {
    val factory: DelegatingSocketAdapter.SocketAdapterFactory =
      object : DelegatingSocketAdapter.SocketAdapterFactory {
        // Checks both platform and socket, whereas the instance's isSupported checks only the
        // socket and isAvailable only the platform.
        override fun isSupported(sslSocket: SSLSocket) =
          ConscryptPlatform.isSupported() && Conscrypt.isConscrypt(sslSocket)

        override fun createAdapter(sslSocket: SSLSocket): SocketAdapter = ConscryptSocketAdapter()
      }
  }

  override fun isSupported(sslSocket: SSLSocket) = Conscrypt.isConscrypt(sslSocket)

  override fun isAvailable() = ConscryptPlatform.isSupported()

  override fun getSelectedProtocol(sslSocket: SSLSocket): String? {
    return if (isSupported(sslSocket)) {
      Conscrypt.getApplicationProtocol(sslSocket)
    } else {
      null
    }
  }

  override fun configureProtocols(sslSocket: SSLSocket, hostname: String?, protocols: List<String>) {
    if (isSupported(sslSocket)) {
      Conscrypt.setUseSessionTickets(sslSocket, true)
      Conscrypt.setApplicationProtocols(sslSocket, Platform
        .alpnProtocolNames(protocols)
        .toTypedArray())
    }
  }
}
