// Stand-in for Nokia's UI API class DeviceControl: no backlight here; it only remembers the last
// light level set, for tests to read.
package com.nokia.mid.ui;

public class DeviceControl {
    // -1 until setLights is first called.
    private static volatile int lightLevel = -1;

    private DeviceControl() {
    }

    /**
     * Ignores num, which picks the light in Nokia's API.
     */
    public static void setLights(int num, int level) {
        lightLevel = level;
    }

    public static int getLights() {
        return lightLevel;
    }
}
