/*
 * Seek map built from time/byte-position pairs kept in two parallel lists, seeded with time 0 at
 * startByte. addPoint keeps a pair only when its time is at least 100000 past the last kept time,
 * so stored times strictly increase and both lists stay the same length. getTimeUs and
 * getSeekPoints binary-search one list and read the same index in the other.
 */
package unnamed;

public final class TimedSeekMap implements Seeker {
    public final LongList timesUs;
    public final LongList positions;
    public final long durationUs;

    public TimedSeekMap(long durationUs, long startByte, long endByte) {
        dataEndPosition = endByte;
        this.durationUs = durationUs;

        timesUs = new LongList();
        positions = new LongList();

        timesUs.add(0L);
        positions.add(startByte);
    }

    /**
     * Also true for any time earlier than the last kept one, so out-of-order points are dropped.
     * For example, with the last kept time 200000, a time of 250000 counts as recent and 300000
     * does not.
     */
    public boolean isRecent(long ts) {
        final long interval = 100000L;
        long vTs = timesUs.get(timesUs.size() - 1);
        return ts - vTs < interval;
    }

    public void addPoint(long ts, long position) {
        if (isRecent(ts)) {
            return;
        }

        timesUs.add(ts);
        positions.add(position);
    }

    @Override
    public boolean isSeekable() {
        return true;
    }

    @Override
    public long getDurationUs() {
        return durationUs;
    }

    /**
     * Set from endByte in the constructor and replaceable later through setDataEndPosition.
     */
    public long dataEndPosition;

    public void setDataEndPosition(long dataEndPosition) {
        this.dataEndPosition = dataEndPosition;
    }

    @Override
    public long getDataEndPosition() {
        return dataEndPosition;
    }

    @Override
    public long getTimeUs(long position) {
        int targetIndex = MediaUtil.binarySearch(positions, position, true, true);
        return this.timesUs.get(targetIndex);
    }

    @Override
    public SeekMap.Bounds getSeekPoints(long timeUs) {
        int targetIndex = MediaUtil.binarySearch(this.timesUs, timeUs, true, true);

        SeekPoint a = new SeekPoint(this.timesUs.get(targetIndex),
                this.positions.get(targetIndex));
        // A single point is returned on an exact time match, or when the match is the last kept
        // point and no later one exists. Otherwise the bounds pair it with the next point.
        if (a.timeUs == timeUs || targetIndex == this.timesUs.size() - 1) {
            return new SeekMap.Bounds(a);
        } else {
            SeekPoint b = new SeekPoint(this.timesUs.get(targetIndex + 1),
                    this.positions.get(targetIndex + 1));
            return new SeekMap.Bounds(a, b);
        }
    }

}
