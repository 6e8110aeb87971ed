/*
 * Base for iterators that produce primitive longs: next boxes the value from nextLong, and remove
 * always throws UnsupportedOperationException.
 */
package unnamed;

import apkmanager.stringen.v1.StringDecoder;

import java.util.Iterator;

public abstract class LongIterator implements Iterator, MappedMarker {
	public abstract long nextLong();

	@Override
	public Object next() {
		return this.nextLong();
	}

	@Override
	public void remove() {
		throw new UnsupportedOperationException(StringDecoder._se_v1("").intern());
	}
}
