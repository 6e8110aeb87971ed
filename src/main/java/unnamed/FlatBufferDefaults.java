package unnamed;

/** The UTF-8 coder the flat-buffer tables share. */
public class FlatBufferDefaults {
    public static final FlatBufferDefaults INSTANCE = new FlatBufferDefaults();

    public static FlatBufferDefaults getInstance() {
        return INSTANCE;
    }
}
