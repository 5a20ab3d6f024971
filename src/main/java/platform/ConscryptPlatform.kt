package platform

import org.conscrypt.Conscrypt

object ConscryptPlatform {
  /** True when Conscrypt's native library loads on this machine. */
  fun isSupported(): Boolean = Conscrypt.isAvailable()
}
