/*
 * Watches the audio output devices known to AudioManager and reports them to one listener as
 * device kinds: Bluetooth, earpiece, speaker or wired headset. start stores the listener and
 * registers this object as the device callback on the given handler, so add and remove events
 * arrive on that handler's thread. Each event first turns every AudioDeviceInfo into a kind with
 * toDeviceType, dropping unknown types, and only then notifies the listener once per kind.
 * hasDevice answers on demand by scanning the current output devices with matchesType.
 */
package unnamed;

import android.media.AudioDeviceCallback;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;

import apkmanager.stringen.v1.StringDecoder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;

public final class AudioDeviceMonitor extends AudioDeviceCallback implements DeviceMonitor {
    public final AudioManager audioManager;
    public final Handler handler;
    /**
     * Null until start is called; both callbacks skip notification while it is null.
     */
    public DeviceMonitor.Listener listener;

    public AudioDeviceMonitor(AudioManager audioManager, Handler handler) {
        super();
        Intrinsics.checkNotNullParameter(audioManager, StringDecoder.decode("").intern());
        Intrinsics.checkNotNullParameter(handler, StringDecoder.decode("").intern());
        this.audioManager = audioManager;
        this.handler = handler;
    }

    // Maps an Android audio device type number to the matching device kind, or null for other types.
    public final SortableItem toDeviceType(AudioDeviceInfo audioDeviceInfo) {
        SortableItem item;
        Intrinsics.checkNotNullParameter(audioDeviceInfo, StringDecoder.decode("").intern());
        int deviceType = audioDeviceInfo.getType();
        // Types 7 and 8 (Bluetooth SCO and A2DP) become Bluetooth named after the product. Types
        // 3, 4 and 22 become WiredHeadset, 1 becomes Earpiece and 2 becomes Speaker. Any other
        // type returns null.
        if (deviceType != 7 && deviceType != 8) {
            // The LE audio types 26 and 27 are only recognised on API 31 and later. On older
            // versions they fall through to the null result.
            if (Build.VERSION.SDK_INT >= 31) {
                deviceType = audioDeviceInfo.getType();
                if (deviceType == 26 || deviceType == 27) {
                    item = new SortableItem.Bluetooth(audioDeviceInfo.getProductName().toString());
                    return item;
                }
            }

            deviceType = audioDeviceInfo.getType();
            if (deviceType != 3) {
                deviceType = audioDeviceInfo.getType();
                if (deviceType != 4) {
                    deviceType = audioDeviceInfo.getType();
                    if (deviceType != 22) {
                        deviceType = audioDeviceInfo.getType();
                        if (deviceType == 1) {
                            // The mask value 1 with a null argument leaves the first constructor
                            // value at its default.
                            item = new SortableItem.Earpiece((String) null, 1, (DefaultConstructorMarker) null);
                            return item;
                        }

                        deviceType = audioDeviceInfo.getType();
                        if (deviceType == 2) {
                            item = new SortableItem.Speaker((String) null, 1, (DefaultConstructorMarker) null);
                            return item;
                        }

                        item = null;
                        return item;
                    }
                }
            }

            // Reached only for types 3, 4 or 22, the three wired cases.
            item = new SortableItem.WiredHeadset((String) null, 1, (DefaultConstructorMarker) null);
        } else {
            item = new SortableItem.Bluetooth(audioDeviceInfo.getProductName().toString());
        }

        return item;
    }

    @Override
    public boolean hasDevice(SortableItem type) {
        Intrinsics.checkNotNullParameter(type, StringDecoder.decode("").intern());
        boolean found = false;
        // Flag 2 asks for output devices only. The scan returns true at the first match, and an
        // empty array gives false.
        AudioDeviceInfo[] devices = this.audioManager.getDevices(2);
        Intrinsics.checkNotNullExpressionValue(devices, StringDecoder.decode("").intern());
        int index = 0;

        for (int count = devices.length; index < count; ++index) {
            AudioDeviceInfo device = devices[index];
            Intrinsics.checkNotNullExpressionValue(device, StringDecoder.decode("").intern());
            if (this.matchesType(device, type)) {
                found = true;
                break;
            }
        }

        return found;
    }

