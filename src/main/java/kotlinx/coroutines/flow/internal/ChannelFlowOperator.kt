package kotlinx.coroutines.flow.internal

import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.newCoroutineContext

/**
 * Collects an upstream flow and uses a channel only when the capacity or the context requires one.
 */
internal abstract class ChannelFlowOperator<S, T>(
    @JvmField val flow: Flow<S>,
    context: CoroutineContext,
    capacity: Int,
    onBufferOverflow: BufferOverflow
) : ChannelFlow<T>(context, capacity, onBufferOverflow) {
    // Changes collecting context upstream to the specified newContext, while collecting in the original context
    override suspend fun collect(collector: FlowCollector<T>) {
        // Fast-path: When channel creation is not needed we can simply collect the upstream
        // 如果Flow容量合适，就直接收集数据
        if (capacity == Channel.OPTIONAL_CHANNEL) {
            val collectContext = coroutineContext
            // Merges this operator's context onto the collector's context, so matching elements
            // leave it equal to the caller's.
            val newContext = collectContext.newCoroutineContext(context) // compute resulting collect context
            // 当上下文相等直接开始收集数据
            if (newContext == collectContext)
                // Same context: collect upstream directly, with no channel and no context switch.
                return flowCollect(collector)
            // 当拦截器相等没有更新线程的时候使用此方法
            if (newContext[ContinuationInterceptor] == collectContext[ContinuationInterceptor])
                // Same dispatcher: run upstream in newContext without redispatching, avoiding a
                // channel.
                return collectWithContextUndispatched(collector, newContext)
        }
        // Any other case produces through a channel in a separate coroutine.
        super.collect(collector)
    }

    // 创建一个SendingCollector进行flowCollect
    override suspend fun collectTo(scope: ProducerScope<T>) =
        flowCollect(SendingCollector(scope))

    protected abstract suspend fun flowCollect(collector: FlowCollector<T>)

    // Runs flowCollect in newContext without dispatching, emitting back into the original context
    suspend fun collectWithContextUndispatched(
        collector: FlowCollector<T>,
        newContext: CoroutineContext
    ) {
        // Emissions are switched back to the caller's context before reaching the collector.
        withContextUndispatched(newContext, collector.withUndispatchedContextCollector(coroutineContext)) {
            flowCollect(it)
        }
    }

    override fun toString(): String = "$flow -> ${super.toString()}"
}

// Emits into the downstream collector in emitContext, switching to it without dispatching.
private fun <T> FlowCollector<T>.withUndispatchedContextCollector(emitContext: CoroutineContext): FlowCollector<T> {
    val downstream = this
    return FlowCollector { value -> withContextUndispatched(emitContext, value) { downstream.emit(it) } }
}
