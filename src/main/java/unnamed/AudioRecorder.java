package unnamed;

import java.util.Map;

/** An audio recorder: records what the microphone hears into a file. */
public interface AudioRecorder {
    /** Whether this recorder can write the given encoder's format. */
    boolean supports(String encoder);

    void start(String path, String encoder, int bitRate, int samplingRate, int numChannels, Map device) throws Exception;

    /** Ends the recording and returns the path of the file written. */
    Object stop() throws Exception;

    void pause() throws Exception;

    void resume() throws Exception;

    boolean isRunning();

    boolean isPaused();

    /** The amplitude, as {"current": dBFS, "max": dBFS}. */
    Object getCurrentValue();

    void close();
}
