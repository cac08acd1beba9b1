/*
 * Checks the race's rules one at a time on a quiet road. Hand-placed vehicles test the collision
 * box and the lane-change logic, and a hand-made tile map tests when triggers spawn and how the
 * run wraps. The shipped map is scanned for traffic near the gates, and the steering is stepped
 * frame by frame. Vehicle updates are driven directly through objectList, with sleeps where the
 * logic counts real time.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.BeforeClass;
import org.junit.Test;

import com.renderedideas.game.ResourceLoader;

/**
 * The rules the race rests on: the collision box, the lane-change overlap check, the trigger
 * columns and their wrap, the track around the tunnel's gates, and the steering clamp.
 */
public class RulesTest {

    @BeforeClass
    public static void startPhone() throws Exception {
        Phone.start();
    }

    /**
     * A vehicle of this lane and type that stands still beside the bike, which stands still too.
     */
    private static GameObject parkedCar(int lane, int type) {
        RaceScene.spawnItem(lane, type);
        GameObject car = (GameObject) RaceScene.objectList.instances.lastElement();
        // With the race speed also set to 0 by the callers, positions change only when the test
        // sets them.
        car.speed = 0.0F;
        car.laneChangeEnabled = false;
        return car;
    }

    @Test
    public void collisionBoxMissesJustPastEitherEdgeAndHitsJustInside() throws Exception {
        GameScreen2 race = Phone.race();
        Phone.quietRoad();
        RaceScene.speed = RaceScene.desiredSpeed = 0.0F;
        GameObject car = parkedCar(2, 201);
        float x = TransformUtil.getX(RaceScene.player.transform);
        float z = TransformUtil.getZ(RaceScene.player.transform);
        // The boxes touch when the x distance reaches half the sum of the two widths (mesh[0]) and
        // the z distance reaches half the sum of the two depths (mesh[2]).
        float width = (RaceScene.player.model.mesh[0] + car.model.mesh[0]) / 2.0F;
        float depth = (RaceScene.player.model.mesh[2] + car.model.mesh[2]) / 2.0F;

        // Each placement is 0.01 beyond or inside those limits: past the side, past the front,
        // then inside both.
        TransformUtil.setTranslation(car.transform, x + width + 0.01F, 0.0F, z);
        GameConfig.update();
        assertEquals("past the side", 401, race.state);
        TransformUtil.setTranslation(car.transform, x, 0.0F, z - depth - 0.01F);
        GameConfig.update();
        assertEquals("past the front", 401, race.state);
        TransformUtil.setTranslation(car.transform, x + width - 0.01F, 0.0F, z + depth - 0.01F);
        GameConfig.update();
        assertEquals(405, race.state);
    }

    @Test
    public void laneChangeWaitsForAFreeLaneThenBlinksAndMovesOneLane() throws Exception {
        Phone.race();
        Phone.quietRoad();
        // The truck's z span holds the whole of the car's.
        GameObject car = parkedCar(1, 211);
        GameObject blocker = parkedCar(2, 201);
        // Both vehicles stand at the camera's z minus 5, side by side, so the lane next to the car
        // is taken.
        float z = RaceScene.game.getCameraZ() - 5.0F;
        float x = TransformUtil.getX(car.transform);
        TransformUtil.setTranslation(car.transform, x, 0.0F, z);
        TransformUtil.setTranslation(blocker.transform, TransformUtil.getX(blocker.transform), 0.0F, z);
        car.laneChangeEnabled = true;
        // With no wait and a look-ahead of 12, the car tries to change lane at once.
        car.waitDelay = 0;
        car.lookAhead = 12;

        for (int i = 0; i < 20; i++) {
            RaceScene.objectList.updateInstances();
            Thread.sleep(55);
        }
        assertEquals("the next lane is taken", 502, car.state);

        // Moving the blocker by half the summed depths plus 0.01 leaves their z spans just apart,
        // which frees the lane.
        float clear = (car.model.mesh[2] + blocker.model.mesh[2]) / 2.0F + 0.01F;
        TransformUtil.setTranslation(blocker.transform, TransformUtil.getX(blocker.transform), 0.0F, z - clear);
        for (int i = 0; i < 100 && car.state == 502; i++) {
            Thread.sleep(55);
            RaceScene.objectList.updateInstances();
        }
        assertEquals(501, car.state);
        assertEquals("a jump to lane 3 is cut to the middle", 2, car.targetLane);
        RaceScene.objectList.updateInstances();
        // The signal shows frame 1, then frame 0 after 250 ms, with the car still in place.
        assertEquals("lights on", 1, car.frame);
        Thread.sleep(250);
        RaceScene.objectList.updateInstances();
        assertEquals("lights off", 0, car.frame);
        assertEquals("no move while signalling", x, TransformUtil.getX(car.transform), 1e-4F);

        Thread.sleep(800);
        for (int i = 0; i < 40 && car.state == 501; i++)
            RaceScene.objectList.updateInstances();
        assertEquals(502, car.state);
        assertEquals(2, car.currentLane);
        // The move ends in lane 2 after 26 steps of 0.06, which is 1.56 in all.
        assertEquals(x + 26 * 0.06F, TransformUtil.getX(car.transform), 1e-3F);
    }

