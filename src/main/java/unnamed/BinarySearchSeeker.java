package unnamed;

import apkmanager.stringen.v1.StringDecoder;

import java.io.IOException;

/**
 * Utility class for handling seeking operations by doing a binary search for a timestamp over
 * random access data.
 */
public abstract class BinarySearchSeeker {

    /**
     * Dictates the behavior of an implementation of {@link BinarySearchSeeker}.
     */
    public interface TimestampSeeker {

        /**
         * Searches for the seek target at the current position of the provided
         * {@link ExtractorInput}.
         *
         * @param input              The {@link ExtractorInput} from which to read data.
         * @param targetTimePosition The target time, mapped by {@link TimeToPosition}.
         * @return The result of the search.
         * @throws IOException If reading data fails.
         */
        SeekResult searchForTimestamp(ExtractorInput input, long targetTimePosition)
                throws IOException;

        /**
         * Called when the seeker finishes a search.
         */
        default void releaseSearch() {
            // Do nothing.
        }
    }

    /**
     * Dictates the mapping of a given stream time to corresponding positions that the seeker should
     * look up.
     */
    public interface TimeToPosition {

        /** Returns the corresponding position for the given time. */
        long timeToPosition(long timeUs);
    }

    /** Returns identity position for any given time. */
    public static final class IdentityTimeToPosition implements TimeToPosition {

        @Override
        public long timeToPosition(long timeUs) {
            return timeUs;
        }
    }

    /** The {@link TimestampSeeker} used to search within the stream. */
    public final TimestampSeeker timestampSeeker;


    /** Parameters of the pending seek, or null if no seek is pending. */
    public SeekOperationParams seekOperationParams;
    public final int minimumSeekRange;
    public final BinarySearchSeekMap seekMap;

    /**
     * Returns a {@link SeekMap} which maps times to positions by using the internal search algorithm.
     */
    public final SeekMap getSeekMap() {
        return seekMap;
    }

    /**
     * Constructs an instance.
     *
     * @param timeToPosition Maps a stream time to a corresponding position used for the search.
     * @param timestampSeeker The {@link TimestampSeeker} to use.
     * @param durationUs The duration of the stream in microseconds.
     * @param floorTimePosition The initial floor of the search, in mapped time.
     * @param ceilingTimePosition The initial ceiling of the search, in mapped time.
     * @param floorBytePosition The byte position of the initial floor.
     * @param ceilingBytePosition The byte position of the initial ceiling.
     * @param approxBytesPerFrame Approximate frame size in bytes, subtracted from each estimate.
     * @param minimumSearchRange Byte range below which the search stops.
     */
    public BinarySearchSeeker(
            TimeToPosition timeToPosition,
            TimestampSeeker timestampSeeker,
            long durationUs,
            long floorTimePosition,
            long ceilingTimePosition,
            long floorBytePosition,
            long ceilingBytePosition,
            long approxBytesPerFrame,
            int minimumSearchRange) {
        this.timestampSeeker = timestampSeeker;
        this.minimumSeekRange = minimumSearchRange;
        seekMap =
                new BinarySearchSeekMap(
                        timeToPosition,
                        durationUs,
                        floorTimePosition,
                        ceilingTimePosition,
                        floorBytePosition,
                        ceilingBytePosition,
                        approxBytesPerFrame);
    }

    /** Starts seeking. */
    public final void startSeek(long targetTimeUs) {
        if (seekOperationParams == null || SeekOperationParams.seekTimeUsOf(seekOperationParams) != targetTimeUs) {
            seekOperationParams = createSeekParams(targetTimeUs);
        }
    }

    /** Returns whether the search is in pending state. */
    public final boolean isSeeking() {
        return seekOperationParams != null;
    }

