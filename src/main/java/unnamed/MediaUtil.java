package unnamed;

public final class MediaUtil {

    /**
     * Returns the index of the last value below value (or equal to it, when inclusive); -1 if there is
     * none, or 0 then when stayInBounds.
     */
    public static int binarySearch(LongList list, long value, boolean inclusive, boolean stayInBounds) {
        int low = 0;
        int high = list.size() - 1;
        while (low <= high) {
            int middle = (low + high) >>> 1;
            if (list.get(middle) < value) {
                low = middle + 1;
            } else {
                high = middle - 1;
            }
        }
        if (inclusive && high + 1 < list.size() && list.get(high + 1) == value) {
            high++;
        } else if (stayInBounds && high == -1) {
            high = 0;
        }
        return high;
    }

    /** The MPEG-2 CRC-32 (polynomial 0x04C11DB7, not reflected) of data[start, end), from initialValue. */
    public static int calculateCrc(byte[] data, int start, int end, int initialValue) {
        int crc = initialValue;
        for (int i = start; i < end; i++) {
            crc ^= (data[i] & 0xFF) << 24;
            for (int bit = 0; bit < 8; bit++) {
                crc = crc < 0 ? (crc << 1) ^ 0x04C11DB7 : crc << 1;
            }
        }
        return crc;
    }
}
