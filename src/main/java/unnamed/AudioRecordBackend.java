package unnamed;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Map;

/** Records 16-bit PCM from AudioRecord into a WAV file (encoder "wav"). */
public class AudioRecordBackend implements AudioRecorder {
    public static final String ENCODER_WAV = "wav";

    private AudioRecord recorder;
    private Thread thread;
    private String path;
    private volatile boolean running;
    private volatile boolean paused;
    private volatile double amplitude = -160;
    private volatile double maxAmplitude = -160;

    @Override
    public boolean supports(String encoder) {
        return ENCODER_WAV.equals(encoder);
    }

    @Override
    public void start(String path, String encoder, int bitRate, int samplingRate, int numChannels, Map device) throws Exception {
        close();
        final int sampleRate = samplingRate > 0 ? samplingRate : 44100;
        final int channels = numChannels == 2 ? 2 : 1;
        int channelMask = channels == 2 ? AudioFormat.CHANNEL_IN_STEREO : AudioFormat.CHANNEL_IN_MONO;
        int bufferSize = Math.max(AudioRecord.getMinBufferSize(sampleRate, channelMask, AudioFormat.ENCODING_PCM_16BIT), 2048);
        final RandomAccessFile out = new RandomAccessFile(path, "rw");
        out.setLength(0);
        out.write(new byte[44]);
        recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, channelMask, AudioFormat.ENCODING_PCM_16BIT, bufferSize * 2);
        this.path = path;
        paused = false;
        maxAmplitude = -160;
        recorder.startRecording();
        running = true;
        final short[] buffer = new short[bufferSize / 2];
        thread = new Thread(() -> record(out, buffer, sampleRate, channels));
        thread.start();
    }

    private void record(RandomAccessFile out, short[] buffer, int sampleRate, int channels) {
        byte[] bytes = new byte[buffer.length * 2];
        try {
            while (running) {
                int count = recorder.read(buffer, 0, buffer.length);
                if (count <= 0 || paused) {
                    continue;
                }
                int peak = 0;
                for (int i = 0; i < count; i++) {
                    peak = Math.max(peak, Math.abs(buffer[i]));
                    bytes[2 * i] = (byte) buffer[i];
                    bytes[2 * i + 1] = (byte) (buffer[i] >> 8);
                }
                out.write(bytes, 0, count * 2);
                amplitude = peak == 0 ? -160 : 20 * Math.log10(peak / 32768.0);
                maxAmplitude = Math.max(maxAmplitude, amplitude);
            }
            writeWavHeader(out, sampleRate, channels);
        } catch (IOException e) {
            running = false;
        } finally {
            try {
                out.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static void writeWavHeader(RandomAccessFile out, int sampleRate, int channels) throws IOException {
        int dataSize = (int) out.length() - 44;
        out.seek(0);
        out.writeBytes("RIFF");
        out.writeInt(Integer.reverseBytes(36 + dataSize));
        out.writeBytes("WAVEfmt ");
        out.writeInt(Integer.reverseBytes(16));
        out.writeShort(Short.reverseBytes((short) 1));
        out.writeShort(Short.reverseBytes((short) channels));
        out.writeInt(Integer.reverseBytes(sampleRate));
        out.writeInt(Integer.reverseBytes(sampleRate * channels * 2));
        out.writeShort(Short.reverseBytes((short) (channels * 2)));
        out.writeShort(Short.reverseBytes((short) 16));
        out.writeBytes("data");
        out.writeInt(Integer.reverseBytes(dataSize));
    }

    @Override
    public Object stop() throws Exception {
        if (recorder == null) {
            return null;
        }
        running = false;
        thread.join();
        recorder.stop();
        recorder.release();
        recorder = null;
        paused = false;
        return path;
    }

    @Override
    public void pause() {
        paused = running;
    }

    @Override
    public void resume() {
        paused = false;
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public boolean isPaused() {
        return paused;
    }

    @Override
    public Object getCurrentValue() {
        Map<String, Object> value = new HashMap<>();
        value.put("current", amplitude);
        value.put("max", maxAmplitude);
        return value;
    }

    @Override
    public void close() {
        try {
            stop();
        } catch (Exception ignored) {
        }
    }
}
