/*
 * Reads the accelerometer through the sensor API and passes every sample to
 * GameMIDlet.instance.dataReceived. startSensor starts a thread that runs run. run opens the first
 * acceleration sensor and registers this object as its data listener, and the sensor then calls
 * dataReceived with each batch. If opening fails, an on-screen message is shown. closeSensor only
 * logs if closing fails.
 */
package unnamed;

import com.renderedideas.game.GameMIDlet;

import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.sensor.Data;
import javax.microedition.sensor.DataListener;
import javax.microedition.sensor.SensorConnection;
import javax.microedition.sensor.SensorInfo;
import javax.microedition.sensor.SensorManager;

public class SensorListener extends SensorBase implements Runnable, DataListener {
    private SensorConnection sensorConnection;
    private double accelX;
    private double accelY;
    private double accelZ;
    private double rangeMin;
    private double rangeMax;
    
    SensorListener() {
    }
    
    public void run() {
        try {
            this.sensorConnection = openSensor();
            if (this.sensorConnection != null) {
                // A buffer size of 1 means each callback carries one value per channel.
                this.sensorConnection.setDataListener(this, 1);
                // accelX gets a different constant in each branch, and the first dataReceived call
                // overwrites it.
                this.accelX = 65.0;
            } else
                this.accelX = 66.0;
            return;
        } catch (Exception e) {
            String string = new StringBuffer().append("Error:39nd:").append(e).toString();
            System.out.println(string);
            // Every failure from openSensor ends up here, including the wrapped IOExceptions, and
            // the thread ends after showing the message.
            com.renderedideas.game.ImageLoader.showMessage("This game requires access to Accelerometer Sensor to work. Please restart this game and allow access to sensor.");
        }
    }
    
    public final void startSensor() {
        // Returns at once; the sensor is opened on the new thread.
        new Thread(this).start();
    }
    
    private static SensorConnection openSensor() {
        try {
            SensorInfo[] sensorinfos;
            // Only the first acceleration sensor found is used.
            if ((sensorinfos = SensorManager.findSensors("acceleration", null)).length > 0) {
                try {
                    return (SensorConnection) Connector.open(sensorinfos[0].getUrl());
                } catch (SecurityException securityexception) {
                    // Security, I/O and argument errors from opening all become the same
                    // IOException.
                    throw new IOException("could not open sensor");
                } catch (IOException ioexception) {
                    throw new IOException("could not open sensor");
                } catch (IllegalArgumentException illegalargumentexception) {
                    throw new IOException("could not open sensor");
                }
            } else
                throw new IOException("acceleration sensor not found");
        } catch (Throwable throwable) {
            // The checked exception passes out unchanged without a throws clause. The throw
            // keyword here only tells the compiler that the method cannot fall through.
            throw rethrow(throwable);
        }
    }
    
    public final void closeSensor() {
        try {
            this.sensorConnection.close();
        } catch (Exception e) {
            String string = new StringBuffer().append("error closing sensor:").append(e).toString();
            System.out.println(string);
        }
    }
    
    public void dataReceived(SensorConnection sensorconnection, Data[] datas, boolean bool) {
        // Type 1 channels hold doubles and type 2 channels hold ints. The first three channels are
        // taken as x, y and z, and the range comes from the first channel only. For any other
        // type, the previous values are sent again.
        if (datas[0].getChannelInfo().getDataType() == 1) {
            this.accelX = datas[0].getDoubleValues()[0];
            this.accelY = datas[1].getDoubleValues()[0];
            this.accelZ = datas[2].getDoubleValues()[0];
            this.rangeMin = datas[0].getChannelInfo().getMeasurementRanges()[0].getSmallestValue();
            this.rangeMax = datas[0].getChannelInfo().getMeasurementRanges()[0].getLargestValue();
        } else if (datas[0].getChannelInfo().getDataType() == 2) {
            this.accelX = datas[0].getIntValues()[0];
            this.accelY = datas[1].getIntValues()[0];
            this.accelZ = datas[2].getIntValues()[0];
            this.rangeMin = datas[0].getChannelInfo().getMeasurementRanges()[0].getSmallestValue();
            this.rangeMax = datas[0].getChannelInfo().getMeasurementRanges()[0].getLargestValue();
        }
        GameMIDlet.instance.dataReceived(accelX, accelY, accelZ, this.rangeMin, this.rangeMax);
    }
    
    // Rethrows any throwable without having to declare it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
    	// The cast is erased at run time, so the original throwable is thrown as it is.
    	throw (T) throwable;
    }
}