    /**
     * Performs steps of the pending seek operation until the caller has to act.
     *
     * @param input The {@link ExtractorInput} from which to read data.
     * @param seekPositionHolder Receives the position to seek to when 1 is returned.
     * @return 0 to continue reading from the current position, 1 to seek to the held position.
     * @throws IOException If an error occurs reading from the input.
     */
    public int handlePendingSeek(ExtractorInput input, PositionHolder seekPositionHolder) throws IOException {
        while (true) {
            SeekOperationParams seekOperationParams =
                    Assertions.checkStateNotNull(this.seekOperationParams);
            long floorPosition = SeekOperationParams.floorBytePositionOf(seekOperationParams);
            long ceilingPosition = SeekOperationParams.ceilingBytePositionOf(seekOperationParams);
            long searchPosition = SeekOperationParams.nextSearchBytePositionOf(seekOperationParams);
            if (ceilingPosition - floorPosition <= minimumSeekRange) {
                finishSeek(/* foundTargetFrame= */ false, floorPosition);
                return handleSeekPosition(input, floorPosition, seekPositionHolder);
            }
            if (!skipInputUntilPosition(input, searchPosition)) {
                return handleSeekPosition(input, searchPosition, seekPositionHolder);
            }
            input.resetPeekPosition();
            SeekResult seekResult =
                    timestampSeeker.searchForTimestamp(input, SeekOperationParams.targetTimePositionOf(seekOperationParams));
            switch (SeekResult.getType(seekResult)) {
                case SeekResult.TYPE_POSITION_OVERESTIMATED:
                    SeekOperationParams.updateCeiling(
                            seekOperationParams, SeekResult.getTimeUs(seekResult), SeekResult.getPosition(seekResult));
                    break;
                case SeekResult.TYPE_TIMESTAMP_ADVANCING:
                    SeekOperationParams.updateFloor(
                            seekOperationParams, SeekResult.getTimeUs(seekResult), SeekResult.getPosition(seekResult));
                    break;
                case SeekResult.TYPE_SEEK_TO_POSITION:
                    skipInputUntilPosition(input, SeekResult.getPosition(seekResult));
                    finishSeek(/* foundTargetFrame= */ true, SeekResult.getPosition(seekResult));
                    return handleSeekPosition(input, SeekResult.getPosition(seekResult), seekPositionHolder);
                case SeekResult.TYPE_NO_TIMESTAMP:
                    finishSeek(/* foundTargetFrame= */ false, searchPosition);
                    return handleSeekPosition(input, searchPosition, seekPositionHolder);
                default:
                    throw new IllegalStateException(StringDecoder._se_v1("").intern());
            }
        }
    }

    /**
     * Called when seeking finished, after {@link TimestampSeeker#releaseSearch()}.
     *
     * @param foundTargetFrame Whether the target frame was found.
     * @param resultPosition Position of the seek.
     */
    public void onSeekFinished(boolean foundTargetFrame, long resultPosition) {}

    /** {@link SeekMap} implementation that is used by {@link BinarySearchSeeker}. */
    public static class BinarySearchSeekMap implements SeekMap {

        public final TimeToPosition timeMapping;
        public final long durationUs;
        public final long floorTimePosition;
        public final long ceilingTimePosition;
        public final long floorBytePosition;
        public final long ceilingBytePosition;
        public final long approxBytesPerFrame;

        public BinarySearchSeekMap(
                TimeToPosition mapping,
                long durationUs,
                long floorTimePosition,
                long ceilingTimePosition,
                long floorBytePosition,
                long ceilingBytePosition,
                long approxBytesPerFrame) {
            this.timeMapping = mapping;
            this.durationUs = durationUs;
            this.floorTimePosition = floorTimePosition;
            this.ceilingTimePosition = ceilingTimePosition;
            this.floorBytePosition = floorBytePosition;
            this.ceilingBytePosition = ceilingBytePosition;
            this.approxBytesPerFrame = approxBytesPerFrame;
        }

        public static long floorTimePositionOf(BinarySearchSeekMap seekMap) {
            return seekMap.floorTimePosition;
        }

        public static long ceilingTimePositionOf(BinarySearchSeekMap seekMap) {
            return seekMap.ceilingTimePosition;
        }

        public static long floorBytePositionOf(BinarySearchSeekMap seekMap) {
            return seekMap.floorBytePosition;
        }

        public static long ceilingBytePositionOf(BinarySearchSeekMap seekMap) {
            return seekMap.ceilingBytePosition;
        }

