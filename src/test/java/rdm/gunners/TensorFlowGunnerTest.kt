/*
 * Runs the shipped model: at the 300 input it fires at power 3 with rotation near 0.0604, and at
 * 700 it holds fire.
 */
package rdm.gunners

import org.junit.Assert
import org.junit.Test

import rdm.state.State

class TensorFlowGunnerTest {

    @Test
    fun runsTheShippedModelOnEveryCall() {
        val gunner = TensorFlowGunner()
        try {
            val near = gunner.handle(State.of(10.0, 90.0, 300.0, 8.0))
            Assert.assertTrue(near.shouldFire)
            Assert.assertEquals(3.0, near.firePower, 0.0)
            Assert.assertEquals(0.0604, near.rotation, 0.0001)

            Assert.assertFalse(gunner.handle(State.of(10.0, 90.0, 700.0, 8.0)).shouldFire)
        } finally {
            // Releases the model even when an assertion fails.
            gunner.dispose()
        }
    }
}
