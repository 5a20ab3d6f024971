/*
 * Removes the observer from its lifecycle when Compose disposes of the effect that returned this
 * object, which stops its callbacks.
 */
package app.ui.detail

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle

class LifecycleObserverDisposable(
    private val lifecycle: Lifecycle,
    private val lifecycleObserver: DefaultLifecycleObserver
) : DisposableEffectResult {
    override fun dispose() {
        lifecycle.removeObserver(lifecycleObserver)
    }
}