    @Override
    public boolean start(DeviceMonitor.Listener listener) {
        Intrinsics.checkNotNullParameter(listener, StringDecoder.decode("").intern());
        this.listener = listener;
        this.audioManager.registerAudioDeviceCallback((AudioDeviceCallback) this, this.handler);
        // Always reports success once the callback is registered.
        return true;
    }

    @Override
    public void onAudioDevicesAdded(AudioDeviceInfo[] addedDevices) {
        super.onAudioDevicesAdded(addedDevices);
        if (addedDevices != null) {
            // First collects the recognised kinds, then notifies. Several devices of the same kind
            // produce one event each.
            Collection deviceTypes = new ArrayList();
            AudioDeviceInfo[] devices = addedDevices;
            int index = 0;

            for (int count = addedDevices.length; index < count; ++index) {
                AudioDeviceInfo device = devices[index];
                SortableItem type = toDeviceType(device);
                if (type != null) {
                    deviceTypes.add(type);
                }
            }

            Iterable types = (Iterable) CollectionUtils.asIterable(deviceTypes);
            if (types != null) {
                Iterator iterator = types.iterator();

                while (iterator.hasNext()) {
                    Object element = iterator.next();
                    SortableItem deviceType = (SortableItem) element;
                    // The listener field is read again for every element rather than captured
                    // once.
                    DeviceMonitor.Listener listener = this.listener;
                    if (listener != null) {
                        listener.onDeviceAdded(deviceType);
                    }
                }
            }
        }

    }


    @Override
    public void onAudioDevicesRemoved(AudioDeviceInfo[] removedDevices) {
        // Mirrors onAudioDevicesAdded but calls onDeviceRemoved for each recognised kind.
        super.onAudioDevicesRemoved(removedDevices);
        if (removedDevices != null) {
            Collection deviceTypes = new ArrayList();
            AudioDeviceInfo[] devices = removedDevices;
            int index = 0;

            for (int count = removedDevices.length; index < count; ++index) {
                AudioDeviceInfo device = devices[index];
                SortableItem type = toDeviceType(device);
                if (type != null) {
                    deviceTypes.add(type);
                }
            }

            Iterable types = (Iterable) CollectionUtils.asIterable(deviceTypes);
            if (types != null) {
                Iterator iterator = types.iterator();

                while (iterator.hasNext()) {
                    Object element = iterator.next();
                    SortableItem deviceType = (SortableItem) element;
                    DeviceMonitor.Listener listener = this.listener;
                    if (listener != null) {
                        listener.onDeviceRemoved(deviceType);
                    }
                }
            }
        }

    }


    /**
     * Groups the type numbers as toDeviceType does, with one difference. Here type 22 counts as a
     * wired headset only on API 26 and later, while toDeviceType maps it on every version. A
     * SortableItem subtype other than the four handled throws NoWhenBranchMatchedException.
     */
    public final boolean matchesType(AudioDeviceInfo audioDeviceInfo, SortableItem type) {
        Intrinsics.checkNotNullParameter(audioDeviceInfo, StringDecoder.decode("").intern());
        Intrinsics.checkNotNullParameter(type, StringDecoder.decode("").intern());
        boolean matches;
        if (type instanceof SortableItem.Bluetooth) {
            matches = audioDeviceInfo.getType() == 7 || audioDeviceInfo.getType() == 8 || Build.VERSION.SDK_INT >= 31 && (audioDeviceInfo.getType() == 26 || audioDeviceInfo.getType() == 27);
        } else if (type instanceof SortableItem.Earpiece) {
            matches = audioDeviceInfo.getType() == 1;
        } else if (type instanceof SortableItem.Speaker) {
            matches = audioDeviceInfo.getType() == 2;
        } else {
            if (!(type instanceof SortableItem.WiredHeadset)) {
                throw new NoWhenBranchMatchedException();
            }

            matches = audioDeviceInfo.getType() == 3 || audioDeviceInfo.getType() == 4 || Build.VERSION.SDK_INT >= 26 && audioDeviceInfo.getType() == 22;
        }

        return matches;
    }

}
