/*
 * Averages the latest size values using a circular buffer and a running sum, so each add takes
 * constant time; the average is NaN before any add.
 */
package rdm.history.utils

class MovingAverage(size: Int) {
    private val window = DoubleArray(size)
    private var sum = 0.0
    private var fill = 0
    private var position = 0;

    val average: Double
        get() {
            return sum / fill
        }

    fun add(number: Double) {
        // When the buffer is full, the slot about to be overwritten holds the oldest value, so
        // that value leaves the sum.
        if (fill == window.size)
            sum -= window[position]
        else
            fill++;

        sum += number
        window[position] = number
        position++

        if (position == window.size)
            position = 0
    }
}
