package rdm.gunners

import java.io.IOException
import java.nio.FloatBuffer
import java.nio.file.Files
import java.nio.file.Path
import kotlin.system.exitProcess
import rdm.precepts.GunPrecept
import rdm.state.State
import robocode.Bullet

class TensorFlowGunner : Gunner {

    /**
     * Index 0 is read as the fire score and index 1 as the gun rotation.
     */
    private val outputBuffer = FloatBuffer.allocate(2)

    override fun handle(state: State): GunPrecept {
        // Same order as the last four main columns written by SamplerGunner: bearing, heading,
        // distance, velocity.
        val input = FloatArray(4)
        with(state) {
            input[0] = enemyBearingFromGun.toFloat()
            input[1] = enemyHeadingFromGun.toFloat()
            input[2] = enemyDistance.toFloat()
            input[3] = enemyVelocity.toFloat()
        }

        // Fires only when the score is strictly above 0.9.
        val shouldFire = outputBuffer.get(0) > 0.9 // whether we should shoot or not
        val gunRotation = outputBuffer.get(1).toDouble() // how far to rotate the gun
        return GunPrecept(shouldFire, gunRotation, 0.0)
    }

    override fun saveShot(bullet: Bullet, state: State, precept: GunPrecept) {}

    override fun saveShotResult(bullet: Bullet, hit: Boolean?) {}

    override fun dispose() {}

    companion object {

        private val GUN_MODEL = "models/gun.pb"

        /**
         * On a read error this prints the trace and ends the whole process with status 1. It never
         * returns normally.
         */
        private fun readAllBytesOrExit(path: Path): ByteArray {
            try {
                return Files.readAllBytes(path)
            } catch (exception: IOException) {
                exception.printStackTrace()
                exitProcess(1)
            }
        }
    }
}
