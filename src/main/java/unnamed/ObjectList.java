/*
 * Builds the shared vehicle and scenery models into static fields, and keeps a list of GameObjects
 * that it moves, scores, steers between lanes and renders. updateInstances is the step run on each
 * update: it moves each object along z, adds a score particle once the object passes the camera,
 * and runs the 502/501 lane-change state machine. It also drops objects whose z is more than one
 * unit past the camera. Lane changes blink a 3×4 light patch by writing lightsOnData or
 * lightsOffData straight into the texture image that the object shares. updateLightTextures resets
 * those patches and then empties the list.
 */
package unnamed;

import java.util.Vector;

import com.renderedideas.game.Glyph;
import com.renderedideas.game.ImageLoader;
import javax.microedition.m3g.Appearance;
import javax.microedition.m3g.Graphics3D;
import javax.microedition.m3g.Texture2D;

public final class ObjectList {

    /**
     * GameObjects currently in play; the overlap check in updateInstances reads
     * RaceScene.objectList.instances rather than this field.
     */
    Vector instances = new Vector();
    /**
     * These are static so that GameObject.getImageX and getImageY can compare an object's model
     * against them by identity; building another ObjectList replaces all of them.
     */
    public static BaseModel carModel;
    public static BaseModel car3Model;
    public static BaseModel suv1Model;
    public static BaseModel suv2Model;
    public static BaseModel suv3Model;
    public static BaseModel suv4Model;
    public static BaseModel truckModel;
    public static BaseModel bikeModel;
    public static BaseModel roadModel;
    public static BaseModel treeModel;
    public static BaseModel shadowModel;
    public static BaseModel tunnelModel;
    public static BaseModel tunnelSidesModel;

    // Cleared when the race screen is released; nothing in this game builds them.
    public static Texture2D roadTexture, carTexture, truckTexture, busTexture, vanTexture, barrierTexture, coinTexture;
    public static BaseModel busModel, vanModel, barrierModel, coinModel;
    public static Appearance coinAppearance;

    /**
     * Pixel bytes for the light patch; each write copies a 3×4 block from the start of the array,
     * so each image must hold at least that many pixels.
     */
    public static byte[] lightsOnData;
    public static byte[] lightsOffData;

    ObjectList() {
        carModel = new CarModel2(
                new String[]{
                    "/textures/car1/blue",
                    "/textures/car1/red",
                    "/textures/car1/white",
                    "/textures/car1/yellow"
                });
        car3Model = new CarModel(
                new String[]{
                    "/textures/car3/red",
                    "/textures/car3/yellow"
                });
        suv1Model = new Suv1Model(
                new String[]{
                    "/textures/suv1/blue"
                });
        suv2Model = new Suv2Model(
                new String[]{
                    "/textures/suv2/silver"
                });
        suv3Model = new Suv3Model(
                new String[]{
                    "/textures/suv3/gold"
                });
        suv4Model = new Suv4Model(
                new String[]{
                    "/textures/suv4/green"
                });

        // Create Truck model
        truckModel = new TruckModel(
                new String[]{
                    "/textures/truck/white"
                });
        // The truck's stored extents, including the z length that the lane-overlap spans use, go
        // through TransformUtil.scaleBounds with a factor of 2.3.
        TransformUtil.scaleBounds(2.3f, truckModel.mesh);

        // Create Bike model
        bikeModel = new BikeModel(
                new String[]{
                    "/textures/bike2_texture.png"
                });

        // On a slow device the road and tunnel models are never built here, so those fields keep
        // their previous value, which is null on a first run.
        if (!GameScreen2.game.slowDevice) {
            roadModel = new RoadModel(
                    new String[]{
                        "/textures/road_texture.png",
                        "/textures/road_texture2.png"
                    });

            tunnelModel = new TunnelModel(
                    new String[]{
                        "/textures/tunnel.png"
                    });
            // Stretches the tunnel's stored extents by 10 along x, 3 along y and 2 along z.
            tunnelModel.mesh[0] *= 10;
            tunnelModel.mesh[1] *= 3;
            tunnelModel.mesh[2] *= 2;

            tunnelSidesModel = new TunnelSidesModel(
                    new String[]{
                        "/textures/tunnel_sides.png"
                    });
        }

        // Create Tree model
        treeModel = new TreeModel(
                new String[]{
                    "/textures/tree.png"
                });

        // Create Shadow model
        shadowModel = new ShadowModel(
                new String[]{
                    "/textures/shadow.png"
                });

        lightsOnData = Glyph.getPixels(new Glyph("/textures/lights.png"));
        lightsOffData = Glyph.getPixels(new Glyph("/textures/lights_off.png"));
    }

