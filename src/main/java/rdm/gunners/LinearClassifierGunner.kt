/*
 * Decides whether to fire with a logistic model over the enemy's bearing from the gun, its
 * distance, a direction flag and a velocity projection. It always uses maximum power and no extra
 * rotation, and ignores shot feedback.
 */
package rdm.gunners

import kotlin.math.abs
import kotlin.math.exp
import kotlin.math.sin

import rdm.precepts.GunPrecept
import rdm.state.State

import robocode.Bullet
import robocode.Rules

class LinearClassifierGunner : Gunner {
    
    private companion object Weights {
        private const val BEARING = -0.00336388
        private const val DISTANCE = -0.00059512
        private const val DIRECTION = -0.00169745
        private const val VELOCITY_PROJECTION = -0.21801968
        private const val BIAS = 0.01398674
    }

    /**
     * The model fires when the raw score y is above ln(0.3/0.7) ≈ -0.847.
     */
    private val threshold = 0.3

    override fun handle(state: State): GunPrecept {
        return GunPrecept(this.shouldFire(state), Rules.MAX_BULLET_POWER, 0.0)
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

    private fun shouldFire(state: State): Boolean {
        // Fires when the probability of a hit is above the threshold.
        return this.calculateProbability(state) > this.threshold
    }

    fun calculateProbability(state: State): Double {
        val headingFromGun = state.enemyHeadingFromGun >= 0
        val velocity = state.enemyVelocity >= 0
        // The flag is 1 when the heading offset and the velocity have the same sign, and 0
        // otherwise.
        val direction = if (headingFromGun xor velocity) 0.0 else 1.0
        // For example, velocity -8 and heading offset 30° give 8 × sin 30° = 4.
        val velocityProjection = abs(state.enemyVelocity) * sin(Math.toRadians(abs(state.enemyHeadingFromGun)))
        val y = BEARING * state.enemyBearingFromGun + 
                DISTANCE * state.enemyDistance + 
                DIRECTION * direction +
                VELOCITY_PROJECTION * velocityProjection +
                BIAS
        return this.sigma(y)
    }

    private fun sigma(x: Double): Double {
        // Logistic function: 0 maps to 0.5, and large positive scores approach 1.
        return 1 / (1 + exp(-x))
    }
}
