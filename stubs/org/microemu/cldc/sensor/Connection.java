// Stand-in for an accelerometer under the Mobile Sensor API (JSR-256): no device here.
// MicroEmulator's Connector opens "sensor:" URLs through this class; the reading is the tilt that
// the person running the emulator writes into the file named by the system property tilt.file.
package org.microemu.cldc.sensor;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.sensor.ChannelInfo;
import javax.microedition.sensor.Data;
import javax.microedition.sensor.DataListener;
import javax.microedition.sensor.MeasurementRange;
import javax.microedition.sensor.SensorConnection;

import org.microemu.microedition.io.ConnectionImplementation;

/**
 * Once a listener is set, a daemon thread sends it a sample every 40 ms until close(): three
 * channels x, y and z in m/s^2, one double value each, whatever buffer size was asked for. Each
 * sample reads the file anew; it holds three numbers "x y z". Without the property, or if the
 * file is missing or unreadable, the phone lies level: (0, 0, 9.81).
 */
public class Connection implements ConnectionImplementation, SensorConnection, Runnable {
    private static final double GRAVITY = 9.81;
    private static final long PERIOD_MILLIS = 40;

    // Plus or minus 2 g on every channel.
    private static final ChannelInfo CHANNEL = new ChannelInfo() {
        public int getDataType() {
            return TYPE_DOUBLE;
        }

        public MeasurementRange[] getMeasurementRanges() {
            return new MeasurementRange[] {new MeasurementRange(-2 * GRAVITY, 2 * GRAVITY)};
        }
    };

    private DataListener listener;
    private boolean closed;
    private Thread worker;

    // Connector gives the whole URL; mode and timeouts do not matter to a sensor.
    public javax.microedition.io.Connection openConnection(String name, int mode, boolean timeouts)
            throws IOException {
        if (!name.equals("sensor:acceleration") && !name.startsWith("sensor:acceleration;")) {
            throw new ConnectionNotFoundException("no sensor at " + name);
        }
        return this;
    }

    public synchronized void setDataListener(DataListener listener, int bufferSize) {
        if (closed) {
            throw new IllegalStateException("sensor connection closed");
        }
        if (listener != null && bufferSize < 1) {
            throw new IllegalArgumentException("buffer size " + bufferSize);
        }
        this.listener = listener;
        if (listener != null && worker == null) {
            worker = new Thread(this, "sensor:acceleration");
            worker.setDaemon(true);
            worker.start();
        }
    }

    public synchronized void close() {
        closed = true;
        listener = null;
    }

    public void run() {
        while (true) {
            DataListener target;
            synchronized (this) {
                if (closed) {
                    return;
                }
                target = listener;
            }
            if (target != null) {
                double[] tilt = readTilt();
                Data[] sample = {new Sample(tilt[0]), new Sample(tilt[1]), new Sample(tilt[2])};
                target.dataReceived(this, sample, false);
            }
            try {
                Thread.sleep(PERIOD_MILLIS);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private static double[] readTilt() {
        String path = System.getProperty("tilt.file");
        if (path != null) {
            try {
                Reader in = new FileReader(path);
                StringBuffer text = new StringBuffer();
                try {
                    char[] buffer = new char[256];
                    int count;
                    while ((count = in.read(buffer)) > 0) {
                        text.append(buffer, 0, count);
                    }
                } finally {
                    in.close();
                }
                String[] numbers = text.toString().trim().split("\\s+");
                return new double[] {Double.parseDouble(numbers[0]), Double.parseDouble(numbers[1]),
                    Double.parseDouble(numbers[2])};
            } catch (Exception e) {
                // A missing, unreadable or malformed file reads as lying level.
            }
        }
        return new double[] {0.0, 0.0, GRAVITY};
    }

    // One channel of one sample.
    private static final class Sample implements Data {
        private final double value;

        Sample(double value) {
            this.value = value;
        }

        public ChannelInfo getChannelInfo() {
            return CHANNEL;
        }

        public double[] getDoubleValues() {
            return new double[] {value};
        }

        public int[] getIntValues() {
            throw new IllegalStateException("channel data type is TYPE_DOUBLE");
        }
    }
}
