/*
 * Describes a gun action: whether to fire, a bullet power and a rotation.
 */
package rdm.precepts

import robocode.util.Utils

data class GunPrecept(
    val shouldFire: Boolean,
    val firePower: Double,
    val rotation: Double,
) {
    companion object {
        fun buildRandomPrecept(): GunPrecept {
            // Power falls in [0.1, 3.0) and rotation in [-20, 20).
            val firePower = Utils.getRandom().nextDouble() * 2.9 + 0.1
            val rotation = Utils.getRandom().nextDouble() * 40.0 - 20.0

            return GunPrecept(true, firePower, rotation)
        }
    }
}