        public static long approxBytesPerFrameOf(BinarySearchSeekMap seekMap) {
            return seekMap.approxBytesPerFrame;
        }

        @Override
        public boolean isSeekable() {
            return true;
        }

        @Override
        public long getDurationUs() {
            return durationUs;
        }

        @Override
        public SeekMap.Bounds getSeekPoints(long timeUs) {
            long position =
                    SeekOperationParams.calculateNextSearchBytePosition(
                            timeMapping.timeToPosition(timeUs), floorTimePosition, ceilingTimePosition,
                            floorBytePosition, ceilingBytePosition, approxBytesPerFrame);
            return new SeekMap.Bounds(new SeekPoint(timeUs, position));
        }

        public long mapTimeToPosition(long timeUs) {
            return timeMapping.timeToPosition(timeUs);
        }
    }

    /** Holds the state of a pending binary search. */
    public static class SeekOperationParams {

        public final long seekTimeUs;
        public final long targetTimePosition;
        public long floorTimePosition;
        public long ceilingTimePosition;
        public long floorBytePosition;
        public long ceilingBytePosition;
        public final long approxBytesPerFrame;
        public long nextSearchBytePosition;

        public SeekOperationParams(
                long seekTimeUs,
                long targetTimePosition,
                long floorTimePosition,
                long ceilingTimePosition,
                long floorBytePosition,
                long ceilingBytePosition,
                long approxBytesPerFrame) {
            this.seekTimeUs = seekTimeUs;
            this.targetTimePosition = targetTimePosition;
            this.floorTimePosition = floorTimePosition;
            this.ceilingTimePosition = ceilingTimePosition;
            this.floorBytePosition = floorBytePosition;
            this.ceilingBytePosition = ceilingBytePosition;
            this.approxBytesPerFrame = approxBytesPerFrame;
            this.nextSearchBytePosition =
                    calculateNextSearchBytePosition(
                            targetTimePosition,
                            floorTimePosition,
                            ceilingTimePosition,
                            floorBytePosition,
                            ceilingBytePosition,
                            approxBytesPerFrame);
        }

        public static long seekTimeUsOf(SeekOperationParams params) {
            return params.getSeekTimeUs();
        }

        public static long floorBytePositionOf(SeekOperationParams params) {
            return params.getFloorBytePosition();
        }

        public static long ceilingBytePositionOf(SeekOperationParams params) {
            return params.getCeilingBytePosition();
        }

        public static long nextSearchBytePositionOf(SeekOperationParams params) {
            return params.getNextSearchBytePosition();
        }

        public static long targetTimePositionOf(SeekOperationParams params) {
            return params.getTargetTimePosition();
        }

        public static void updateCeiling(SeekOperationParams params, long ceilingTimePosition, long ceilingBytePosition) {
            params.setCeiling(ceilingTimePosition, ceilingBytePosition);
        }

        public static void updateFloor(SeekOperationParams params, long floorTimePosition, long floorBytePosition) {
            params.setFloor(floorTimePosition, floorBytePosition);
        }

        public static long calculateNextSearchBytePosition(
                long targetTimePosition,
                long floorTimePosition,
                long ceilingTimePosition,
                long floorBytePosition,
                long ceilingBytePosition,
                long approxBytesPerFrame) {
            if (floorBytePosition + 1 < ceilingBytePosition && floorTimePosition + 1 < ceilingTimePosition) {
                // Linearly interpolate between floor and ceiling, then step back by one frame and 5%
                // of the offset so the search lands before the target.
                long estimatedOffset = (long) ((targetTimePosition - floorTimePosition)
                        * ((float) (ceilingBytePosition - floorBytePosition) / (ceilingTimePosition - floorTimePosition)));
                return Util.constrainValue(
                        estimatedOffset + floorBytePosition - approxBytesPerFrame - estimatedOffset / 20,
                        floorBytePosition,
                        ceilingBytePosition - 1);
            }
            return floorBytePosition;
        }

        public final long getCeilingBytePosition() {
            return ceilingBytePosition;
        }

        public final long getFloorBytePosition() {
            return floorBytePosition;
        }

        public final long getNextSearchBytePosition() {
            return nextSearchBytePosition;
        }

