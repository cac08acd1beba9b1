/*
 * Runs a forward-scrolling M3G road race. It builds the player bike, its shadow, the road and a
 * tunnel side track, then moves the camera, player and road by a negative `speed` each update.
 * Scrolling texture coordinates makes the road look like it moves past. A trigger list read from
 * "map.dat" calls `spawnItem` to place traffic, trees, tunnel gates and speed-ups ahead of the
 * camera. Each update tests the player's box against every visible object's box, and leaving the
 * road also crashes. Most state is static and shared (`speed`, `player`, `objectList`,
 * `cameraRaised`, `rampDistance`, `textureScroll`), so `spawnItem` needs the constructor and
 * `startGame` to have run first. After a crash, `renderGame` slows the run to a stop and calls
 * `gameOver`, and `restartLevel` puts everything back for another run.
 */
package unnamed;

import com.renderedideas.game.GameMIDlet;
import com.renderedideas.game.GlyphMap;
import com.renderedideas.game.Storage;

import java.util.Vector;

import javax.microedition.m3g.Graphics3D;
import javax.microedition.m3g.Transform;
import javax.microedition.m3g.VertexArray;

public class RaceScene
{
    /**
     * Supplies the slowDevice, audioLevel and mixingSupported flags that decide which objects are
     * built and which sounds are loaded or released.
     */
    GameConfig config;
    /**
     * Drop shadow that render moves under the player every frame.
     */
    static GameObject shadow = null;
    /**
     * Target speed for a run. It starts at -0.5, and each type 221 trigger makes it 0.01 more
     * negative; negative values move everything toward -z.
     */
    static float speedBoost;
    static float initialSpeed;
    /**
     * update eases speed toward this value. It gains 0.005 per update when speeding up and loses
     * 0.015 when slowing, so going from 0 to -0.5 takes 100 updates.
     */
    static float desiredSpeed;
    /**
     * Per-update z translation shared by the camera, player and road. It also drives the texture
     * scroll, trigger advance and score.
     */
    public static float speed;
    /**
     * Push-back amount used by renderGame after a crash. It starts at 0.1 and drops by 0.005 per
     * call, so the bump lasts 20 calls.
     */
    float bumpOffset;
    /**
     * Alternates the camera shake direction on each bump step.
     */
    boolean bumpFlip;
    public static GameObject player = null;
    public static GameObject background = null;
    public static GameObject sideTrack = null;
    public static ObjectList objectList = null;
    public float lean;
    /**
     * Second rotate component that setTilt applied last, stored so clearTilt can undo it.
     */
    public float heightOffset;
    /**
     * Third rotate component that setTilt applied last (twice the tilt), kept so clearTilt can
     * undo it and updateSteering can test it.
     */
    public float tiltAngle;
    /**
     * Set by a tunnel entry gate (217) and cleared by the exit gate (218). While set, update ramps
     * the camera and render draws the side track.
     */
    public static boolean cameraRaised;
    /**
     * Number of camera ramp steps applied, kept between 0 and 30. Trees stop spawning once it
     * reaches 2.
     */
    public static float rampDistance;
    /**
     * Road texture offset. It falls from 0.9 as the road moves and wraps back to 0.9 once it drops
     * to 0.08 or below.
     */
    public static float textureScroll;
    /**
     * Makes the right-side tree spawn only once per scroll cycle.
     */
    boolean wasHalfway;
    /**
     * Set when a tunnel exit is spawned. update clears it whenever no ramp step is pending.
     */
    public static boolean transitionActive;
    public static GameScreen2 game;
    /**
     * Trigger list read from "map.dat". update advances it by distance and fires the triggers that
     * are due.
     */
    static TrackTriggers level = null;
    /**
     * Score for the run. It grows by -speed each update, and gameOver compares its floor with the
     * top score.
     */
    static float distanceTravelled = 0.0F;
    static int countdown;
    Vector messages;
    /**
     * historyLength, steerHistory and historyIndex form a ring buffer of recent steering inputs (3
     * entries after reset).
     */
    int historyLength;
    float[] steerHistory;
    int historyIndex;
    /**
     * Passed to each spawned vehicle. It starts at 50 and rises by 5 per speed-up, stopping at 70.
     */
    public static int spawnSpeed;
    /**
     * Shadow width factor set by setTilt. At 1 the shadow is untilted, at 0 it is a tilt of -30.
     */
    float shadowScale;

    public RaceScene() {
    }

    /**
     * Maps lanes 1 to 3 to road x positions. Any other lane, such as the tree lane 5, falls back
     * to the centre at 0.
     */
    private static float laneX(int lane) {
        switch(lane) {
        case 1:
            return -1.5F;
        case 2:
            return 0.0F;
        case 3:
            return 1.6F;
        default:
            return 0.0F;
        }
    }

