/*
 * Feeds values in order and checks the minimum and maximum after each one.
 */
package rdm.history.utils

import kotlin.test.assertEquals

import org.junit.Test

class RangeCollectorTest {

    /**
     * mapOf keeps insertion order, so the keys are added in order; each pair is the expected
     * minimum, then maximum, after that add.
     */
    private val map = mapOf(
        3.0 to (3.0 to 3.0),
        2.0 to (2.0 to 3.0),
        4.0 to (2.0 to 4.0),
        -5.0 to (-5.0 to 4.0),
        7.0 to (-5.0 to 7.0)
    )

    @Test
    fun testMinMaxCollector() {
        val collector = RangeCollector()

        for (i in map) {
            val addition = i.key
            val (min, max) = i.value

            collector.add(addition)

            assertEquals(min, collector.minimum)
            assertEquals(max, collector.maximum)
        }
    }
}
