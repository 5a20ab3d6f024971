package result

import app.navigation.AppDestination

/**
 * What a back stack entry maps to: one of the app's destinations, or none (e.g. the graph itself).
 */
sealed interface EntryResult

class Found(val destination: AppDestination) : EntryResult

object Missing : EntryResult
