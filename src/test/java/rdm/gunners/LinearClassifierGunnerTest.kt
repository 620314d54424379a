/*
 * Tests LinearClassifierGunner on fixed State inputs: calculateProbability must land in a narrow
 * band, and handle must fire for one state and hold for another.
 */
package rdm.gunners

import org.junit.Assert
import org.junit.Test

import rdm.state.State

class LinearClassifierGunnerTest {

    @Test
    fun shouldReturnZero0_39() {
        val handler = LinearClassifierGunner()
        val state = State.of(0.3, 89.7, 609.7, 0.4)
        val prediction = handler.calculateProbability(state)
        // Both bounds are strict, so the probability must fall inside a 0.005-wide window.
        Assert.assertTrue(prediction > 0.39)
        Assert.assertTrue(prediction < 0.395)
    }

    @Test
    fun firesAtNearStillEnemyAndHoldsAtFarFastOne() {
        val handler = LinearClassifierGunner()
        Assert.assertTrue(handler.handle(State.of(0.0, 0.0, 100.0, 0.0)).shouldFire)
        Assert.assertFalse(handler.handle(State.of(0.0, 90.0, 900.0, 8.0)).shouldFire)
    }
}
