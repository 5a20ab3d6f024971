/*
 * Adapts back-stack entries into results: each value is cast to NavBackStackEntry and mapped by
 * toEntryResult. Only Found results reach the wrapped collector, and Missing ones are dropped.
 */
package com.ramcosta.composedestinations.utils

import androidx.navigation.NavBackStackEntry
import kotlinx.coroutines.flow.FlowCollector
import mapping.toEntryResult
import result.Found
import result.Missing

internal class TransformCollector(private val collector: FlowCollector<Any?>): FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (val event = toEntryResult(value as NavBackStackEntry)) {
            is Found -> {
                collector.emit(event)
            }

            is Missing -> {
                // No-op
            }
        }
    }
}
