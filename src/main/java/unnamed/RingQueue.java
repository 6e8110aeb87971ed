/*
 * Keeps a growable first-in, first-out queue in a circular array whose capacity is always a power
 * of two, so indices wrap with a bit mask instead of a modulo. add writes at tail and grows the
 * array when tail catches up with head. poll reads at head. head equal to tail means empty.
 */
package unnamed;

import apkmanager.stringen.v1.StringDecoder;

import java.util.Objects;

public class RingQueue<T> {
    public Object[] elements;
    public int head;
    public int tail;

    public RingQueue() {
        this.elements = new Object[16];
    }


    public final void add(T element) {
        elements[tail] = element;
        // Masking wraps the index: with capacity 16 and tail 15, (15 + 1) & 15 gives 0.
        tail = (tail + 1) & (elements.length - 1);
        // tail only reaches head after a write, so this means the array is full, not empty.
        if (tail == head) {
            grow();
        }

    }

    public final void grow() {
        Object[] old = elements;
        int oldCapacity = old.length;
        int newCapacity = oldCapacity << 1;
        Object[] newElements = new Object[newCapacity];
        ArrayCopy.copyInto(old, newElements, 0, head, 0, 10, null);
        ArrayCopy.copyInto(old, newElements, old.length - head, 0, head, 4, null);
        elements = newElements;
        // Resets the indices so that the old capacity's worth of entries count as stored, starting
        // at index 0.
        head = 0;
        tail = oldCapacity;
    }

    public final boolean isEmpty() {
        return head == tail;
    }

    public final T poll() {
        if (head == tail) {
            return null;
        }
        Object element = elements[head];
        // Clears the slot so the array does not keep a reference to a removed element.
        elements[head] = null;
        head = (head + 1) & (elements.length - 1);
        return (T) Objects.requireNonNull(element, StringDecoder.decode("").intern());
    }
}
