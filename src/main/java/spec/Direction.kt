package spec

/**
 * A full route (route name plus serialized argument segments) to navigate to.
 */
interface Direction {
    val route: String
}

private data class RouteDirection(override val route: String) : Direction

fun Direction(route: String): Direction = RouteDirection(route)
