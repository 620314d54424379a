/*
 * Holds a hit flag, which may be null, and four enemy values measured relative to the gun.
 */
package rdm.state

data class MainFeatures(
    val hit: Boolean?,
    val enemyBearingFromGun: Double,
    val enemyHeadingFromGun: Double,
    val enemyDistance: Double,
    val enemyVelocity: Double,
)
