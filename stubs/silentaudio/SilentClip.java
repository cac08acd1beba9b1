// Stand-in for a sound device under Java Sound, for machines without a sound card: a clip that
// plays nothing but keeps its state and position as if it played in real time.
package silentaudio;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.Control;
import javax.sound.sampled.Line;
import javax.sound.sampled.LineEvent;
import javax.sound.sampled.LineListener;
import javax.sound.sampled.LineUnavailableException;

/**
 * The data is counted, not kept. While running, the position moves on with the clock at the
 * format's frame rate, looping back as loop() asked; at the end of the clip the clip stops by
 * itself. Listeners hear OPEN, START, STOP and CLOSE, but STOP only at the end of the data, not
 * on stop(): MicroEmulator's player takes any STOP for the end of the media and closes itself, so
 * a paused player could not be started again. close() of a running clip stops it first.
 */
public class SilentClip implements Clip {
    private static final Timer TIMER = new Timer("silent clip", true);

    private final List<LineListener> listeners = new ArrayList<LineListener>();
    private boolean open;
    private boolean running;
    private AudioFormat format;
    private int frameLength;
    private int loopStart;
    private int loopEnd = -1;
    // Position and loop-backs still to make at baseTime (System.nanoTime); while running, both
    // move on from there.
    private int position;
    private int loopsLeft;
    private long baseTime;
    private TimerTask endTask;

    public void open(AudioFormat format, byte[] data, int offset, int bufferSize)
            throws LineUnavailableException {
        if (offset < 0 || bufferSize < 0 || offset + bufferSize > data.length) {
            throw new IllegalArgumentException("bad offset or size");
        }
        openWith(format, bufferSize);
    }

    public void open(AudioInputStream stream) throws LineUnavailableException, IOException {
        byte[] buffer = new byte[4096];
        long size = 0;
        int count;
        while ((count = stream.read(buffer)) > 0) {
            size += count;
        }
        openWith(stream.getFormat(), (int) size);
    }

    // A clip opens only with its data.
    public void open() {
        throw new IllegalArgumentException("a clip opens with its audio data");
    }

    private void openWith(AudioFormat format, int bytes) {
        synchronized (this) {
            if (open) {
                throw new IllegalStateException("clip already open");
            }
            if (format.getFrameSize() < 1 || format.getFrameRate() <= 0) {
                throw new IllegalArgumentException("unsupported format " + format);
            }
            this.format = format;
            frameLength = bytes / format.getFrameSize();
            position = 0;
            loopsLeft = 0;
            loopStart = 0;
            loopEnd = -1;
            open = true;
        }
        send(LineEvent.Type.OPEN);
    }

    public void close() {
        stop();
        synchronized (this) {
            if (!open) {
                return;
            }
            open = false;
        }
        send(LineEvent.Type.CLOSE);
    }

    public synchronized boolean isOpen() {
        return open;
    }

    public void start() {
        synchronized (this) {
            if (!open || running) {
                return;
            }
            running = true;
            baseTime = System.nanoTime();
            scheduleEnd();
        }
        send(LineEvent.Type.START);
    }

    public void stop() {
        synchronized (this) {
            if (!running) {
                return;
            }
            settle();
            running = false;
            cancelEnd();
        }
    }

    public void loop(int count) {
        if (count < 0 && count != LOOP_CONTINUOUSLY) {
            throw new IllegalArgumentException("loop count " + count);
        }
        synchronized (this) {
            if (!open) {
                return;
            }
            settle();
            loopsLeft = count;
            if (running) {
                scheduleEnd();
            }
        }
        start();
    }

    public synchronized void setLoopPoints(int start, int end) {
        if (start < 0 || start >= frameLength
                || (end != -1 && (end < start || end >= frameLength))) {
            throw new IllegalArgumentException("loop points " + start + ", " + end);
        }
        settle();
        loopStart = start;
        loopEnd = end;
        if (running) {
            scheduleEnd();
        }
    }

    public synchronized void setFramePosition(int frames) {
        settle();
        position = Math.max(0, Math.min(frames, frameLength));
        if (running) {
            scheduleEnd();
        }
    }

    public synchronized void setMicrosecondPosition(long microseconds) {
        if (open) {
            setFramePosition((int) (microseconds * format.getFrameRate() / 1000000.0));
        }
    }

    public synchronized int getFrameLength() {
        return open ? frameLength : AudioSystem.NOT_SPECIFIED;
    }

