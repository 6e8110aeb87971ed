package unnamed;

import java.nio.ByteBuffer;

public class FlatTable {

    /**
     * Position of the table in the buffer.
     */
    public int position;

    /**
     * The buffer holding the table data.
     */
    public ByteBuffer buffer;

    /**
     * The start of the fields table.
     */
    public int vtableStart;

    /**
     * The length of the fields table.
     */
    public int vtableLength;

    public int indirect(int index) {
        return index + buffer.getInt(index);
    }

    public FlatBufferDefaults defaults = FlatBufferDefaults.getInstance();


    public int getVector(int offset) {
        int o = position + offset;
        o += buffer.getInt(o);
        return o + 4;
    }


    public int getVectorLength(int vector) {
        int offset = vector + position;
        offset += buffer.getInt(offset);
        return buffer.getInt(offset);
    }


    public int getOffset(int i) {
        return i < vtableLength ? buffer.getShort(vtableStart + i) : 0;
    }


    public void init(int _i, ByteBuffer _bb) {
        this.buffer = _bb;
        if (_bb != null) {
            position = _i;
            vtableStart = position - buffer.getInt(position);
            vtableLength = buffer.getShort(vtableStart);
        } else {
            position = 0;
            vtableStart = 0;
            vtableLength = 0;
        }
    }
}
