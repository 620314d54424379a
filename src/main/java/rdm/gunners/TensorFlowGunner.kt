package rdm.gunners

import java.io.IOException
import java.nio.FloatBuffer
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.Paths
import kotlin.system.exitProcess
import org.tensorflow.Graph
import org.tensorflow.Session
import org.tensorflow.ndarray.Shape
import org.tensorflow.ndarray.buffer.DataBuffers
import org.tensorflow.proto.GraphDef
import org.tensorflow.types.TFloat32
import rdm.precepts.GunPrecept
import rdm.state.State
import robocode.Bullet
import robocode.Rules

class TensorFlowGunner : Gunner {

    /**
     * Index 0 is read as the fire score and index 1 as the gun rotation.
     */
    private val outputBuffer = FloatBuffer.allocate(2)

    /**
     * The model is read once, when the gunner is made, and runs in one session until dispose.
     */
    private val graph = Graph().apply {
        importGraphDef(GraphDef.parseFrom(readAllBytesOrExit(Paths.get(GUN_MODEL))))
    }
    private val session = Session(this.graph)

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
        TFloat32.tensorOf(Shape.of(1, 4), DataBuffers.of(*input)).use { inputTensor ->
            this.session.runner().feed("input", inputTensor).fetch("output").run().use { result ->
                (result.get(0) as TFloat32).copyTo(DataBuffers.of(this.outputBuffer))
            }
        }

        // Fires only when the score is strictly above 0.9.
        val shouldFire = outputBuffer.get(0) > 0.9 // whether we should shoot or not
        val gunRotation = outputBuffer.get(1).toDouble() // how far to rotate the gun
        // Power is the maximum, as in the other gunners whose model leaves it to a constant.
        return GunPrecept(shouldFire, Rules.MAX_BULLET_POWER, gunRotation)
    }

    override fun saveShot(bullet: Bullet, state: State, precept: GunPrecept) {}

    override fun saveShotResult(bullet: Bullet, hit: Boolean?) {}

    override fun dispose() {
        this.session.close()
        this.graph.close()
    }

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
