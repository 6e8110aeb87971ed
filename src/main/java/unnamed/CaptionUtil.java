package unnamed;

public final class CaptionUtil {
    public static final int FLAG_KEY_FRAME = 1;

    /** Writes the cc_data triplets at data's position to each output as one sample at presentationTimeUs. */
    public static void consume(long presentationTimeUs, ParsableByteArray data, SampleOutput[] outputs) {
        int firstByte = data.readUnsignedByte();
        if ((firstByte & 0x40) == 0) {
            return;
        }
        int sampleLength = (firstByte & 0x1F) * 3;
        data.skipBytes(1);
        int sampleStart = data.getPosition();
        for (SampleOutput output : outputs) {
            data.setPosition(sampleStart);
            output.sampleData(data, sampleLength);
            output.sampleMetadata(presentationTimeUs, FLAG_KEY_FRAME, sampleLength, 0);
        }
    }
}