    /**
     * Creates one object by type code. Types 201 to 211 are vehicles 22 units ahead of the camera.
     * Type 212 is a hidden tree 28.5 ahead. Types 217 and 218 are tunnel gates, stored as type
     * 220. Type 221 is a speed-up. Any other code adds nothing.
     */
    public static void spawnItem(int lane, int type) {
        GameObject item = null;
        float offset;
        // Trees sit outside the lanes: lane 1 goes left and lane 5 goes right, 2.9 out on slow
        // devices and 2.6 otherwise. Any other lane leaves them at x 0.
        if(type == 212) {
            offset = 0.0F;
            if(lane == 1) {
                if(GameScreen2.game.slowDevice) {
                    offset = -2.9F;
                } else {
                    offset = -2.6F;
                }
            } else if(lane == 5) {
                if(GameScreen2.game.slowDevice) {
                    offset = 2.9F;
                } else {
                    offset = 2.6F;
                }
            }

            item = new GameObject(ObjectList.treeModel, 0, 0.0F, type, lane, -1);
            // Hidden, so update's collision loop, which checks only visible items, never tests
            // trees.
            item.visible = false;
            item.transform.postTranslate(offset, 0.2F, game.getCameraZ() - 28.5F);
            if(lane == 5) {
                // The right-hand tree is turned 180 degrees about y so it mirrors the left one.
                item.transform.postRotate(180.0F, 0.0F, 1.0F, 0.0F);
            }

            item.transform.postScale(4.0F, 4.0F, 3.0F);
            objectList.add(item);
        } else if(type == 201) {
            // Each vehicle is built the same way from a model, an index, 0.3, its type, its lane
            // and the current spawnSpeed. Types 209 and 211 sit higher, and 207 and 211 are
            // rescaled.
            item = new GameObject(ObjectList.carModel, 0, 0.3F, type, lane, spawnSpeed);
            item.transform.postTranslate(laneX(lane), 0.0F, game.getCameraZ() - 22.0F);
            objectList.add(item);
        } else if(type == 202) {
            item = new GameObject(ObjectList.carModel, 1, 0.3F, type, lane, spawnSpeed);
            item.transform.postTranslate(laneX(lane), 0.0F, game.getCameraZ() - 22.0F);
            objectList.add(item);
        } else if(type == 203) {
            item = new GameObject(ObjectList.carModel, 2, 0.3F, type, lane, spawnSpeed);
            item.transform.postTranslate(laneX(lane), 0.0F, game.getCameraZ() - 22.0F);
            objectList.add(item);
        } else if(type == 204) {
            item = new GameObject(ObjectList.carModel, 3, 0.3F, type, lane, spawnSpeed);
            item.transform.postTranslate(laneX(lane), 0.0F, game.getCameraZ() - 22.0F);
            objectList.add(item);
        } else if(type == 205) {
            item = new GameObject(ObjectList.car3Model, 0, 0.3F, type, lane, spawnSpeed);
            item.transform.postTranslate(laneX(lane), 0.0F, game.getCameraZ() - 22.0F);
            objectList.add(item);
        } else if(type == 206) {
            item = new GameObject(ObjectList.car3Model, 1, 0.3F, type, lane, spawnSpeed);
            item.transform.postTranslate(laneX(lane), 0.0F, game.getCameraZ() - 22.0F);
            objectList.add(item);
        } else if(type == 207) {
            item = new GameObject(ObjectList.suv1Model, 0, 0.3F, type, lane, spawnSpeed);
            item.transform.postTranslate(laneX(lane), 0.0F, game.getCameraZ() - 22.0F);
            item.transform.postScale(1.1F, 1.0F, 1.0F);
            objectList.add(item);
        } else if(type == 208) {
            item = new GameObject(ObjectList.suv2Model, 0, 0.3F, type, lane, spawnSpeed);
            item.transform.postTranslate(laneX(lane), 0.0F, game.getCameraZ() - 22.0F);
            objectList.add(item);
        } else if(type == 209) {
            item = new GameObject(ObjectList.suv3Model, 0, 0.3F, type, lane, spawnSpeed);
            item.transform.postTranslate(laneX(lane), 0.15F, game.getCameraZ() - 22.0F);
            objectList.add(item);
        } else if(type == 210) {
            item = new GameObject(ObjectList.suv4Model, 0, 0.3F, type, lane, spawnSpeed);
            item.transform.postTranslate(laneX(lane), 0.0F, game.getCameraZ() - 22.0F);
            objectList.add(item);
        } else if(type == 211) {
            item = new GameObject(ObjectList.truckModel, 0, 0.3F, type, lane, spawnSpeed);
            item.transform.postTranslate(laneX(lane), 0.2F, game.getCameraZ() - 22.0F);
            item.transform.postScale(2.3F, 1.8F, 2.3F);
            objectList.add(item);
        } else if(!GameScreen2.game.slowDevice && type == 217) {
            cameraRaised = true;
            // Stored as type 220, which update's collision check treats as a gate passable near
            // the centre.
            item = new GameObject(ObjectList.tunnelModel, 0, 0.0F, 220, lane, 1);
            item.visible = true;
            item.transform.postTranslate(0.35F, 1.0F, game.getCameraZ() - 22.0F);
            item.transform.postScale(7.5F, 8.0F, 5.0F);
            objectList.add(item);
            Transform sideTransform = sideTrack.transform;
            // Transform.get fills a row-major 4x4 matrix, so element 11 is the z translation. Only
            // that element changes, and the side track keeps its x, y and scale.
            offset = TransformUtil.getZ(player.transform) - 30.0F;
            float[] matrix = new float[16];
            sideTransform.get(matrix);
            // place the side track 30 units ahead of the player
            matrix[11] = offset;
            sideTransform.set(matrix);
        } else if(!GameScreen2.game.slowDevice && type == 218) {
            cameraRaised = false;
            item = new GameObject(ObjectList.tunnelModel, 0, 0.0F, 220, lane, 1);
            item.visible = true;
            item.transform.postTranslate(0.35F, 1.0F, game.getCameraZ() - 22.0F);
            item.transform.postScale(7.5F, 8.0F, 5.0F);
            objectList.add(item);
            // At the exit a left tree is also placed 66 units ahead, at laneX(1) = -1.5 rather
            // than the wider tree offset.
            transitionActive = true;
            GameObject sideItem = new GameObject(ObjectList.treeModel, 0, 0.0F, 212, lane, -1);
            sideItem.visible = false;
            sideItem.transform.postTranslate(laneX(1), 0.2F, game.getCameraZ() - 66.0F);
            sideItem.transform.postScale(4.0F, 4.0F, 3.0F);
            objectList.add(sideItem);
        } else if(type == 221) {
            // Once speedBoost is below -0.7, further speed-ups do nothing. Starting from -0.5,
            // that happens after about 21 of them.
            if(speedBoost < -0.7F) {
                return;
            }

            GameScreen2.world.messages.addElement(new Particle("Speed up!", GameConfig.width / 2, GameConfig.height / 4, GameConfig.height / 4 - 60, 1));
            speedBoost += -0.01F;
            // desiredSpeed follows the new boost unless it equals initialSpeed, in which case it
            // is left alone.
            if(desiredSpeed != initialSpeed) {
                desiredSpeed = speedBoost;
            }

            // Vehicle speed climbs 50, 55, 60, 65, 70 and then stays at 70.
            if(spawnSpeed < 70) {
                spawnSpeed += 5;
            }
        }

    }