        public final long getSeekTimeUs() {
            return seekTimeUs;
        }

        public final long getTargetTimePosition() {
            return targetTimePosition;
        }

        public final void recomputeNextSearchPosition() {
            this.nextSearchBytePosition =
                    calculateNextSearchBytePosition(
                            targetTimePosition,
                            floorTimePosition,
                            ceilingTimePosition,
                            floorBytePosition,
                            ceilingBytePosition,
                            approxBytesPerFrame);
        }

        public final void setCeiling(long ceilingTimePosition, long ceilingBytePosition) {
            this.ceilingTimePosition = ceilingTimePosition;
            this.ceilingBytePosition = ceilingBytePosition;
            recomputeNextSearchPosition();
        }

        public final void setFloor(long floorTimePosition, long floorBytePosition) {
            this.floorTimePosition = floorTimePosition;
            this.floorBytePosition = floorBytePosition;
            recomputeNextSearchPosition();
        }
    }

    public static final class SeekResult {

        public static final int TYPE_POSITION_OVERESTIMATED = -1;
        public static final int TYPE_TIMESTAMP_ADVANCING = -2;
        public static final int TYPE_NO_TIMESTAMP = -3;
        public static final int TYPE_SEEK_TO_POSITION = 0;

        public static final SeekResult NO_TIMESTAMP =
                new SeekResult(TYPE_NO_TIMESTAMP, -9223372036854775807L, -1L);

        public final int type;
        public final long timeUs;
        public final long position;


        /**
         * Creates an instance with the given parameters.
         *
         * @param type The result type. One of {@link #TYPE_POSITION_OVERESTIMATED}, {@link
         *     #TYPE_TIMESTAMP_ADVANCING}, {@link #TYPE_NO_TIMESTAMP} and {@link
         *     #TYPE_SEEK_TO_POSITION}.
         * @param timeUs The timestamp associated to the result.
         * @param position The stream position associated to the result.
         */
        public SeekResult(int type, long timeUs, long position) {
            this.type = type;
            this.timeUs = timeUs;
            this.position = position;
        }

        public static int getType(SeekResult result) {
            return result.type;
        }

        public static long getTimeUs(SeekResult result) {
            return result.timeUs;
        }

        public static long getPosition(SeekResult result) {
            return result.position;
        }

        public static SeekResult overestimated(long timeUs, long position) {
            return new SeekResult(TYPE_POSITION_OVERESTIMATED, timeUs, position);
        }

        public static SeekResult foundPosition(long position) {
            return new SeekResult(TYPE_SEEK_TO_POSITION, -9223372036854775807L, position);
        }

        public static SeekResult underestimated(long timeUs, long position) {
            return new SeekResult(TYPE_TIMESTAMP_ADVANCING, timeUs, position);
        }
    }

    public final int handleSeekPosition(
            ExtractorInput input, long position,
            PositionHolder seekPositionHolder) {
        if (position == input.getPosition()) {
            return 0;
        }
        seekPositionHolder.position = position;
        return 1;
    }

    public SeekOperationParams createSeekParams(long targetTimeUs) {
        return new SeekOperationParams(targetTimeUs, seekMap.mapTimeToPosition(targetTimeUs),
                BinarySearchSeekMap.floorTimePositionOf(seekMap),
                BinarySearchSeekMap.ceilingTimePositionOf(seekMap),
                BinarySearchSeekMap.floorBytePositionOf(seekMap),
                BinarySearchSeekMap.ceilingBytePositionOf(seekMap),
                BinarySearchSeekMap.approxBytesPerFrameOf(seekMap));
    }

    public final void finishSeek(boolean foundTargetFrame, long resultPosition) {
        seekOperationParams = null;
        timestampSeeker.releaseSearch();
        onSeekFinished(foundTargetFrame, resultPosition);
    }

    public final boolean skipInputUntilPosition(ExtractorInput input, long position) throws IOException {
        long headersSize = position - input.getPosition();
        if (headersSize < 0 || headersSize > 256 * 1024) {
            // Target is behind or too far ahead; the caller has to seek instead.
            return false;
        }
        input.skipFully((int) headersSize);
        return true;
    }
}
