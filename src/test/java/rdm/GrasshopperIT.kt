/*
 * Runs a two-round battle of rdm.Grasshopper 1.0 against sample.SittingDuck on an 800 by 600
 * field, then checks that Grasshopper ranks first and dealt bullet damage.
 */
package rdm

import java.io.File

import org.junit.Assert
import org.junit.Test

import robocode.BattleResults
import robocode.control.BattleSpecification
import robocode.control.BattlefieldSpecification
import robocode.control.RobocodeEngine
import robocode.control.events.BattleAdaptor
import robocode.control.events.BattleCompletedEvent

/**
 * Runs a real battle in the Robocode home that the build lays out, with the robot jar it made.
 */
class GrasshopperIT {

    @Test
    fun beatsSittingDuck() {
        val engine = RobocodeEngine(File("robocode"))
        // Set by the listener when the battle completes and read only after runBattle returns.
        var results = emptyArray<BattleResults>()
        engine.addBattleListener(object : BattleAdaptor() {
            override fun onBattleCompleted(event: BattleCompletedEvent) {
                results = event.sortedResults
            }
        })
        val robots = engine.getLocalRepository("rdm.Grasshopper 1.0,sample.SittingDuck")
        // The true flag makes runBattle wait until the battle is over, so results is filled before
        // the assertions run.
        engine.runBattle(BattleSpecification(2, BattlefieldSpecification(800, 600), robots), true)
        engine.close()

        // sortedResults lists the ranking leader first.
        Assert.assertEquals("rdm.Grasshopper 1.0", results[0].teamLeaderName)
        Assert.assertTrue(results[0].bulletDamage > 0)
    }
}
