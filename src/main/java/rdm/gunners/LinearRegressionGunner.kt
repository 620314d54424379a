/*
 * Computes an extra gun rotation as a linear function of bearing, direction flag and velocity
 * projection. It fires minimum-power bullets whenever the enemy is closer than MAX_DISTANCE, and
 * ignores shot feedback.
 */
package rdm.gunners

import kotlin.math.abs
import kotlin.math.sin

import rdm.precepts.GunPrecept
import rdm.state.State

import robocode.Bullet
import robocode.Rules

class LinearRegressionGunner : Gunner {

    private companion object Weights {
        private const val BIAS = -0.0001071
        private const val BEARING = 0.00605206
        private const val DIRECTION = -0.0325134
        private const val VELOCITY_PROJECTION = -0.00082069
        private const val MAX_DISTANCE = 800
    }

    override fun handle(state: State): GunPrecept {
        val rotation = this.calculateGunRotation(state)
        // The distance is converted to Float and compared with the Int 800, so any scan under 800
        // units fires.
        val shouldFire = state.enemyDistance.toFloat() < LinearRegressionGunner.MAX_DISTANCE
        return GunPrecept(shouldFire, Rules.MIN_BULLET_POWER, rotation)
    }

    override fun saveShot(bullet: Bullet, state: State, precept: GunPrecept) {
        // Do nothing
    }

    override fun saveShotResult(bullet: Bullet, hit: Boolean?) {
        // Do nothing
    }

    override fun dispose() {
        // Do nothing
    }

    private fun calculateGunRotation(state: State): Double {
        val headingFromGun = state.enemyHeadingFromGun >= 0
        val velocity = state.enemyVelocity >= 0
        // The flag is 1 when the heading offset and the velocity share a sign.
        val direction = if (headingFromGun xor velocity) 0.0 else 1.0
        val velocityProjection = abs(state.enemyVelocity) * sin(Math.toRadians(abs(state.enemyHeadingFromGun)))
        // For example, bearing 10, flag 1 and projection 0 give 0.0605206 − 0.0325134 − 0.0001071
        // = 0.0279001 as the added rotation.
        return BEARING * state.enemyBearingFromGun + 
                DIRECTION * direction + 
                VELOCITY_PROJECTION * velocityProjection +
                BIAS
    }
}
