/*
 * Feeds each added state's enemy velocity into moving averages over 10, 100, 1000 and 10000 values
 * and reports their current averages, in that order, as the float history; the boolean history is
 * always empty. Both lists are rebuilt on every read.
 */
package rdm.history

import rdm.history.utils.MovingAverage
import rdm.history.utils.RangeCollector
import rdm.state.State

class HistoryCollectorImpl : HistoryCollector {

    override val booleanHistory: List<Boolean>
        get() = extractBooleans()

    override val floatHistory: List<Double>
        get() = extractFloats()

    private val velocityAverages = ArrayList<MovingAverage>().apply {
        for (size in RANGES) {
            add(MovingAverage(size))
        }
    }

    private val enemyRangeX = RangeCollector()
    private val enemyRangeY = RangeCollector()

    override fun addState(state: State) {
        addVelocity(state.enemyVelocity)
    }

    private fun extractBooleans() = emptyList<Boolean>()

    private fun extractFloats() = getVelocities().toList()

    private fun addVelocity(velocity: Double) {
        for (movingAverage in velocityAverages) {
            movingAverage.add(velocity)
        }
    }

    /**
     * Index i pairs with RANGES[i], so the first value comes from the 10-sample window and the
     * last from the 10000-sample one.
     */
    private fun getVelocities() = DoubleArray(RANGES.size) { velocityAverages[it].average }

    companion object {
        private const val EXTRA_SHORT = 10
        private const val SHORT = 100
        private const val MIDDLE = 1000
        private const val LONG = 10000
        private const val EXTRA_LONG = 100000

        private val RANGES = listOf(EXTRA_SHORT, SHORT, MIDDLE, LONG)
    }

}
