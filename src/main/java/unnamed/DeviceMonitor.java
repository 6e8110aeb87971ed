package unnamed;

/** Watches the audio devices that come and go. */
public interface DeviceMonitor {
    boolean hasDevice(SortableItem type);

    boolean start(Listener listener);

    interface Listener {
        void onDeviceAdded(SortableItem device);

        void onDeviceRemoved(SortableItem device);
    }
}
