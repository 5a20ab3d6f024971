package platform

object Platform {
  /** The protocol names to offer through ALPN: http/1.0 is never negotiated there, so it is left out. */
  fun alpnProtocolNames(protocols: List<String>): List<String> = protocols.filter { it != "http/1.0" }
}
