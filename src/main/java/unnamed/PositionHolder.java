package unnamed;

public final class PositionHolder {
    public long position;
}