    public final void add(GameObject object) {
        this.instances.addElement(object);
    }

    /**
     * Every object whose kind is not -1 has its light patch forced off before the list is emptied,
     * so no shared image is left with its lights on.
     */
    public final void updateLightTextures() {
        for (int i = 0; i < this.instances.size(); i++) {
            GameObject car = (GameObject) this.instances.elementAt(i);

            if (car.kind != -1) {
                car.mesh.getAppearance(0).getTexture(0).getImage().set(car.getImageX(), car.getImageY(), 3, 4, lightsOffData);
            }
        }

        this.instances.removeAllElements();
    }

    /**
     * Expects one call per frame: movement, blinking and sideways steps change by fixed amounts on
     * each call, while the waits use System.currentTimeMillis.
     */
    public final void updateInstances() {
        for (int i = 0; i < this.instances.size(); i++) {
            GameObject object = (GameObject) this.instances.elementAt(i);
            boolean removeObject = false;

            // An object more than one unit past the camera's z is dropped. If it is still in state
            // 501, its patch is reset first, because the image stays shared with objects still on
            // the road.
            if (TransformUtil.getZ(object.transform) - 1.0f > RaceScene.game.getCameraZ()) {
                if (object.state == 501) {
                    object.mesh.getAppearance(0).getTexture(0).getImage().set(object.getImageX(), object.getImageY(), 3, 4, lightsOffData);
                }

                removeObject = true;
            } else {
                // The scored flag makes this run once per object, on the first update in which its
                // z exceeds the camera's.
                if (!object.scored && TransformUtil.getZ(object.transform) > RaceScene.game.getCameraZ() && object.kind != -1) {
                    if (GameScreen2.game.mixingSupported && GameScreen2.game.audioLevel >= 4) {
                        SoundManager.play(SoundId.SCORE);
                    }

                    // With desiredSpeed at -1.37 this gives 27, and then 27 - 27 % 5 = 25. Java's
                    // remainder keeps the sign, so a negative value also rounds toward zero.
                    final int unroundedScore = (int) ((-RaceScene.desiredSpeed) * 20.0f);
                    final int score = unroundedScore - unroundedScore % 5;

                    // The text x moves 70 pixels per lane, so lane 2 shows at 300.
                    GameScreen2.world.messages.addElement(new Particle(String.valueOf(score), 160 + object.currentLane * 70, GameConfig.height - GameConfig.height / 5, GameConfig.height - (GameConfig.height << 1) / 6, 2));

                    RaceScene.distanceTravelled += score;
                    object.scored = true;
                }

                // Type 212 objects move with the race speed instead of their own.
                if (object.type == 212) {
                    TransformUtil.translate(object.transform, 0.0f, 0.0f, -RaceScene.speed);
                } else {
                    TransformUtil.translate(object.transform, 0.0f, 0.0f, -object.speed);
                }

                if (object.state == 502) {
                    // An attempt starts only once waitDelay milliseconds have passed since
                    // lastMoveTime.
                    if (object.laneChangeEnabled && System.currentTimeMillis() - object.lastMoveTime > object.waitDelay) {
                        // About half the attempts go ahead, and only while the object's z is
                        // within lookAhead below the camera's; any other outcome takes the else
                        // branch below.
                        if (50 > ImageLoader.randomInt(100) && TransformUtil.getZ(object.transform) + object.lookAhead > RaceScene.game.getCameraZ()) {
                            // Find another lane for this car
                            int targetLane = 1 + ImageLoader.randomInt(3);

                            // If the roll picks the current lane, nothing happens and lastMoveTime
                            // is left alone, so another attempt follows on the next update.
                            if (object.currentLane != targetLane) {
                                // A jump across two lanes, such as 1 to 3, becomes a move to lane
                                // 2.
                                if (Math.abs(object.currentLane - targetLane) > 1) {
                                    targetLane = 2;
                                }

                                // Check for overlap with other objects
                                boolean hasOverlap = false;

                                for (int j = 0; j < RaceScene.objectList.instances.size(); j++) {
                                    GameObject otherObject = (GameObject) RaceScene.objectList.instances.elementAt(j);

                                    // Vehicles already heading into the lane also count. Overlap
                                    // means the two z spans (centre ± mesh[2]/2) share any part.
                                    if (otherObject.currentLane == targetLane || otherObject.targetLane == targetLane) {
                                        final float otherZ = TransformUtil.getZ(otherObject.transform);
                                        final float otherNearZ = otherZ - otherObject.model.mesh[2] / 2.0f;
                                        final float otherFarZ = otherZ + otherObject.model.mesh[2] / 2.0f;
                                        final float objectZ = TransformUtil.getZ(object.transform);
                                        final float objectNearZ = objectZ - object.model.mesh[2] / 2.0f;
                                        final float objectFarZ = objectZ + object.model.mesh[2] / 2.0f;

                                        // Spans that only touch still count: z 10 with length 4
                                        // covers 8 to 12, and z 13 with length 2 covers 12 to 14,
                                        // so these two overlap.
                                        if (objectNearZ <= otherFarZ && objectFarZ >= otherNearZ) {
                                            hasOverlap = true;
                                            break;
                                        }
                                    }
                                }

                                // Start moving to the new lane
                                if (!hasOverlap) {
                                    object.state = 501;
                                    object.stateStartTime = System.currentTimeMillis();
                                    object.turnProgress = 0.0f;
                                    object.targetLane = targetLane;

                                    // The chance of another change is halved: a kind of 60 keeps
                                    // it at 30 out of 100. Once this flag is false, nothing sets
                                    // it back to true.
                                    if (object.kind / 2 > ImageLoader.randomInt(100)) {
                                        object.laneChangeEnabled = true;
                                    } else {
                                        object.laneChangeEnabled = false;
                                    }
                                }
                            }
                        } else {
                            // Each miss shortens the wait by 50 ms, down to a floor of 50. A
                            // kind-50 object starting at 500 ms reaches the floor after 9 misses.
                            object.lastMoveTime = System.currentTimeMillis();
                            object.waitDelay -= 50;

                            if (object.waitDelay < 50) {
                                object.waitDelay = 50;
                            }
                        }
                    }
                } else if (object.state == 501) {
                    // While signalling, the patch switches between on and off every 200 ms.
                    if (System.currentTimeMillis() - object.frameTime > 200L) {
                        object.frame++;

                        if (object.frame > 1) {
                            object.frame = 0;
                        }

                        object.frameTime = System.currentTimeMillis();

                        if (object.frame == 1) {
                            object.mesh.getAppearance(0).getTexture(0).getImage().set(object.getImageX(), object.getImageY(), 3, 4, lightsOnData);
                        } else {
                            object.mesh.getAppearance(0).getTexture(0).getImage().set(object.getImageX(), object.getImageY(), 3, 4, lightsOffData);
                        }
                    }

                    // Sideways motion starts after 1000 ms of signalling; once turning is set, it
                    // goes on at every update regardless of time.
                    if (object.turning || System.currentTimeMillis() - object.stateStartTime > 1000L) {
                        if (!object.turning) {
                            // Start the turning animation
                            if (object.targetLane > object.currentLane) {
                                // The yaw applied here is undone by the opposite rotation when the
                                // move ends.
                                TransformUtil.rotate(object.transform, 0.0f, -5.0f, 0.0f);
                            } else {
                                TransformUtil.rotate(object.transform, 0.0f, 5.0f, 0.0f);
                            }

                            object.turning = true;
                        }

                        // Calculate turn increment
                        final float turnIncrement = (object.targetLane - object.currentLane) * 0.06f;
                        // Lanes here differ by one, so each update shifts the object 0.06
                        // sideways. After 26 updates the progress is 1.56, which passes 1.55 and
                        // ends the move.
                        TransformUtil.translate(object.transform, turnIncrement, 0.0f, 0.0f);
                        object.turnProgress += turnIncrement;

                        if (Math.abs(object.turnProgress) > 1.55f) {
                            // Finish turning animation
                            if (object.targetLane > object.currentLane) {
                                TransformUtil.rotate(object.transform, 0.0f, 5.0f, 0.0f);
                            } else {
                                TransformUtil.rotate(object.transform, 0.0f, -5.0f, 0.0f);
                            }

                            object.turning = false;
                            // The lights-off patch has to be written before currentLane changes,
                            // because getImageX picks its x from the direction between currentLane
                            // and targetLane.
                            object.mesh.getAppearance(0).getTexture(0).getImage().set(object.getImageX(), object.getImageY(), 3, 4, lightsOffData);
                            object.currentLane = object.targetLane;
                            object.state = 502;
                            object.lastMoveTime = System.currentTimeMillis();
                            // Setting waitDelay to 50 ms lets the next lane-change attempt come
                            // soon after.
                            object.waitDelay = 50;
                        }
                    }
                }
            }

            if (removeObject) {
                this.instances.removeElement(object);
                // Steps back so that the element shifted into this slot is not skipped.
                i--;
            }
        }
    }

    public final void renderInstances(Graphics3D graphics3D) {
        for (int i = 0; i < this.instances.size(); i++) {
            GameObject object = (GameObject) this.instances.elementAt(i);
            // Draws each object in list order with its own transform.
            graphics3D.render(object.mesh, object.transform);
        }
    }
}