    /**
     * Stores the screen in the static game so static methods such as spawnItem can reach the
     * camera.
     */
    RaceScene(GameConfig config, GameScreen2 screen) {
        this.config = config;
        game = screen;

    }

    /**
     * Restores per-run values only. Transforms, models and the object list are handled by
     * startGame or restartLevel.
     */
    void reset() {
        distanceTravelled = 0.0F;
        speedBoost = -0.5F;
        initialSpeed = -1.0F;
        desiredSpeed = speedBoost;
        speed = 0.0F;
        this.bumpOffset = 0.1F;
        this.bumpFlip = false;
        this.tiltAngle = 0.0F;
        this.heightOffset = 0.0F;
        this.lean = 0.0F;
        cameraRaised = false;
        rampDistance = 0.0F;
        textureScroll = 0.6F;
        this.wasHalfway = false;
        transitionActive = false;
        countdown = 3;
        this.messages = new Vector();
        this.historyLength = 3;
        this.steerHistory = new float[this.historyLength];
        this.historyIndex = 0;
        spawnSpeed = 50;
        this.shadowScale = 1.0F;

    }

    /**
     * Builds every scene object and the two starting trees, then loads sounds by audio level. It
     * must run before any update, render or spawnItem, since they all use the objects made here.
     */
    void startGame() {
        short[] backgroundCoords;
        short[] sideTrackCoords;
        int index;
        String message;
        try {
            this.reset();
            level = new TrackTriggers();
            level.loadTrack("map.dat");
            objectList = new ObjectList();
            player = new GameObject(ObjectList.bikeModel, 0, 0.0F, 200, -1, -1);
            // Perspective correction stops textures warping on the large, close-up polygons.
            player.model.appearances[0].getPolygonMode().setPerspectiveCorrectionEnable(true);
            player.transform.postTranslate(0.0F, 0.15F, -3.0F);
            player.transform.postRotate(180.0F, 0.0F, 1.0F, 0.0F);
            player.transform.postScale(0.6F, 0.6F, 0.6F);
            // The bounds replace the mesh field because update reads mesh[0] as width and mesh[2]
            // as depth, so the collision box must shrink with the 0.6 scale.
            player.model.mesh = TransformUtil.scaleBounds(0.6F, player.model.mesh);
            shadow = new GameObject(ObjectList.shadowModel, 0, 0.0F, 214, -1, -1);
            shadow.mesh.setAlphaFactor(0.6F);
            shadow.transform.postRotate(180.0F, 0.0F, 1.0F, 0.0F);
            shadow.transform.postRotate(90.0F, 0.0F, 0.0F, 1.0F);
            shadow.transform.postScale(0.45F, 0.55F, 0.55F);
            // Road and side track exist only on devices that are not slow. render, updateRoad and
            // restartLevel test the same flag before using them.
            if(!this.config.slowDevice) {
                background = new GameObject(ObjectList.roadModel, 0, 0.0F, 215, -1, -1);
                background.model.appearances[0].getPolygonMode().setPerspectiveCorrectionEnable(true);
                background.model.appearances[1].getPolygonMode().setPerspectiveCorrectionEnable(true);
                background.transform.postTranslate(0.0F, 0.0F, -11.5F);
                background.transform.postScale(18.0F, 6.0F, 10.6F);
                VertexArray backgroundTex = background.model.vertexBuffer.getTexCoords(0, null);
                backgroundCoords = ObjectList.roadModel.getBaseTexCoords();

                // Odd indices are the second (t) coordinate of each (s, t) pair, and each becomes
                // textureScroll*128 + t*0.4. With textureScroll 0.6 and t 100, that is 76.8 + 40 =
                // 116.8, stored as 116.
                for(index = 1; index < backgroundCoords.length; index += 2) {
                    backgroundCoords[index] = (short)(int)(textureScroll * 128.0F + (float)backgroundCoords[index] * 0.4F);
                }

                // The vertex count is half the array length because each vertex has two
                // coordinates.
                backgroundTex.set(0, backgroundCoords.length / 2, backgroundCoords);
                // A scale of 1/255 turns the short values back into texture space.
                background.model.vertexBuffer.setTexCoords(0, backgroundTex, 0.003921569F, null);
                sideTrack = new GameObject(ObjectList.tunnelSidesModel, 0, 0.0F, 219, -1, -1);
                sideTrack.model.appearances[0].getPolygonMode().setPerspectiveCorrectionEnable(true);
                sideTrack.transform.postTranslate(0.45F, 0.3F, 25.0F);
                sideTrack.transform.postScale(2.65F, 2.0F, 16.0F);
                VertexArray sideTrackTex = sideTrack.model.vertexBuffer.getTexCoords(0, null);
                sideTrackCoords = ObjectList.tunnelSidesModel.getBaseTexCoords();

                for(index = 1; index < sideTrackCoords.length; index += 2) {
                    sideTrackCoords[index] = (short)(int)(textureScroll * 128.0F + (float)sideTrackCoords[index] * 0.4F);
                }

                sideTrackTex.set(0, sideTrackCoords.length / 2, sideTrackCoords);
                sideTrack.model.vertexBuffer.setTexCoords(0, sideTrackTex, 0.003921569F, null);
            }

            // The two starting trees are then found at indices 0 and 1. The left one moves 4.15
            // along +z and the right one 8 along -z, so they start staggered.
            spawnItem(1, 212);
            ((GameObject)objectList.instances.elementAt(0)).transform.postTranslate(0.0F, 0.0F, 4.15F);
            spawnItem(5, 212);
            ((GameObject)objectList.instances.elementAt(1)).transform.postTranslate(0.0F, 0.0F, -8.0F);
        } catch(Exception e) {
            // Any failure while building is only logged, and the method goes on to set up audio
            // with whatever was created.
            message = new StringBuffer().append("error:GameStart:").append(e).toString();
            System.out.println(message);
            e.printStackTrace();
        }

        // No sounds load when music volume is 0. Level 1 loads none, 2 loads music, and 3 adds
        // skid. Level 4 adds crash only without mixing. Any other level loads run, skid, music and
        // crash.
        if(GameConfig.musicVolume != 0) {
            SoundManager.cache = new GlyphMap();
            if(GameScreen2.game.audioLevel == 1) {
                ;
            } else if(GameScreen2.game.audioLevel == 2) {
                SoundManager.load(SoundId.MUSIC, 100, "/audio/speedup", -1);
            } else if(GameScreen2.game.audioLevel == 3) {
                SoundManager.load(SoundId.MUSIC, 100, "/audio/speedup", -1);
                SoundManager.load(SoundId.SKID, 40, "/audio/skid", 1);
            } else if(GameScreen2.game.audioLevel == 4) {
                SoundManager.load(SoundId.MUSIC, 100, "/audio/speedup", -1);
                SoundManager.load(SoundId.SKID, 40, "/audio/skid", 1);
                if(!GameScreen2.game.mixingSupported) {
                    SoundManager.load(SoundId.crash, 40, "/audio/crash", 1);
                }
            } else {
                SoundManager.load(SoundId.RUN, 100, "/audio/run", -1);
                SoundManager.load(SoundId.SKID, 40, "/audio/skid", 1);
                SoundManager.load(SoundId.MUSIC, 100, "/audio/speedup", -1);
                SoundManager.load(SoundId.crash, 40, "/audio/crash", 1);
            }
        }

        // Clears old steering so updateSteering's delayed read starts from zero.
        for(index = 0; index < this.historyLength; ++index) {
            this.steerHistory[index] = 0.0F;
        }

    }