    @Test
    public void triggerColumnsSpawnOnceEachAndTheRunWrapsTo4200() throws Exception {
        Phone.race();
        Phone.quietRoad();
        byte[][] map = new byte[4][1000];
        // Cells go in columns 423, 424 and 425; at distance 4237.5 only the first two are due.
        map[0][423] = 1;
        map[2][424] = 2;
        map[1][425] = 2;
        Phone.set(RaceScene.level, "tileMap", map);
        Phone.set(RaceScene.level, "distance", Float.valueOf(4237.5F));

        RaceScene.level.fireTriggers();
        assertEquals("columns 423 and 424", 2, RaceScene.objectList.instances.size());
        // Lane index 0 spawns as lane 1, and index 2 as lane 3.
        assertEquals(1, ((GameObject) RaceScene.objectList.instances.elementAt(0)).currentLane);
        assertEquals(3, ((GameObject) RaceScene.objectList.instances.elementAt(1)).currentLane);
        RaceScene.level.fireTriggers();
        assertEquals("each cell once", 2, RaceScene.objectList.instances.size());

        // Advancing to 9990 wraps the distance to 4200; another 37.5 brings it back to 4237.5, and
        // the two cells fire again because their once-only marks were cleared.
        RaceScene.level.advance(9990.0F - 4237.5F);
        assertEquals(4200.0F, ((Float) Phone.get(RaceScene.level, "distance")).floatValue(), 0.0F);
        RaceScene.level.advance(37.5F);
        RaceScene.level.fireTriggers();
        assertEquals("cleared at the wrap", 4, RaceScene.objectList.instances.size());
    }

    @Test
    public void theTrackLeavesTheMiddleLaneFreeOfVehiclesAroundEachGate() {
        byte[][] map = ResourceLoader.loadTileMap("map.dat", 1000, 4);
        int gates = 0;
        for (int column = 0; column < 1000; column++) {
            boolean gate = false;
            for (int lane = 0; lane < 4; lane++)
                gate |= map[lane][column] == 12 || map[lane][column] == 13;
            if (!gate)
                continue;
            gates++;
            for (int near = column - 5; near <= column + 5; near++)
                assertFalse("column " + near, map[1][near] >= 1 && map[1][near] <= 11);
        }
        assertEquals(4, gates);
    }

    @Test
    public void hardTiltIsClampedAndMovesTheBikeFromTheThirdFrame() throws Exception {
        Phone.race();
        Phone.quietRoad();
        RaceScene.speed = -0.9F;
        Phone.tilt("0 9.81 0");
        Thread.sleep(200);
        RaceScene world = GameScreen2.world;
        float x = TransformUtil.getX(RaceScene.player.transform);
        // The first two steering frames leave the bike in place with the angle clamped at 60;
        // frames three and four move it 0.6 in all.
        world.updateSteering();
        world.updateSteering();
        assertEquals("the move lags two frames", x, TransformUtil.getX(RaceScene.player.transform), 1e-4F);
        assertEquals(60.0F, world.tiltAngle, 1e-4F);
        world.updateSteering();
        world.updateSteering();
        assertEquals(x + 0.6F, TransformUtil.getX(RaceScene.player.transform), 1e-4F);
    }
}
