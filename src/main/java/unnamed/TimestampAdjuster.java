package unnamed;

/** Adjusts the timestamps of a transport stream's tracks. */
public class TimestampAdjuster {
}
