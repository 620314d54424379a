/*
 * Checks that floatHistory keeps four velocity averages, shortest window first, as states are
 * added.
 */
package rdm.history

import kotlin.test.assertEquals

import org.junit.Test

import rdm.state.State

class HistoryCollectorImplTest {

    @Test
    fun floatHistoryHoldsTheVelocityAveragesShortestWindowFirst() {
        val collector = HistoryCollectorImpl()
        collector.addState(State.of(0.0, 0.0, 100.0, 8.0))
        collector.addState(State.of(0.0, 0.0, 100.0, 4.0))
        // With only two states every window averages both: (8 + 4) / 2 = 6.
        assertEquals(listOf(6.0, 6.0, 6.0, 6.0), collector.floatHistory)

        // Ten zeros fill the shortest window; the longer ones still hold 8 and 4: 12 / 12.
        repeat(10) { collector.addState(State.of(0.0, 0.0, 100.0, 0.0)) }
        assertEquals(listOf(0.0, 1.0, 1.0, 1.0), collector.floatHistory)
    }
}
