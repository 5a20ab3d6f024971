/*
 * Collects source, passing each value through TransformCollector into this collector.
 */
package com.ramcosta.composedestinations.utils

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal suspend inline fun FlowCollector<Any?>.transformFrom(
    source: Flow<Any?>,
) = source.collect(TransformCollector(this))
