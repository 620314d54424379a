/*
 * Baseline strategy that asks to fire at maximum bullet power on every scan with no aim offset,
 * and ignores all shot recording and cleanup.
 */
package rdm.gunners

import rdm.precepts.GunPrecept
import rdm.state.State

import robocode.Bullet
import robocode.Rules

class MaxBulletPowerGunner: Gunner {

    override fun handle(state: State): GunPrecept {
        return GunPrecept(true, Rules.MAX_BULLET_POWER, 0.0)
    }

    override fun saveShot(bullet: Bullet, state: State, precept: GunPrecept) {
        // Do nothing
    }

    override fun saveShotResult(bullet: Bullet, hit: Boolean?) {
        // Do nothing
    }

    override fun dispose() {
        // Do nothing
    }
}
