/*
 * Captures the enemy's position and motion relative to the gun as a value object. The first
 * factory derives the gun-relative bearing and heading from the self and enemy states through two
 * private helpers and copies distance and velocity. The second factory takes all four values
 * directly. Both leave the arrays empty, and equality and hashing use array contents, so states
 * with the same values also hash alike.
 */
package rdm.state

import robocode.util.Utils

data class State(
    val enemyBearingFromGun: Double,
    val enemyHeadingFromGun: Double,

    val enemyDistance: Double,
    val enemyVelocity: Double,

    val booleans: BooleanArray = BooleanArray(0),
    val floats: DoubleArray = DoubleArray(0)
) {
    // Arrays are compared by content rather than by reference
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // This check rejects null and other types before the cast below.
        if (javaClass != other?.javaClass) return false

        other as State

        if (enemyBearingFromGun != other.enemyBearingFromGun) return false
        if (enemyHeadingFromGun != other.enemyHeadingFromGun) return false
        if (enemyDistance != other.enemyDistance) return false
        if (enemyVelocity != other.enemyVelocity) return false
        if (!booleans.contentEquals(other.booleans)) return false
        if (!floats.contentEquals(other.floats)) return false

        return true
    }

    override fun hashCode(): Int {
        // Combines the same six fields that equals compares, using multiplier 31 and content
        // hashes for the arrays.
        var result = enemyBearingFromGun.hashCode()
        result = 31 * result + enemyHeadingFromGun.hashCode()
        result = 31 * result + enemyDistance.hashCode()
        result = 31 * result + enemyVelocity.hashCode()
        result = 31 * result + booleans.contentHashCode()
        result = 31 * result + floats.contentHashCode()
        return result
    }

    companion object {
        fun of(worldState: WorldState, selfState: SelfState, enemyState: EnemyState): State {
            val enemyBearingFromGun = calculateEnemyBearingFromGun(selfState, enemyState)
            val enemyHeadingFromGun = calculateEnemyHeadingFromGun(selfState, enemyState)

            return State(
                enemyBearingFromGun,
                enemyHeadingFromGun,

                enemyState.distance,
                enemyState.velocity
            )
        }

        fun of(
            enemyBearingFromGun: Double,
            enemyHeadingFromGun: Double,
            enemyDistance: Double,
            enemyVelocity: Double
        ): State {
            return State(
                enemyBearingFromGun,
                enemyHeadingFromGun,
                enemyDistance,
                enemyVelocity
            )
        }

        private fun calculateEnemyBearingFromGun(selfState: SelfState, enemyState: EnemyState): Double {
            // Adding the body heading turns the enemy's body-relative bearing into an absolute
            // one; for body 90, bearing 30 and gun 100, this gives 120 and a result of 20.
            val absoluteBearing = selfState.bodyState.heading + enemyState.bearing

            val gunHeading = selfState.gunState.heading

            // The difference is wrapped to within a half-turn of zero, so 350 becomes -10.
            return Utils.normalRelativeAngleDegrees(absoluteBearing - gunHeading)
        }

        private fun calculateEnemyHeadingFromGun(selfState: SelfState, enemyState: EnemyState): Double {
            val absoluteBearing = selfState.bodyState.heading + enemyState.bearing

            val enemyHeading = enemyState.heading
            // The enemy's heading is measured from the line toward it; heading 300 against
            // absolute bearing 100 gives 200, which wraps to -160.
            return Utils.normalRelativeAngleDegrees(enemyHeading - absoluteBearing)
        }
    }
}
