/*
 * Drives a Robocode tank that locks its radar and gun on the scanned enemy, fires through a
 * pluggable Gunner, and moves between target points. The run loop repeatedly re-issues a move
 * toward the shared point field. onScannedRobot changes that point whenever it detects the enemy
 * firing. Aiming takes two steps: one scan turns the gun and stores the pending precept in
 * lastPrecept, and a later scan fires once the turn is done. Bullet events pass each outcome back
 * to the gunner.
 */
package rdm

import java.awt.Color
import java.io.IOException

import kotlin.math.atan
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.hypot
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt
import kotlin.math.tan

import rdm.gunners.Gunner
import rdm.gunners.MaxBulletPowerGunner
import rdm.gunners.SamplerGunner
import rdm.precepts.GunPrecept
import rdm.state.BodyState
import rdm.state.EnemyState
import rdm.state.GunState
import rdm.state.RadarState
import rdm.state.SelfState
import rdm.state.State
import rdm.state.WorldState

import robocode.AdvancedRobot
import robocode.BattleEndedEvent
import robocode.BulletHitBulletEvent
import robocode.BulletHitEvent
import robocode.BulletMissedEvent
import robocode.HitRobotEvent
import robocode.Rules
import robocode.ScannedRobotEvent
import robocode.exception.AbortedException
import robocode.exception.DeathException
import robocode.exception.WinException
import robocode.util.Utils

class Grasshopper : AdvancedRobot() {

    /**
     * Chosen once at the start of run and disposed when run exits or the battle ends.
     */
    private lateinit var gunner: Gunner
    /**
     * Movement target that the run loop steers toward on every tick; onScannedRobot replaces it
     * when an enemy shot is detected.
     */
    private lateinit var point: Pair<Double, Double>
    /**
     * Aim that is waiting to be fired, as the state and precept it was computed from; null means
     * no shot is pending and a new precept may be taken.
     */
    private var lastPrecept: Pair<State, GunPrecept>? = null
    /**
     * Enemy energy at the previous scan, starting at Robocode's usual 100; a drop against this
     * value is read as the enemy firing.
     */
    private var prevEnergy = 100.0

    override fun run() {
        this.gunner = buildHandler()
        this.point = Pair(this.x, this.y)
        try {
            setBodyColor(Color.ORANGE)
            setGunColor(Color.RED)
            setRadarColor(Color.BLACK)
            setBulletColor(Color.WHITE)
            setAdjustGunForRobotTurn(true)
            setAdjustRadarForGunTurn(true)
            this.lastPrecept = null
            // Spins the radar until the first scan; lockRadarOnTarget takes over from then on.
            setTurnRadarRightRadians(Double.POSITIVE_INFINITY)
            // Each pass queues the move toward the current point, and execute ends the turn.
            while (true) {
                setMoveTo(point)
                execute()
            }
        } catch (e: WinException) {
            throw e
        } catch (e: DeathException) {
            throw e
        } catch (e: AbortedException) {
            throw e
        } catch (t: Throwable) {
            t.printStackTrace()
            System.exit(1)
        } finally {
            this.gunner.dispose()
        }
    }

    override fun onHitRobot(e: HitRobotEvent?) {
        // Do nothing
    }

    override fun onBattleEnded(e: BattleEndedEvent?) {
        try {
            this.gunner.dispose()
        } catch (t: Throwable) {
            t.printStackTrace()
            System.exit(1)
        }
    }

    override fun onScannedRobot(e: ScannedRobotEvent?) {
        val enemyEnergyDrop = prevEnergy - e!!.energy
        // For example, energy going from 100 to 98 gives a drop of 2, which counts as a shot; a
        // drop of 0 or above 3 does not.
        val shotDetected = enemyEnergyDrop > 0 && enemyEnergyDrop <= Rules.MAX_BULLET_POWER
        if (shotDetected) {
            // If the robot is standing still, it picks a new evasive point; if it is still moving,
            // the target becomes the current position, so it stops.
            this.point = if (this.distanceRemaining == 0.0) {
                buildSafePoint(e)
            } else {
                Pair(this.x, this.y)
            }
        }
        prevEnergy = e.energy
        try {
            lockRadarOnTarget(e)
            val state = buildState(e)
            val precept = this.gunner.handle(state)
            // A new precept is only taken when no aim is pending; otherwise this scan just tries
            // to fire the stored one.
            if (this.lastPrecept == null) {
                if (canFire() && precept.shouldFire) {
                    // Only turns the gun here; the bullet is fired on a later scan by
                    // fireIfGunRotationDone.
                    lockGunOnTarget(e, precept.rotation)
                    this.lastPrecept = Pair(state, precept)
                } else {
                    // Keeps the gun tracking the enemy with no offset while it is not firing.
                    lockGunOnTarget(e, 0.0)
                }
            } else {
                // The pending aim is cleared only when a bullet was really created; otherwise
                // firing is retried on the next scan.
                if (fireIfGunRotationDone(this.lastPrecept!!)) {
                    this.lastPrecept = null
                }
            }
        } catch (t: Throwable) {
            t.printStackTrace()
            System.exit(1)
        }
    }

    override fun onBulletHit(event: BulletHitEvent?) {
        val bullet = event!!.bullet
        this.gunner.saveShotResult(bullet, true)
    }

    override fun onBulletHitBullet(event: BulletHitBulletEvent?) {
        val bullet = event!!.bullet
        // null marks a bullet that was stopped by another bullet, so it counts as neither a hit
        // nor a miss.
        this.gunner.saveShotResult(bullet, null)
    }

