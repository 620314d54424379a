/*
 * Groups the radar, gun and body states of our own robot.
 */
package rdm.state

data class SelfState(
    val radarState: RadarState,
    val gunState: GunState,
    val bodyState: BodyState,
)
