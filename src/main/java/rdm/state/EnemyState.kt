package rdm.state

/**
 * The enemy as one scan saw it: heading and bearing in degrees, the bearing relative to our body.
 */
data class EnemyState(
    val heading: Double,
    val bearing: Double,
    val distance: Double,
    val velocity: Double,
)
