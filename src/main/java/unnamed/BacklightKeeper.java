/*
 * Keeps the display lit from a worker thread that calls DeviceControl.setLights(0, 100) in a loop.
 * start raises the volatile running flag and spawns the thread, and stop clears it so the loop
 * ends after its current sleep.
 */
package unnamed;

import com.nokia.mid.ui.DeviceControl;

public class BacklightKeeper extends BaseController implements Runnable {
    private volatile boolean running = false;

    BacklightKeeper() {
    }

    // Refreshes the backlight every ten seconds while running.
    public void run() {
        while(this.running) {
            DeviceControl.setLights(0, 100);

            try {
                Thread.sleep(10000L);
            } catch (Exception e) {
            }
        }

    }

    public final void start() {
        this.running = true;
        Thread worker = new Thread(this);
        worker.start();
    }

    public final void stop() {
        this.running = false;
    }
}
