package ssl.adapter

import javax.net.ssl.SSLSocket

/** Configures TLS extensions (ALPN) on the sockets of one TLS implementation. */
interface SocketAdapter {
  /** Whether this adapter's TLS implementation can be used here. */
  fun isAvailable(): Boolean

  /** Whether [sslSocket] belongs to this adapter's TLS implementation. */
  fun isSupported(sslSocket: SSLSocket): Boolean

  /** The protocol the handshake selected through ALPN, or null. */
  fun getSelectedProtocol(sslSocket: SSLSocket): String?

  /** Offers [protocols] through ALPN on [sslSocket], before its handshake. */
  fun configureProtocols(sslSocket: SSLSocket, hostname: String?, protocols: List<String>)
}
