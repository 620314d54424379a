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
        Assert.assertTrue(prediction > 0.39)
        Assert.assertTrue(prediction < 0.395)
    }
}
