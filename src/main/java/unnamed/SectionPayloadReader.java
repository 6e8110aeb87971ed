package unnamed;

public interface SectionPayloadReader {
    void consume(ParsableByteArray sectionData);

    void init(TimestampAdjuster timestampAdjuster, ExtractorOutput output, PayloadReader.TrackIds trackIds);
}
