package rdm.state

/**
 * heading is the gun's absolute heading in degrees.
 */
data class GunState(
    val heading: Double,
)