    override fun onBulletMissed(event: BulletMissedEvent?) {
        val bullet = event!!.bullet
        this.gunner.saveShotResult(bullet, false)
    }

    private fun fireIfGunRotationDone(precept: Pair<State, GunPrecept>): Boolean {
        // Fires only once the gun has nearly finished turning, so the bullet follows the planned
        // aim; saveShot links the bullet to its state for later saveShotResult calls.
        if (Utils.isNear(this.gunTurnRemaining, 0.0)) {
            val bullet = setFireBullet(precept.second.firePower)
            if (bullet != null) {
                this.gunner.saveShot(bullet, precept.first, precept.second)
            }
            return bullet != null
        } else {
            return false
        }
    }

    private fun buildRandomPoint(): Pair<Double, Double> {
        return Pair(100.0 + Utils.getRandom().nextInt(600), 100.0 + Utils.getRandom().nextInt(400))
    }

    private fun buildSafePoint(event: ScannedRobotEvent): Pair<Double, Double> {
        // Absolute bearing to the enemy, in degrees clockwise from north.
        val absoluteBearing = this.heading + event.bearing
        // Draws two random candidates and keeps the one nearer the battlefield centre, which
        // biases movement away from the walls.
        val point1 = buildSafePoint(absoluteBearing)
        val point2 = buildSafePoint(absoluteBearing)
        val d1 = sqrt((point1.first - this.battleFieldWidth/2).pow(2) + (point1.second - this.battleFieldHeight/2).pow(2))
        val d2 = sqrt((point2.first - this.battleFieldWidth/2).pow(2) + (point2.second - this.battleFieldHeight/2).pow(2))
        return if (d1 < d2) point1 else point2
    }

    private fun buildSafePoint(absoluteBearing: Double): Pair<Double, Double> {
        // Points roughly at right angles to the enemy bearing, jittered by -30 to +29 degrees.
        val directionRad = Math.toRadians(absoluteBearing - 90 + Utils.getRandom().nextInt(60) - 30)
        val rawDistance = 50 + Utils.getRandom().nextInt(200)
        // A random sign sends the robot to either side, 50 to 249 units away.
        val distance = if (Utils.getRandom().nextBoolean()) rawDistance else -rawDistance
        // Uses sin for x and cos for y because Robocode headings run clockwise from north.
        val dx = distance * sin(directionRad)
        val dy = distance * cos(directionRad)
        // Clamps x to 50..750 and y to 50..550.
        val targetX = max(50.0, min(750.0, this.x + dx))
        val targetY = max(50.0, min(550.0, this.y + dy))
        return Pair(targetX, targetY)
    }

    private fun canFire(): Boolean {
        return this.gunHeat <= 0
    }

    private fun buildHandler(): Gunner {
        return if (Constants.SAMPLING) {
            try {
                val file = getDataFile(SamplerGunner.FILE_NAME)
                SamplerGunner(file)
            } catch (e: IOException) {
                System.err.println(e.message)
                System.exit(1)
                // The throw is never reached after exit, but it gives the catch branch a type that
                // the expression accepts.
                throw e
            }
        } else {
            MaxBulletPowerGunner()
        }
    }

    private fun buildState(e: ScannedRobotEvent): State {
        return State.of(
            worldState = WorldState(),
            selfState = SelfState(
                radarState = RadarState(),
                gunState = GunState(this.gunHeading),
                bodyState = BodyState(this.heading)
            ),
            enemyState = EnemyState(
                heading = e.heading,
                bearing = e.bearing,
                distance = e.distance,
                velocity = e.velocity
            )
        )
    }

    private fun lockGunOnTarget(event: ScannedRobotEvent, anticipation: Double) {
        val angle = this.heading + event.bearing
        // The bearing is normalised to ±180 degrees and then offset by the anticipation in
        // degrees; for example, heading 90, bearing -30 and gun heading 100 give a turn of -40
        // plus the anticipation.
        val gunTurn = Utils.normalRelativeAngleDegrees(angle - this.gunHeading) + anticipation
        this.setTurnGunRight(gunTurn)
    }

    private fun lockRadarOnTarget(event: ScannedRobotEvent) {
        val radarTurn = headingRadians + event.bearingRadians - radarHeadingRadians
        // Turning twice the offset overshoots the enemy: a 10° offset becomes a 20° turn, so the
        // radar sweeps back over it and keeps scanning it.
        setTurnRadarRightRadians(RADAR_LOCK_FACTOR * Utils.normalRelativeAngle(radarTurn))
    }

    private fun setMoveTo(x: Double, y: Double) {        
        // to point
        val distX = x - this.x
        val distY = y - this.y
        
        // translate to robot
        val targetAngle = atan2(distX, distY)
        val angle = Utils.normalRelativeAngle(targetAngle - headingRadians)
        val distance = hypot(distX, distY)
        
        // smooth towards
        val turnAngle = atan(tan(angle))
        setTurnRightRadians(turnAngle)
        if (angle == turnAngle) {
            this.setAhead(distance)
        } else {
            this.setBack(distance)
        }
    }

    private fun setMoveTo(p: Pair<Double, Double>) {
        this.setMoveTo(p.first, p.second)
    }

    companion object Constants {
        private const val RADAR_LOCK_FACTOR = 2.0
        /**
         * False by default, so buildHandler creates a MaxBulletPowerGunner.
         */
        private var SAMPLING = false
    }
}