    public synchronized long getMicrosecondLength() {
        if (!open) {
            return AudioSystem.NOT_SPECIFIED;
        }
        return (long) (frameLength * 1000000.0 / format.getFrameRate());
    }

    public synchronized int getFramePosition() {
        return (int) playTo(playedFrames())[0];
    }

    public long getLongFramePosition() {
        return getFramePosition();
    }

    public synchronized long getMicrosecondPosition() {
        return open ? (long) (getFramePosition() * 1000000.0 / format.getFrameRate()) : 0;
    }

    public synchronized boolean isRunning() {
        return running;
    }

    public synchronized boolean isActive() {
        return running;
    }

    public synchronized AudioFormat getFormat() {
        return format;
    }

    public synchronized int getBufferSize() {
        return open ? frameLength * format.getFrameSize() : 0;
    }

    public int available() {
        return 0;
    }

    public float getLevel() {
        return AudioSystem.NOT_SPECIFIED;
    }

    /**
     * drain() returns at once here, even while the clip runs, whereas a real data line blocks
     * until its queued data has been played.
     */
    public void drain() {
    }

    public void flush() {
    }

    public Line.Info getLineInfo() {
        return new Line.Info(Clip.class);
    }

    public Control[] getControls() {
        return new Control[0];
    }

    public boolean isControlSupported(Control.Type control) {
        return false;
    }

    public Control getControl(Control.Type control) {
        throw new IllegalArgumentException("no control " + control);
    }

    public synchronized void addLineListener(LineListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void removeLineListener(LineListener listener) {
        listeners.remove(listener);
    }

    private long playedFrames() {
        if (!running) {
            return 0;
        }
        return (long) ((System.nanoTime() - baseTime) * (double) format.getFrameRate() / 1e9);
    }

    private int lastLoopFrame() {
        return loopEnd == -1 ? frameLength - 1 : loopEnd;
    }

    /**
     * Where playback stands after played more frames from position: the frame, then the
     * loop-backs still to make. Reaching the loop end with loops left jumps to the loop start.
     */
    private long[] playTo(long played) {
        long frame = position;
        long loops = loopsLeft;
        int end = lastLoopFrame();
        if (loops != 0 && frame <= end && played >= end + 1 - frame) {
            played -= end + 1 - frame;
            long length = end + 1 - loopStart;
            if (loops == LOOP_CONTINUOUSLY) {
                return new long[] {loopStart + played % length, loops};
            }
            long rounds = Math.min(loops - 1, played / length);
            played -= rounds * length;
            loops -= 1 + rounds;
            frame = loopStart;
        }
        return new long[] {Math.min(frame + played, frameLength), loops};
    }

    // Moves the base to now; called before anything changes the course of playback.
    private void settle() {
        long[] now = playTo(playedFrames());
        position = (int) now[0];
        loopsLeft = (int) now[1];
        baseTime = System.nanoTime();
    }

    // Sets a timer for the end of the data, unless the clip loops for ever.
    private void scheduleEnd() {
        cancelEnd();
        long frames = frameLength - position;
        if (loopsLeft != 0 && position <= lastLoopFrame()) {
            if (loopsLeft == LOOP_CONTINUOUSLY) {
                return;
            }
            frames += (long) loopsLeft * (lastLoopFrame() + 1 - loopStart);
        }
        long delay = (long) Math.ceil(frames * 1000.0 / format.getFrameRate());
        final TimerTask task = new TimerTask() {
            public void run() {
                reachEnd(this);
            }
        };
        endTask = task;
        TIMER.schedule(task, delay);
    }

    private void cancelEnd() {
        if (endTask != null) {
            endTask.cancel();
            endTask = null;
        }
    }

    private void reachEnd(TimerTask task) {
        synchronized (this) {
            if (task != endTask || !running) {
                return;
            }
            endTask = null;
            running = false;
            position = frameLength;
            loopsLeft = 0;
        }
        send(LineEvent.Type.STOP);
    }

    // Tells the listeners, outside the lock, as a listener may call back into this clip.
    private void send(LineEvent.Type type) {
        LineListener[] targets;
        synchronized (this) {
            targets = listeners.toArray(new LineListener[0]);
        }
        LineEvent event = new LineEvent(this, type, getLongFramePosition());
        for (int i = 0; i < targets.length; i++) {
            targets[i].update(event);
        }
    }
}
