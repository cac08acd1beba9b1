// Stand-in for a sound device under Java Sound, for machines without a sound card: a mixer that
// hands out silent clips and no other kind of line.
package silentaudio;

import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.Control;
import javax.sound.sampled.Line;
import javax.sound.sampled.LineListener;
import javax.sound.sampled.Mixer;

/**
 * Any number of clips may be had; each is a new SilentClip. The mixer keeps no list of them.
 */
public class SilentMixer implements Mixer {
    /**
     * One shared instance answers only Clip requests, giving a new SilentClip each time; it tracks
     * nothing but its own open flag.
     */
    static final SilentMixer INSTANCE = new SilentMixer();

    private static final Line.Info CLIP_INFO = new Line.Info(Clip.class);

    private final Mixer.Info info = new Mixer.Info("Silent mixer", "stand-in",
            "Hands out clips that play nothing", "1.0") {
    };
    private boolean open;

    public Mixer.Info getMixerInfo() {
        return info;
    }

    public Line.Info[] getSourceLineInfo() {
        return new Line.Info[] {CLIP_INFO};
    }

    public Line.Info[] getTargetLineInfo() {
        return new Line.Info[0];
    }

    public Line.Info[] getSourceLineInfo(Line.Info info) {
        return isLineSupported(info) ? getSourceLineInfo() : new Line.Info[0];
    }

    public Line.Info[] getTargetLineInfo(Line.Info info) {
        return new Line.Info[0];
    }

    public boolean isLineSupported(Line.Info info) {
        return CLIP_INFO.matches(info);
    }

    public Line getLine(Line.Info info) {
        if (!isLineSupported(info)) {
            throw new IllegalArgumentException("only clips here, not " + info);
        }
        return new SilentClip();
    }

    public int getMaxLines(Line.Info info) {
        return isLineSupported(info) ? AudioSystem.NOT_SPECIFIED : 0;
    }

    /**
     * Always empty, even while its clips are open, unlike the Mixer contract, which lists the open
     * source lines.
     */
    public Line[] getSourceLines() {
        return new Line[0];
    }

    public Line[] getTargetLines() {
        return new Line[0];
    }

    public void synchronize(Line[] lines, boolean maintainSync) {
        throw new IllegalArgumentException("synchronization not supported");
    }

    public void unsynchronize(Line[] lines) {
        throw new IllegalArgumentException("synchronization not supported");
    }

    public boolean isSynchronizationSupported(Line[] lines, boolean maintainSync) {
        return false;
    }

    public Line.Info getLineInfo() {
        return new Line.Info(Mixer.class);
    }

    public synchronized void open() {
        open = true;
    }

    public synchronized void close() {
        open = false;
    }

    public synchronized boolean isOpen() {
        return open;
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

    /**
     * Listeners are dropped, so open and close send no events, unlike Java Sound lines.
     */
    public void addLineListener(LineListener listener) {
    }

    public void removeLineListener(LineListener listener) {
    }
}
