/*
 * Holds one object placed on the road: a Mesh built from a shared model and the Appearance at
 * appearanceIndex, its Transform, and the lane-change state that ObjectList.updateInstances
 * advances on each update. The constructor rolls once whether the object may change lanes at all.
 * getImageX and getImageY give the texture pixel where ObjectList writes the 3×4 light patch; both
 * are chosen by the model's identity and by the direction of the move.
 */
package unnamed;

import com.renderedideas.game.ImageLoader;
import javax.microedition.m3g.Mesh;
import javax.microedition.m3g.Transform;

public class GameObject {

    public BaseModel model;
    public byte appearanceIndex;
    public Mesh mesh;
    public Transform transform;
    public float speed;
    public boolean visible;
    /**
     * 502 while holding a lane and 501 while signalling and moving to targetLane; the constructor
     * starts every object at 502.
     */
    public int state;
    /**
     * Chance out of 100 of changing lanes; -1 turns lane changes off and also keeps the object out
     * of scoring and light resets in ObjectList.
     */
    public int kind;
    public int type;
    public int currentLane;
    public int targetLane;
    public int frame;
    public long frameTime;
    public long stateStartTime;
    public long lastMoveTime;
    public float turnProgress;
    boolean laneChangeEnabled;
    int waitDelay;
    int lookAhead;
    boolean scored;
    boolean turning;

    GameObject(BaseModel model, int appearanceIndex, float speed, int type, int currentLane, int kind) {
        this.model = model;
        this.transform = new Transform();

        this.appearanceIndex = (byte) appearanceIndex;
        this.speed = speed;
        this.visible = true;
        this.type = type;
        this.scored = false;
        this.turning = false;
        // The Appearance, and so its texture image, is shared by every object built from the same
        // model and index.
        this.mesh = new Mesh(this.model.vertexBuffer, this.model.stripArray, this.model.appearances[appearanceIndex]);
        this.mesh.setPickingEnable(false);
        this.state = 502;
        this.frame = 0;
        this.currentLane = currentLane;
        this.kind = kind;

        // A kind of 50 passes when randomInt(100) is below 50 and gives waitDelay = 25000 / 50 =
        // 500 ms between attempts; lookAhead becomes 12 plus randomInt(9).
        if (this.kind != -1 && this.kind > ImageLoader.randomInt(100)) {
            this.laneChangeEnabled = true;
            this.waitDelay = 25000 / this.kind;
            this.lookAhead = 12 + ImageLoader.randomInt(9);
        } else {
            this.laneChangeEnabled = false;
        }
    }

    /**
     * Only the static models in ObjectList match, and any other model gets 0. A move toward a
     * higher lane uses the first table, so a carModel object going from lane 1 to lane 2 gets x
     * 49, and otherwise 29.
     */
    public final int getImageX() {
        if (this.targetLane > this.currentLane) {
            if (this.model == ObjectList.carModel) {
                return 49;
            }

            if (this.model == ObjectList.car3Model) {
                return 58;
            }

            if (this.model == ObjectList.suv1Model) {
                return 59;
            }

            if (this.model == ObjectList.suv2Model) {
                return 59;
            }

            if (this.model == ObjectList.suv3Model) {
                return 61;
            }

            if (this.model == ObjectList.suv4Model) {
                return 22;
            }

            if (this.model == ObjectList.truckModel) {
                return 18;
            }
        } else {
            if (this.model == ObjectList.carModel) {
                return 29;
            }

            if (this.model == ObjectList.car3Model) {
                return 39;
            }

            if (this.model == ObjectList.suv1Model) {
                return 36;
            }

            if (this.model == ObjectList.suv2Model) {
                return 35;
            }

            if (this.model == ObjectList.suv3Model) {
                return 39;
            }

            if (this.model == ObjectList.suv4Model) {
                return 1;
            }

            if (this.model == ObjectList.truckModel) {
                return 36;
            }
        }

        return 0;
    }

    /**
     * Only the truck's y depends on direction: 19 when it is heading to a higher lane, 10
     * otherwise.
     */
    public final int getImageY() {
        if (this.model == ObjectList.carModel) {
            return 51;
        }

        if (this.model == ObjectList.car3Model) {
            return 54;
        }

        if (this.model == ObjectList.suv1Model) {
            return 44;
        }

        if (this.model == ObjectList.suv2Model) {
            return 47;
        }

        if (this.model == ObjectList.suv3Model) {
            return 52;
        }

        if (this.model == ObjectList.suv4Model) {
            return 53;
        }

        if (this.model == ObjectList.truckModel) {
            return this.targetLane > this.currentLane ? 19 : 10;
        }

        return 0;
    }

    /**
     * Leaves every field at its default, including a null mesh and transform.
     */
    public GameObject() {}
}
