package unnamed;

/** Writes bytes as hex, in upper or lower case. */
public final class ByteConverter {
    private ByteConverter() {
    }

    public static String toHexString(byte[] bytes, boolean upperCase) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(String.format(upperCase ? "%02X" : "%02x", b & 0xff));
        }
        return sb.toString();
    }
}
