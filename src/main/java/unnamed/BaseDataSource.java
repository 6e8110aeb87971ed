package unnamed;

import java.util.ArrayList;

/**
 * Base data source that notifies registered transfer listeners and tracks the data spec of the
 * current transfer.
 */
public abstract class BaseDataSource implements DataSource {

    /**
     * The listeners added to the source.
     */
    public final ArrayList<TransferListener> listeners;

    /**
     * Convenience member to track the number of registered listeners
     */
    public int openCount;
    /**
     * Convenience member to track the current data specification for the source.
     */
    public com.google.android.exoplayer2.upstream.DataSpec dataSpec;
    public final boolean isNetwork;

    /**
     * @param isNetwork whether the source reads from the network; passed on to the listeners.
     */
    public BaseDataSource(boolean isNetwork) {
        this.isNetwork = isNetwork;
        listeners = new ArrayList<>(1);
    }

    /**
     * Called by extending classes to report the number of bytes transferred.
     *
     * @param bytesTransferred The number of bytes transferred.
     */
    public final void bytesTransferred(int bytesTransferred) {
        com.google.android.exoplayer2.upstream.DataSpec dataSpec = Util.castNonNull(this.dataSpec);
        for (int i = 0; i < openCount; i++) {
            listeners.get(i).onBytesTransferred(this, dataSpec, isNetwork, bytesTransferred);
        }
    }

    /**
     * Called by extending classes to indicate that data transfer has ended.
     */
    public final void transferEnded() {
        com.google.android.exoplayer2.upstream.DataSpec dataSpec = Util.castNonNull(this.dataSpec);
        for (int i = 0; i < openCount; i++) {
            listeners.get(i).onTransferEnd(this, dataSpec, isNetwork);
        }
        this.dataSpec = null;
    }

    /**
     * Called by extending classes to indicate that a data transfer is initializing.
     */
    public final void transferInitializing(com.google.android.exoplayer2.upstream.DataSpec dataSpec) {
        for (int i = 0; i < openCount; i++) {
            listeners.get(i).onTransferInitializing(this, dataSpec, isNetwork);
        }
    }

    /**
     * Called by extending classes to indicate that data transfer has started.
     */
    public final void transferStarted(com.google.android.exoplayer2.upstream.DataSpec dataSpec) {
        this.dataSpec = dataSpec;
        for (int i = 0; i < openCount; i++) {
            listeners.get(i).onTransferStart(this, dataSpec, isNetwork);
        }
    }

    @Override
    public final void addTransferListener(TransferListener transferListener) {
        Assertions.checkNotNull(transferListener);
        if (!listeners.contains(transferListener)) {
            listeners.add(transferListener);
            openCount++;
        }
    }

}
