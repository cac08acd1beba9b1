package unnamed;

/**
 * The race's sounds, as SoundManager keys.
 */
final class SoundId {
    /**
     * SoundManager boxes these as Integer keys for its cache.
     */
    static final int IDLE = 1;
    static final int RUN = 2;
    static final int SKID = 3;
    /** The speed-up sound. */
    static final int MUSIC = 4;
    static final int crash = 5;
    /** The overtake sound. */
    static final int SCORE = 6;
}
