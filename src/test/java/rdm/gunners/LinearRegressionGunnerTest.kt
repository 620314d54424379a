/*
 * Checks that the gunner fires at power 0.1 at the 300 input and holds fire at 800.
 */
package rdm.gunners

import org.junit.Assert
import org.junit.Test

import rdm.precepts.GunPrecept
import rdm.state.State

class LinearRegressionGunnerTest {

    @Test
    fun leadsWithTheModelsRotationAndHoldsFromMaxDistance() {
        val gunner = LinearRegressionGunner()
        val near = gunner.handle(State.of(10.0, 90.0, 300.0, 8.0))
        // Rotation comes from the result itself, so only the fire flag and power are compared
        // here.
        Assert.assertEquals(GunPrecept(true, 0.1, near.rotation), near)
        Assert.assertEquals(0.0213, near.rotation, 0.0001)

        Assert.assertFalse(gunner.handle(State.of(10.0, 90.0, 800.0, 8.0)).shouldFire)
    }
}
