/*
 * Tracks how far the player has travelled along a track and spawns items from a four-lane tile
 * map. loadTrack reads the map and clears the per-cell flags. advance adds to the distance and
 * wraps it from 9990 back to 4200, clearing the flags so items appear again. fireTriggers checks
 * the cells at and just ahead of the current distance in every lane and spawns each marked cell
 * once through RaceScene.spawnItem. The flag table is static, so every instance shares it, and
 * each constructor call allocates it again.
 */
package unnamed;

import com.renderedideas.game.ResourceLoader;

final class TrackTriggers {

    /**
     * One map column covers 10 distance units, so the 1000 columns span 10000 units.
     */
    private float distance, offset;
    private byte [][] tileMap;
    private static boolean[][] triggered;


    TrackTriggers() {
        // Replaces the shared flag table for all instances.
        triggered = new boolean[4][1000];
    }

    final boolean loadTrack(final String path) {
        tileMap = ResourceLoader.loadTileMap(path, 1000, 4);
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 1000; j++) {
                triggered[i][j] = false;
            }
        }
        offset = 0.0f;
        distance = 0.0f;
        return true;
    }

    final void advance(final float unit) {
        distance += unit;
        // Wrapping below 9990 keeps the column index in range: the largest distance reached,
        // 9989.x, gives columns 998 and 999. E.g. 9995 becomes 4200 and items from column 420 on
        // can fire again.
        if (distance >= 9990.0f) {
            distance = 4200.0f;
            for (int i = 0; i < 4; i++) {
                for (int j = 0; j < 1000; j++) {
                    triggered[i][j] = false;
                }
            }
        }
    }

    final void fireTriggers() {   //spawns the items whose position the distance has reached
        int start = (int) distance;
        int end = start + 10;
        int i = 0;
        // Lanes are numbered 1 to 4 for spawnItem, while i is the 0-based row of the map.
        for (int lanes = 1; lanes <= 4; lanes++) {
            int j = (int) distance / 10;
            // The loop runs twice, for columns j and j + 1; e.g. distance 123.7 checks columns 12
            // and 13.
            for (int dist = start; dist <= end; dist += 10) {
                // Codes 1 to 11 spawn item 200 + code, codes 12, 13 and 14 spawn 217, 218 and 221,
                // and any other value spawns nothing; each cell fires once until the flags are
                // cleared.
                if (tileMap[i][j] == 1 && !triggered[i][j]) {
                    triggered[i][j] = true;
                    RaceScene.spawnItem(lanes, 201);
                } else if (tileMap[i][j] == 2 && !triggered[i][j]) {
                    triggered[i][j] = true;
                    RaceScene.spawnItem(lanes, 202);
                } else if (tileMap[i][j] == 3 && !triggered[i][j]) {
                    triggered[i][j] = true;
                    RaceScene.spawnItem(lanes, 203);
                } else if (tileMap[i][j] == 4 && !triggered[i][j]) {
                    triggered[i][j] = true;
                    RaceScene.spawnItem(lanes, 204);
                } else if (tileMap[i][j] == 5 && !triggered[i][j]) {
                    triggered[i][j] = true;
                    RaceScene.spawnItem(lanes, 205);
                } else if (tileMap[i][j] == 6 && !triggered[i][j]) {
                    triggered[i][j] = true;
                    RaceScene.spawnItem(lanes, 206);
                } else if (tileMap[i][j] == 7 && !triggered[i][j]) {
                    triggered[i][j] = true;
                    RaceScene.spawnItem(lanes, 207);

                } else if (tileMap[i][j] == 8 && !triggered[i][j]) {
                    triggered[i][j] = true;
                    RaceScene.spawnItem(lanes, 208);

                } else if (tileMap[i][j] == 9 && !triggered[i][j]) {
                    triggered[i][j] = true;
                    RaceScene.spawnItem(lanes, 209);

                } else if (tileMap[i][j] == 10 && !triggered[i][j]) {
                    triggered[i][j] = true;
                    RaceScene.spawnItem(lanes, 210);

                }
                else if (tileMap[i][j] == 11 && !triggered[i][j]) {
                    triggered[i][j] = true;
                    RaceScene.spawnItem(lanes, 211);
                   
                }
                else if (tileMap[i][j] == 12 && !triggered[i][j]) {
                    triggered[i][j] = true;
                    RaceScene.spawnItem(lanes, 217);
                   
                }
                else if (tileMap[i][j] == 13 && !triggered[i][j]) {
                    triggered[i][j] = true;
                    RaceScene.spawnItem(lanes, 218);
                }
                else if (tileMap[i][j] == 14 && !triggered[i][j]) {
                    triggered[i][j] = true;
                    RaceScene.spawnItem(lanes, 221);
                }



                ++j;
            }
            ++i;
        }
    }
}
