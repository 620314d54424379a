package rdm.state

/**
 * heading is the body's absolute heading in degrees.
 */
data class BodyState(
    val heading: Double,
)
