package mapping

import androidx.navigation.NavBackStackEntry
import app.navigation.appDestinations
import result.EntryResult
import result.Found
import result.Missing

fun toEntryResult(entry: NavBackStackEntry): EntryResult =
    appDestinations.firstOrNull { it.routePattern == entry.destination.route }?.let { Found(it) } ?: Missing
