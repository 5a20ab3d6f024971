/*
 * Wraps a factory and creates the real adapter lazily from the first socket the factory accepts,
 * then reuses that single adapter for every later call. Before such a socket arrives, protocol
 * lookups return null and configuration does nothing.
 */
package ssl.adapter

import javax.net.ssl.SSLSocket

class DelegatingSocketAdapter(
  private val socketAdapterFactory: SocketAdapterFactory
) : SocketAdapter {
  private var delegate: SocketAdapter? = null

  override fun isSupported(sslSocket: SSLSocket) = socketAdapterFactory.isSupported(sslSocket)

  override fun isAvailable(): Boolean = true

  override fun getSelectedProtocol(sslSocket: SSLSocket): String? =
    findDelegate(sslSocket)?.getSelectedProtocol(sslSocket)

  override fun configureProtocols(sslSocket: SSLSocket, hostname: String?, protocols: List<String>) {
    findDelegate(sslSocket)?.configureProtocols(sslSocket, hostname, protocols)
  }

  /** Creates the delegate once, on the first socket the factory supports. */
  @Synchronized private fun findDelegate(socket: SSLSocket): SocketAdapter? {
    // Once set, the delegate is returned without re-asking the factory; synchronization stops two
    // threads from both creating one.
    if (delegate == null && socketAdapterFactory.isSupported(socket)) {
      delegate = socketAdapterFactory.createAdapter(socket)
    }
    return delegate
  }

  interface SocketAdapterFactory {
    fun isSupported(sslSocket: SSLSocket): Boolean
    fun createAdapter(sslSocket: SSLSocket): SocketAdapter
  }
}
