/*
 * Reassembles table sections from transport-stream payloads and passes each complete section to
 * payloadReader. Reading begins only at a payload flagged as a section start. It first collects a
 * 3-byte header, takes the section length from it, and buffers until the whole section is present.
 * bytesRead carries progress across calls, so headers and bodies may span payloads. A filler byte,
 * or a syntax section whose CRC fails, puts the reader back into waiting for the next start. init
 * and reset do the same.
 */
package unnamed;

@SuppressWarnings("all")
public final class SectionReader implements TsPayloadReader {

    public final SectionPayloadReader payloadReader;
    public final ParsableByteArray buffer;
    public boolean waitingForStart;
    public int bytesRead;
    public boolean sectionSyntax;
    /**
     * Total section size in bytes, including the 3 header bytes.
     */
    public int sectionLength;

    public SectionReader(SectionPayloadReader payloadReader) {
        this.payloadReader = payloadReader;
        this.buffer = new ParsableByteArray(32);
    }

    @Override
    public void consume(ParsableByteArray data, int flags) {
        ParsableByteArray temp = data;
        int flag;
        int i;
        if ((flags & 0x1) != 0) {
            flag = 1;
        } else {
            flag = 0;
        }
        if (flag != 0) {
            // A leading byte gives the offset from the current position to where the next section starts.
            i = temp.readUnsignedByte() + temp.getPosition();
        } else {
            i = -1;
        }
        if (this.waitingForStart) {
            if (flag == 0) {
                return;
            }
            this.waitingForStart = false;
            // Skips any bytes before the new section and drops any partly collected section.
            temp.setPosition(i);
            this.bytesRead = 0;
        }
        while (temp.bytesLeft() > 0) {
            int j = this.bytesRead;
            if (j < 3) {
                if (j == 0) {
                    j = temp.readUnsignedByte();
                    // Peeks at the first byte without consuming it by stepping back one position.
                    temp.setPosition(temp.getPosition() - 1);
                    // 255 marks filler: the rest of this payload carries no section data.
                    if (j == 255) {
                        this.waitingForStart = true;
                        return;
                    }
                }
                // Takes at most the header bytes still missing, so a header split across payloads
                // is completed on the next call.
                i = Math.min(temp.bytesLeft(), 3 - this.bytesRead);
                temp.readBytes(this.buffer.getData(), this.bytesRead, i);
                this.bytesRead += i;
                // The 3-byte header holds the syntax flag and a 12-bit section length.
                if (this.bytesRead == 3) {
                    this.buffer.setPosition(0);
                    this.buffer.setLimit(3);
                    this.buffer.skipBytes(1);
                    j = this.buffer.readUnsignedByte();
                    i = this.buffer.readUnsignedByte();
                    boolean bool;
                    if ((j & 0x80) != 0) {
                        bool = true;
                    } else {
                        bool = false;
                    }
                    this.sectionSyntax = bool;
                    // Example: header bytes 0xB0, 0x11 set the syntax flag (0xB0 & 0x80) and give
                    // length (0 << 8 | 0x11) + 3 = 20.
                    this.sectionLength = (((j & 0xF) << 8 | i) + 3);
                    if (this.buffer.capacity() < this.sectionLength) {
                        j = this.buffer.capacity();
                        flags = this.sectionLength;
                        i = j * 2;
                        j = 4098;
                        // Grows to the larger of twice the capacity and the needed length, capped
                        // at 4098. Example: capacity 32 and length 100 give max(100, 64) = 100.
                        this.buffer.ensureCapacity(Math.min(j, Math.max(flags, i)));
                    }
                }
            } else {
                // Reads no further than the section end, so bytes of a following section stay in
                // data for the next pass of the loop.
                i = Math.min(temp.bytesLeft(), this.sectionLength - this.bytesRead);
                temp.readBytes(this.buffer.getData(), this.bytesRead, i);
                this.bytesRead += i;
                if (this.bytesRead == this.sectionLength) {
                    if (this.sectionSyntax) {
                        // Sections with syntax end in a 4-byte CRC; a non-zero result means corruption.
                        if (MediaUtil.calculateCrc(this.buffer.getData(), 0, this.sectionLength, -1) != 0) {
                            this.waitingForStart = true;
                            return;
                        }
                        // The limit hides the trailing 4-byte CRC from the payload reader.
                        this.buffer.setLimit(this.sectionLength - 4);
                    } else {
                        this.buffer.setLimit(this.sectionLength);
                    }
                    this.buffer.setPosition(0);
                    this.payloadReader.consume(this.buffer);
                    // Resetting to 0 lets another section that starts in the same payload be read
                    // in this same loop.
                    this.bytesRead = 0;
                }
            }
        }
    }

    @Override
    public void init(TimestampAdjuster timestampAdjuster, ExtractorOutput output, TsPayloadReader.LoadCallback callback) {
        // The payload reader is set up first. No data is accepted until a payload flagged as a
        // section start arrives.
        this.payloadReader.init(timestampAdjuster, output, callback);
        this.waitingForStart = true;
    }

    @Override
    public void reset() {
        this.waitingForStart = true;
    }
}
