// Stand-in for a sound device under Java Sound, for machines without a sound card: it offers one
// mixer whose clips keep their state and position and play nothing.
package silentaudio;

import javax.sound.sampled.Mixer;
import javax.sound.sampled.spi.MixerProvider;

/**
 * Registered in META-INF/services, so AudioSystem finds it on the class path. AudioSystem asks
 * the machine's own devices first and takes this mixer only when none of them offers a Clip.
 */
public class SilentMixerProvider extends MixerProvider {
    public Mixer.Info[] getMixerInfo() {
        return new Mixer.Info[] {SilentMixer.INSTANCE.getMixerInfo()};
    }

    public Mixer getMixer(Mixer.Info info) {
        if (info == null || info.equals(SilentMixer.INSTANCE.getMixerInfo())) {
            return SilentMixer.INSTANCE;
        }
        throw new IllegalArgumentException("no mixer " + info);
    }
}
