package unnamed;

/** Receives the tracks an extractor finds. */
public interface ExtractorOutput {
    SampleOutput track(int id, int type);
}
