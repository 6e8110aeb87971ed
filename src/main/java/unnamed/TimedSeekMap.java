package unnamed;

public final class TimedSeekMap implements SeekMap2 {
    public final LongList timesUs;
    public final LongList positionsUs;
    public final long durationUs;

    public TimedSeekMap(long durationUs, long startByte, long endByte) {
        timeUs = endByte;
        this.durationUs = durationUs;

        timesUs = new LongList();
        positionsUs = new LongList();

        timesUs.add(0L);
        positionsUs.add(startByte);
    }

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
        positionsUs.add(position);
    }

    @Override
    public boolean isSeekable() {
        return true;
    }

    @Override
    public long getDurationUs() {
        return durationUs;
    }

    public long timeUs;

    public void setTimeUs(long timeUs) {
        this.timeUs = timeUs;
    }

    @Override
    public long getCurrentTimeUs() {
        return timeUs;
    }

    @Override
    public long getPositionUs(long timeUs) {
        int targetIndex = MediaUtil.binarySearch(positionsUs, timeUs, true, true);
        return this.timesUs.get(targetIndex);
    }

    @Override
    public SeekMap.Bounds getSeekPoints(long timeUs) {
        int targetIndex = MediaUtil.binarySearch(this.timesUs, timeUs, true, true);

        SeekPoint a = new SeekPoint(this.timesUs.get(targetIndex),
                this.positionsUs.get(targetIndex));
        if (a.timeUs == timeUs || targetIndex == this.timesUs.size() - 1) {
            return new SeekMap.Bounds(a);
        } else {
            SeekPoint b = new SeekPoint(this.timesUs.get(targetIndex + 1),
                    this.positionsUs.get(targetIndex + 1));
            return new SeekMap.Bounds(a, b);
        }
    }

}
