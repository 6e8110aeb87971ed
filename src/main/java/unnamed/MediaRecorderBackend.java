package unnamed;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;

/** Records compressed audio with MediaRecorder (encoders "aacLc", "amrNb", "amrWb"). */
public class MediaRecorderBackend implements AudioRecorder {
    private final Context context;
    private MediaRecorder recorder;
    private String path;
    private boolean paused;
    private double maxAmplitude = -160;

    public MediaRecorderBackend(Context context) {
        this.context = context;
    }

    private static int[] formatAndEncoder(String encoder) {
        if ("aacLc".equals(encoder)) {
            return new int[]{MediaRecorder.OutputFormat.MPEG_4, MediaRecorder.AudioEncoder.AAC};
        } else if ("amrNb".equals(encoder)) {
            return new int[]{MediaRecorder.OutputFormat.AMR_NB, MediaRecorder.AudioEncoder.AMR_NB};
        } else if ("amrWb".equals(encoder)) {
            return new int[]{MediaRecorder.OutputFormat.AMR_WB, MediaRecorder.AudioEncoder.AMR_WB};
        }
        return null;
    }

    @Override
    public boolean supports(String encoder) {
        return formatAndEncoder(encoder) != null;
    }

    @Override
    public void start(String path, String encoder, int bitRate, int samplingRate, int numChannels, Map device) throws Exception {
        close();
        int[] format = formatAndEncoder(encoder);
        if (format == null) {
            throw new IllegalArgumentException("Unsupported encoder: " + encoder);
        }
        recorder = Build.VERSION.SDK_INT >= 31 ? new MediaRecorder(context) : new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(format[0]);
        recorder.setAudioEncoder(format[1]);
        if (bitRate > 0) {
            recorder.setAudioEncodingBitRate(bitRate);
        }
        if (samplingRate > 0) {
            recorder.setAudioSamplingRate(samplingRate);
        }
        recorder.setAudioChannels(numChannels == 2 ? 2 : 1);
        recorder.setOutputFile(path);
        recorder.prepare();
        recorder.start();
        this.path = path;
        paused = false;
        maxAmplitude = -160;
    }

    @Override
    public Object stop() {
        if (recorder == null) {
            return null;
        }
        try {
            recorder.stop();
        } finally {
            recorder.release();
            recorder = null;
            paused = false;
        }
        return path;
    }

    @Override
    public void pause() {
        if (recorder != null) {
            recorder.pause();
            paused = true;
        }
    }

    @Override
    public void resume() {
        if (recorder != null) {
            recorder.resume();
            paused = false;
        }
    }

    @Override
    public boolean isRunning() {
        return recorder != null;
    }

    @Override
    public boolean isPaused() {
        return paused;
    }

    @Override
    public Object getCurrentValue() {
        int peak = recorder != null ? recorder.getMaxAmplitude() : 0;
        double current = peak <= 0 ? -160 : 20 * Math.log10(peak / 32768.0);
        maxAmplitude = Math.max(maxAmplitude, current);
        Map<String, Object> value = new HashMap<>();
        value.put("current", current);
        value.put("max", maxAmplitude);
        return value;
    }

    @Override
    public void close() {
        if (recorder != null) {
            try {
                stop();
            } catch (RuntimeException ignored) {
            }
        }
    }
}
