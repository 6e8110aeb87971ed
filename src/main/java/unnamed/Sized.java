package unnamed;

public interface Sized {
    boolean isReady();

    int getSize();
}
