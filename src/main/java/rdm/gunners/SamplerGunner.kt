/*
 * Picks a random gun precept each turn, keeps each fired bullet's state and precept, and once the
 * bullet's outcome arrives appends one labelled CSV row to the dataset file. A row is written only
 * when saveShot came before saveShotResult for that bullet and the outcome is non-null, and
 * dispose closes the writer.
 */
package rdm.gunners

import java.io.File
import java.io.PrintWriter
import java.util.Locale
import rdm.precepts.GunPrecept
import rdm.state.State
import robocode.Bullet
import robocode.RobocodeFileOutputStream
import robocode.Rules

/**
 * Сохраняет состояния и их классификацию в dataset,
 * в виде размеченных бинарной классификацией данных.
 */
class SamplerGunner(file: File) : Gunner {

    // здесь сохраняются состояния, пока не известен их результат
    // на основе результата состояния будут сохранять в датасет
    private val bulletsMap = HashMap<Bullet, Sample>()

    /**
     * Opened in append mode with auto-flush, so rows from earlier runs stay and each println
     * reaches the file at once.
     */
    private val writer: PrintWriter = PrintWriter(RobocodeFileOutputStream(file.path, true), true)

    override fun handle(state: State) = GunPrecept.buildRandomPrecept()

    override fun saveShot(bullet: Bullet, state: State, precept: GunPrecept) {
        bulletsMap[bullet] = Sample(state, precept)
    }

    override fun saveShotResult(bullet: Bullet, hit: Boolean?) {
        // The entry is removed whether or not a row was written, so a null outcome just discards
        // the sample.
        hit?.let { bulletsMap[bullet]?.let { writeSampleToFile(it, hit) } }
        bulletsMap.remove(bullet)
    }

    override fun dispose() {
        writer.close()
    }

    private fun writeSampleToFile(sample: Sample, hit: Boolean) {
        val features = formatMainFeatures(sample, hit) +
                formatBooleans(sample.state.booleans) +
                formatFloats(sample.state.floats)
        writer.println(features)
    }

    private fun formatMainFeatures(sample: Sample, hit: Boolean): String {
        val state = sample.state
        val precept = sample.precept
        val bulletSpeed = Rules.getBulletSpeed(precept.firePower)
        val gunHeat = Rules.getGunHeat(precept.firePower)
        // On a miss, damage and hit bonus are 0.0, matching the 0.0 label in the first column.
        val damage = if (hit) Rules.getBulletDamage(precept.firePower) else 0.0
        val hitBonus = if (hit) Rules.getBulletHitBonus(precept.firePower) else 0.0
        // Locale.ROOT keeps the decimal point a dot, so commas only separate columns; for a hit at
        // power 3.0 the row starts 1.0,3.000000 and the bullet speed column is 20 - 3*3 =
        // 11.000000.
        return String.format(Locale.ROOT, "%.1f,%f,%f,%f,%f,%f,%f,%f,%f,%f,%f",
                if (hit) 1.0 else 0.0, precept.firePower, precept.rotation, bulletSpeed,
                gunHeat, damage, hitBonus, state.enemyBearingFromGun,
                state.enemyHeadingFromGun, state.enemyDistance, state.enemyVelocity)
    }

    private fun formatBooleans(booleans: BooleanArray): String {
        val builder = StringBuilder()
        for (value in booleans)
            // Each flag becomes its own column, written as ,1.0 or ,0.0 with a leading comma.
            builder.append(String.format(Locale.ROOT, ",%.1f", if (value) 1.0 else 0.0))
        return builder.toString()
    }

    private fun formatFloats(floats: DoubleArray): String {
        val builder = StringBuilder()
        for (value in floats)
            builder.append(String.format(Locale.ROOT, ",%f", value))
        return builder.toString()
    }

    private data class Sample(val state: State, val precept: GunPrecept)

    companion object Constants {
        const val FILE_NAME = "dataset.csv"
    }

}
