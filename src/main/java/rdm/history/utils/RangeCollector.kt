/*
 * Tracks the smallest and largest values added so far; both stay NaN until the first add seeds
 * them.
 */
package rdm.history.utils

import kotlin.math.max
import kotlin.math.min

class RangeCollector {
    var minimum: Double = Double.NaN
        private set

    var maximum: Double = Double.NaN
        private set

    fun add(number: Double) {
        minimum = if (minimum.isNaN()) number else min(minimum, number)
        maximum = if (maximum.isNaN()) number else max(maximum, number)
    }
}