    /**
     * Draws the road first, then the side track while raised or still ramping down, then the
     * player, its shadow and the other objects.
     */
    void render(Graphics3D g3d) {
        g3d.setCamera(game.camera, game.cameraTransform);
        if(!this.config.slowDevice) {
            game.graphics3D.render(background.model.vertexBuffer, background.model.stripArray, background.model.appearances[background.appearanceIndex], background.transform);
            if(cameraRaised || rampDistance > 0.0F) {
                game.graphics3D.render(sideTrack.model.vertexBuffer, sideTrack.model.stripArray, sideTrack.model.appearances[sideTrack.appearanceIndex], sideTrack.transform);
            }
        }

        game.graphics3D.render(player.model.vertexBuffer, player.model.stripArray, player.model.appearances[player.appearanceIndex], player.transform);
        // The shadow stays at height 0.25. Its sideways offset of 0.28 shrinks with shadowScale,
        // so at a tilt of -30 it sits directly under the player.
        TransformUtil.setTranslation(shadow.transform, TransformUtil.getX(player.transform) + 0.28F * this.shadowScale, 0.25F, TransformUtil.getZ(player.transform) + 0.1F);
        game.graphics3D.render(shadow.mesh, shadow.transform);
        objectList.renderInstances(g3d);
    }

