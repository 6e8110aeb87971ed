package unnamed;

public final class AudioConversions {

    /** The duration of a count of 16-bit samples spread over channels at sampleRate. */
    public static long toDurationUs(int shorts, int channels, int sampleRate) {
        return shorts / channels * 1000000L / sampleRate;
    }
}
