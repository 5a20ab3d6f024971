package scope

import navigation.Navigator

/**
 * What a destination's Content gets: the navigator and the arguments its parseArgs returned.
 */
class DestinationScope(val navigator: Navigator, val args: Any?) {
    @Suppress("UNCHECKED_CAST")
    fun <T> args(): T = args as T
}
