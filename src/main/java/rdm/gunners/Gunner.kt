/*
 * Contract for aiming strategies: map a scan state to a firing decision, record shots and their
 * outcomes, and release resources.
 */
package rdm.gunners

import rdm.precepts.GunPrecept
import rdm.state.State

import robocode.Bullet

interface Gunner {

    fun handle(state: State): GunPrecept

    fun saveShot(bullet: Bullet, state: State, precept: GunPrecept)

    fun saveShotResult(bullet: Bullet, hit: Boolean?)

    fun dispose()
}