    /**
     * The road mesh moves with the camera so it never runs out. Forward motion is shown by
     * rewriting texture coordinates from textureScroll.
     */
    public void updateRoad()
    {
        if(!this.config.slowDevice)
        {
            TransformUtil.translate(background.transform, 0.0F, 0.0F, speed);
            if(cameraRaised)
            {
                float distance;
                // Within 8 units of the camera the side track moves with it. From 8 to 20 units
                // the road switches to its second appearance.
                if((distance = game.getCameraZ() - TransformUtil.getZ(sideTrack.transform)) < 8.0F)
                {
                    TransformUtil.translate(sideTrack.transform, 0.0F, 0.0F, speed);
                }
                else if(distance < 20.0F)
                {
                    background.appearanceIndex = 1;
                }

                VertexArray sideTrackTex = sideTrack.model.vertexBuffer.getTexCoords(0, null);
                short[] sideTrackCoords = ObjectList.tunnelSidesModel.getBaseTexCoords();

                for(int index = 1; index < sideTrackCoords.length; index += 2)
                {
                    sideTrackCoords[index] = (short)(int)(textureScroll * 128.0F + (float)sideTrackCoords[index] * 0.4F);
                }

                sideTrackTex.set(0, sideTrackCoords.length / 2, sideTrackCoords);
                sideTrack.model.vertexBuffer.setTexCoords(0, sideTrackTex, 0.003921569F, null);
            }
        }

        // the scroll offset wraps around and spawns side items on the way
        if((textureScroll += speed * 0.05F) <= 0.08F)
        {
            textureScroll = 0.9F;
            // Spawning stops once the tunnel ramp has begun, from rampDistance 2 up.
            if(rampDistance < 2.0F)
            {
                spawnItem(1, 212);
            }

            this.wasHalfway = false;
        }
        else if(!this.wasHalfway && textureScroll <= 0.45D)
        {
            this.wasHalfway = true;
            if(rampDistance < 2.0F)
            {
                spawnItem(5, 212);
            }
        }

        if(!this.config.slowDevice)
        {
            VertexArray backgroundTex = background.model.vertexBuffer.getTexCoords(0, null);
            short[] backgroundCoords = ObjectList.roadModel.getBaseTexCoords();

            for(int index = 1; index < backgroundCoords.length; index += 2)
            {
                backgroundCoords[index] = (short)(int)(textureScroll * 128.0F + (float)backgroundCoords[index] * 0.4F);
            }

            backgroundTex.set(0, backgroundCoords.length / 2, backgroundCoords);
            background.model.vertexBuffer.setTexCoords(0, backgroundTex, 0.003921569F, null);
        }

    }

