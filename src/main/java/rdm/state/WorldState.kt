package rdm.state

/**
 * The battle field as the gunners see it. No gunner reads anything from it yet.
 */
class WorldState
