/*
 * Checks that kotlinx.coroutines' ChannelFlowOperator class is loaded from a directory rather than
 * from a jar. It then runs flows that go through it (flowOn, buffer and mapLatest) to show they
 * still give the usual results. runBlocking's CoroutineName "down" names the collector's context.
 */
package lib

import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

class ChannelFlowOperatorTest {
    @OptIn(ExperimentalCoroutinesApi::class)
    @Test
    fun libraryFlowsWorkOverProjectClass() = runBlocking(CoroutineName("down")) {
        // This is the location the class was loaded from; a path ending in .jar would mean the
        // library's own copy was used.
        val source = Class.forName("kotlinx.coroutines.flow.internal.ChannelFlowOperator").protectionDomain.codeSource.location
        assertFalse(source.path, source.path.endsWith(".jar"))

        // flowOn with the same dispatcher: upstream runs in its context, downstream gets the caller's
        val names = flow { emit(currentCoroutineContext()[CoroutineName]?.name) }
            .flowOn(CoroutineName("up")).map { it to currentCoroutineContext()[CoroutineName]?.name }.toList()
        // The emit ran under "up", set by flowOn, while map ran in the collector's "down" context.
        assertEquals(listOf("up" to "down"), names)
        // Order is kept across the dispatcher switch and the one-slot buffer: 1, 2, 3 doubled
        // gives 2, 4, 6.
        assertEquals(listOf(2, 4, 6), flowOf(1, 2, 3).map { it * 2 }.flowOn(Dispatchers.Default).buffer(1).toList())
        // mapLatest drops an unfinished transform when a newer value arrives. These transforms
        // finish at once, so both values come through.
        assertEquals(listOf("1", "2"), flowOf(1, 2).mapLatest { it.toString() }.toList())
    }
}