    /**
     * Advances one step in a fixed order: triggers, camera, road, player, objects, trigger firing
     * and score, then collisions, the road edge, speed easing and the camera ramp.
     */
    void update() {
        float itemLeft;
        float itemBack;
        float playerLeft;
        float playerBack;
        if(GameConfig.fastMode) {
            // Trigger distance is -speed times 2 times 0.85 in fast mode or 0.65 otherwise. At
            // speed -0.5 that is 0.85 or 0.65.
            level.advance(0.85F * -speed * 2.0F);
        } else {
            level.advance(0.65F * -speed * 2.0F);
        }

        TransformUtil.translate(game.cameraTransform, 0.0F, 0.0F, speed);
        this.updateRoad();
        TransformUtil.translate(player.transform, 0.0F, 0.0F, speed);
        objectList.updateInstances();
        level.fireTriggers();
        distanceTravelled -= speed;
        ObjectList list = objectList;

        for(int index = 0; index < list.instances.size(); ++index) {
            GameObject item;
            if((item = (GameObject)list.instances.elementAt(index)).visible) {
                // Both boxes are centred on their transform's x and z, with mesh[0] as width and
                // mesh[2] as depth. The overlap test includes touching edges.
                itemLeft = TransformUtil.getX(item.transform) - item.model.mesh[0] / 2.0F;
                itemBack = TransformUtil.getZ(item.transform) - item.model.mesh[2] / 2.0F;
                playerLeft = TransformUtil.getX(player.transform) - player.model.mesh[0] / 2.0F;
                playerBack = TransformUtil.getZ(player.transform) - player.model.mesh[2] / 2.0F;
                if(playerLeft <= itemLeft + item.model.mesh[0] && itemLeft <= playerLeft + player.model.mesh[0] && playerBack <= itemBack + item.model.mesh[2] && itemBack <= playerBack + player.model.mesh[2]) {
                    if(item.type == 220) {
                        // the gate only hits the player near the road edges
                        if(!(TransformUtil.getX(player.transform) > 0.9F) && !(TransformUtil.getX(player.transform) < -0.9F)) {
                            continue;
                        }
                    }

                    GameScreen2.world.crash();
                }
            }
        }

        // Leaving the road beyond x ±2.1 crashes through this scene's own crash method.
        if(TransformUtil.getX(player.transform) > 2.1F || TransformUtil.getX(player.transform) < -2.1F) {
            this.crash();
        }

        if(speed > desiredSpeed) {
            speed -= 0.005F;
        } else if(speed < desiredSpeed) {
            speed += 0.015F;
        }

        // Entering the tunnel applies one step per update: a rotate of 1 on the first component
        // and a 0.1 drop in y, for up to 30 steps.
        if(cameraRaised && rampDistance < 30.0F) {
            TransformUtil.rotate(game.cameraTransform, 1.0F, 0.0F, 0.0F);
            TransformUtil.translate(game.cameraTransform, 0.0F, -0.1F, 0.0F);
            rampDistance += 1.0F;
        } else if(!cameraRaised && rampDistance > 0.0F) {
            // Leaving the tunnel undoes the steps only after the side track is more than 10 units
            // beyond the camera's z. The road's first appearance comes back on each of those
            // steps.
            if(TransformUtil.getZ(sideTrack.transform) - 10.0F > game.getCameraZ()) {
                background.appearanceIndex = 0;
                TransformUtil.rotate(game.cameraTransform, -1.0F, 0.0F, 0.0F);
                TransformUtil.translate(game.cameraTransform, 0.0F, 0.1F, 0.0F);
                rampDistance -= 1.0F;
            }
        } else {
            // Also runs while fully raised at 30, so transitionActive is cleared whenever no ramp
            // step is pending.
            transitionActive = false;
        }

    }

    public void crash()
    {
        // A second hit in the same frame, or the road's edge after a hit, crashes only once.
        if(game.state == 405)
        {
            return;
        }
        // The tilt rotations are undone before the 70 degree roll so the crash pose starts from
        // upright.
        this.clearTilt();
        player.transform.postRotate(70.0F, 0.0F, 0.0F, 1.0F);
        SoundManager.stop(SoundId.RUN);
        SoundManager.stop(SoundId.MUSIC);
        if(this.config.audioLevel < 5)
        {
            SoundManager.release(SoundId.RUN);
        }

        // The crash sound is loaded here for levels 1 to 3, and for 4 with mixing, which are the
        // positive levels where startGame did not load it.
        if(this.config.audioLevel > 3 && (this.config.audioLevel != 4 || !GameScreen2.game.mixingSupported))
        {
            ;
        }
        else
        {
            SoundManager.load(SoundId.crash, 40, "/audio/crash", 1);
        }

        SoundManager.play(SoundId.crash);
        // State 405 blocks any later crash calls.
        game.state = 405;

    }

