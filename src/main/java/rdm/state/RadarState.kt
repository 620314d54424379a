package rdm.state

/**
 * The robot's radar. No gunner reads anything from it yet.
 */
class RadarState
