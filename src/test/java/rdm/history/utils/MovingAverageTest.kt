/*
 * Checks the average while the size-3 window fills and then while it slides.
 */
package rdm.history.utils

import kotlin.test.assertEquals

import org.junit.Test

class MovingAverageTest {
    @Test
    fun testMovingAverage() {
        val size = 3
        val movingAverage = MovingAverage(size)

        movingAverage.add(3.0)
        assertEquals(3.0, movingAverage.average)

        movingAverage.add(4.0)
        assertEquals(3.5, movingAverage.average)

        movingAverage.add(8.0)
        assertEquals(5.0, movingAverage.average)

        // The fourth value evicts 3.0, so the window is 4, 8 and 1, with an average of 13/3; next,
        // 4.0 leaves, giving 3.
        movingAverage.add(1.0)
        assertEquals(4.333333333333333, movingAverage.average)

        movingAverage.add(0.0)
        assertEquals(3.0, movingAverage.average)
    }
}
