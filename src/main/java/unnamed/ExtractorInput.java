package unnamed;

import java.io.IOException;

/** The stream an extractor reads. */
public interface ExtractorInput {
    long getPosition();

    void resetPeekPosition();

    void skipFully(int length) throws IOException;
}