    /**
     * Converts the accelerometer ratio into steering. Tilt follows the newest reading, while the
     * sideways move uses one from two calls earlier.
     */
    void updateSteering() {
        this.steerHistory[this.historyIndex] = (float)(-GameConfig.accelX / GameConfig.accelY * 20.0D);


        float steer;
        // With accelX/accelY 0.25 and speed -0.5, the stored value is -5, giving steer 0.1. That
        // is a tilt of 20, a roll of 40, and a skid sound when mixing. The clamp at ±0.15 caps it.
        if((steer = -this.steerHistory[this.historyIndex] * 0.02F * (-speed * 2.0F)) > 0.15F) {
            steer = 0.15F;
        } else if(steer < -0.15F) {
            steer = -0.15F;
        }

        if(this.tiltAngle > -90.0F && this.tiltAngle < 90.0F) {
            // A dead zone below 0.01 snaps the bike upright instead of tilting it slightly.
            if(Math.abs(steer) < 0.01F) {
                this.setTilt(0.0F);
            } else {
                this.setTilt(steer * 200.0F);
            }
        }

        if(this.config.mixingSupported && (this.tiltAngle > 30.0F || this.tiltAngle < -30.0F)) {
            SoundManager.play(SoundId.SKID);
        }

        // the sideways move uses the oldest entry of the steering history
        int delayedIndex = this.historyIndex - (this.historyLength - 1);
        if(delayedIndex < 0) {
            delayedIndex += this.historyLength;
        }

        float delayedSteer;
        if((delayedSteer = -this.steerHistory[delayedIndex] * 0.02F * (-speed * 2.0F)) > 0.15F) {
            delayedSteer = 0.15F;
        } else if(delayedSteer < -0.15F) {
            delayedSteer = -0.15F;
        }

        // Sideways movement is at most 0.15 * 2 = 0.3 x per call.
        TransformUtil.translate(player.transform, delayedSteer * 2.0F, 0.0F, 0.0F);
        ++this.historyIndex;
        if(this.historyIndex >= this.historyLength) {
            this.historyIndex = 0;
        }

    }

    /**
     * Undoes the last setTilt in reverse order, second component then third, because the rotations
     * do not commute. It leaves heightOffset and tiltAngle unchanged.
     */
    public void clearTilt() {
        TransformUtil.rotate(player.transform, 0.0F, 0.0F, 0.0F);
        TransformUtil.rotate(player.transform, 0.0F, -this.heightOffset, 0.0F);
        TransformUtil.rotate(player.transform, 0.0F, 0.0F, -this.tiltAngle);
    }

    /**
     * A tilt of 20 gives a roll of 40 and a second component of -10. It also gives shadowScale
     * 50/30, about 1.67, and a shadow width of 0.75.
     */
    public void setTilt(float tilt) {
        this.clearTilt();
        TransformUtil.rotate(player.transform, 0.0F, 0.0F, tilt * 2.0F);
        TransformUtil.rotate(player.transform, 0.0F, -tilt / 2.0F, 0.0F);
        this.heightOffset = -tilt / 2.0F;
        this.tiltAngle = tilt * 2.0F;
        this.shadowScale = (tilt + 30.0F) / 30.0F;
        Transform shadowTransform = shadow.transform;
        float shadowWidth = 0.45F * this.shadowScale;
        float[] matrix = new float[16];
        shadowTransform.get(matrix);
        // Element 1 of the row-major matrix is overwritten with the shadow width.
        matrix[1] = shadowWidth;
        shadowTransform.set(matrix);
    }

    /**
     * Puts the camera back at height 4.5 with a -45 rotate and rebuilds the player, road and side
     * track transforms as startGame does. The object list is kept, and its light textures are
     * refreshed.
     */
    public void restartLevel() {
        game.cameraTransform.setIdentity();
        game.cameraTransform.postTranslate(0.0F, 4.5F, 0.0F);
        TransformUtil.rotate(game.cameraTransform, -45.0F, 0.0F, 0.0F);
        this.reset();
        level.loadTrack("map.dat");
        objectList.updateLightTextures();
        player.transform.setIdentity();
        player.transform.postTranslate(0.0F, 0.15F, -3.0F);
        player.transform.postRotate(180.0F, 0.0F, 1.0F, 0.0F);
        player.transform.postScale(0.6F, 0.6F, 0.6F);
        short[] coords;
        int index;
        if(!this.config.slowDevice) {
            background.transform.setIdentity();
            background.transform.postTranslate(0.0F, 0.0F, -11.5F);
            background.transform.postScale(18.0F, 6.0F, 10.6F);
            background.appearanceIndex = 0;
            sideTrack.transform.setIdentity();
            sideTrack.transform.postTranslate(0.45F, 0.3F, 25.0F);
            sideTrack.transform.postScale(2.65F, 2.0F, 16.0F);
            VertexArray backgroundTex = background.model.vertexBuffer.getTexCoords(0, null);
            coords = ObjectList.roadModel.getBaseTexCoords();

            for(index = 1; index < coords.length; index += 2) {
                coords[index] = (short)(int)(textureScroll * 128.0F + (float)coords[index] * 0.4F);
            }

            backgroundTex.set(0, coords.length / 2, coords);
            background.model.vertexBuffer.setTexCoords(0, backgroundTex, 0.003921569F, null);
            VertexArray sideTrackTex = sideTrack.model.vertexBuffer.getTexCoords(0, null);
            coords = ObjectList.tunnelSidesModel.getBaseTexCoords();

            for(index = 1; index < coords.length; index += 2) {
                coords[index] = (short)(int)(textureScroll * 128.0F + (float)coords[index] * 0.4F);
            }

            sideTrackTex.set(0, coords.length / 2, coords);
            sideTrack.model.vertexBuffer.setTexCoords(0, sideTrackTex, 0.003921569F, null);
        }

        spawnItem(1, 212);
        ((GameObject)objectList.instances.elementAt(0)).transform.postTranslate(0.0F, 0.0F, 4.15F);
        spawnItem(5, 212);
        ((GameObject)objectList.instances.elementAt(1)).transform.postTranslate(0.0F, 0.0F, -8.0F);
        // Releases run-specific sounds: score with mixing at level 4 or above, crash in the cases
        // crash() loads it, and run below level 5.
        if(this.config.mixingSupported && this.config.audioLevel >= 4) {
            SoundManager.release(SoundId.SCORE);
        }

        if(this.config.audioLevel > 3 && (this.config.audioLevel != 4 || !GameScreen2.game.mixingSupported)) {
            ;
        } else {
            SoundManager.release(SoundId.crash);
        }

        if(this.config.audioLevel < 5) {
            SoundManager.release(SoundId.RUN);
        }

    }

