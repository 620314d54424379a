/*
 * Saves one shot and its hit under a German default locale, then checks that the CSV row has
 * eleven columns holding plain decimal numbers.
 */
package rdm.gunners

import java.io.File
import java.io.FileOutputStream
import java.util.Locale
import net.sf.robocode.core.ContainerBase
import net.sf.robocode.security.IThreadManagerBase
import org.junit.Assert
import org.junit.Test

import rdm.precepts.GunPrecept
import rdm.state.State
import robocode.Bullet

class SamplerGunnerTest {

    // Hands the robot's file stream to a plain file, as the engine's thread manager does in a battle.
    private class FileThreadManager : IThreadManagerBase {
        override fun isSafeThread() = true
        override fun createRobotFileStream(fileName: String, append: Boolean) = FileOutputStream(fileName, append)
    }

    /**
     * Answers every getBaseComponent call with a FileThreadManager cast to the requested type.
     */
    private class Container : ContainerBase() {
        override fun <T> getBaseComponent(type: Class<T>): T = type.cast(FileThreadManager())
    }

    @Test
    fun writesElevenColumnsWithDecimalPointsInAnyLocale() {
        val file = File.createTempFile("dataset", ".csv")
        val locale = Locale.getDefault()
        ContainerBase.instance = Container()
        Locale.setDefault(Locale.GERMANY)
        try {
            val gunner = SamplerGunner(file)
            val bullet = Bullet(0.0, 0.0, 0.0, 3.0, "rdm.Grasshopper", null, true, 1)
            gunner.saveShot(bullet, State.of(10.5, 90.0, 300.0, 8.0), GunPrecept(true, 3.0, 1.5))
            gunner.saveShotResult(bullet, true)
            gunner.dispose()
        } finally {
            // Restores the locale and clears the container even when the gunner throws, so later
            // tests see neither.
            Locale.setDefault(locale)
            ContainerBase.instance = null
        }
        val row = file.readLines().single().split(",")
        file.delete()
        Assert.assertEquals(11, row.size)
        Assert.assertEquals("1.0", row[0])
        // Columns 7 and 10 hold the first and last State.of values, 10.5 and 8.0.
        Assert.assertEquals(10.5, row[7].toDouble(), 0.0)
        Assert.assertEquals(8.0, row[10].toDouble(), 0.0)
    }
}
