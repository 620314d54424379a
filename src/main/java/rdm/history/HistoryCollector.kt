/*
 * Takes states one at a time and exposes boolean and float histories built from them.
 */
package rdm.history

import rdm.state.State

interface HistoryCollector {
    val booleanHistory: List<Boolean>
    val floatHistory: List<Double>
    fun addState(state: State)
}