    /**
     * Draws the scene without moving anything, then draws the shadow at the player's own height.
     * Element 7 of the row-major matrix is the y translation, and the 0.28 offset is not scaled.
     */
    void renderPaused(Graphics3D g3d) {
        g3d.setCamera(game.camera, game.cameraTransform);
        this.render(g3d);
        game.graphics3D.render(player.model.vertexBuffer, player.model.stripArray, player.model.appearances[player.appearanceIndex], player.transform);
        Transform shadowTransform = shadow.transform;
        float shadowX = TransformUtil.getX(player.transform) + 0.28F;
        Transform playerTransform = player.transform;
        float[] matrix = new float[16];
        playerTransform.get(matrix);
        float playerY = matrix[7];
        TransformUtil.setTranslation(shadowTransform, shadowX, playerY, TransformUtil.getZ(player.transform) + 0.1F);
        game.graphics3D.render(shadow.mesh, shadow.transform);
        objectList.renderInstances(g3d);
        // Triggers still fire while paused.
        level.fireTriggers();

    }

    /**
     * Post-crash coast: the camera keeps moving by speed, and the player is pushed back and the
     * camera shaken for 20 calls. Speed climbs back toward zero by 0.005 per call, and it is set
     * to 0 once it is no longer negative.
     */
    void renderGame(Graphics3D g3d)
    {
        TransformUtil.translate(game.cameraTransform, 0.0F, 0.0F, speed);
        g3d.setCamera(game.camera, game.cameraTransform);
        this.updateRoad();
        this.render(g3d);
        game.graphics3D.render(player.model.vertexBuffer, player.model.stripArray, player.model.appearances[player.appearanceIndex], player.transform);
        objectList.updateInstances();
        objectList.renderInstances(g3d);
        if(this.bumpOffset > 0.0F)
        {
            this.bumpOffset -= 0.005F;
            TransformUtil.translate(player.transform, 0.0F, 0.0F, -this.bumpOffset);
            if(this.bumpFlip)
            {
                this.bumpFlip = false;
                TransformUtil.rotate(game.cameraTransform, 0.0F, 1.0F, 1.0F);
            }
            else
            {
                this.bumpFlip = true;
                TransformUtil.rotate(game.cameraTransform, 0.0F, -1.0F, -1.0F);
            }
        }

        if(speed < 0.0F)
        {
            speed += 0.005F;
        }
        else
        {
            speed = 0.0F;
        }

        // With speedBoost -0.5 and speed -0.5, the run ends after 50 calls when speed reaches
        // -0.25. State 406 keeps gameOver from running twice.
        if(game.state != 406 && speed >= speedBoost / 2.0F)
        {
            this.gameOver();
        }

    }

    /**
     * Saves the floored distance as the new top score when it beats the old one, for example 123.9
     * stored as 123. It asks for a name only while topName is still "Player".
     */
    void gameOver()
    {
        game.state = 406;
        if((int)distanceTravelled > GameConfig.topScore)
        {
            GameConfig.topScore = (int)distanceTravelled;
            Storage.set("topScore", String.valueOf(GameConfig.topScore));
        }

        if(!GameConfig.topName.equals("Player"))
        {
            ;
        } else {
            GameMIDlet.instance.getUserInput();

        }
    }

}
