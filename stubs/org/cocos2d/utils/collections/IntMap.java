// Stand-in for the cocos2d-android engine (draws nothing): a map with int keys, kept in a
// java.util.LinkedHashMap.
package org.cocos2d.utils.collections;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Values sit in a LinkedHashMap by int key; iteration follows first insertion and entries carry
 * only values.
 */
public class IntMap<V> implements Iterable<IntMap.Entry<V>> {
	private final LinkedHashMap<Integer, V> map = new LinkedHashMap<Integer, V>();

	public V get(int key) {
		return map.get(key);
	}

	public V put(int key, V value) {
		return map.put(key, value);
	}

	public void clear() {
		map.clear();
	}

	@Override
	public Iterator<Entry<V>> iterator() {
		final Iterator<Map.Entry<Integer, V>> it = map.entrySet().iterator();
		return new Iterator<Entry<V>>() {
			public boolean hasNext() {
				return it.hasNext();
			}

			public Entry<V> next() {
				return new Entry<V>(it.next().getValue());
			}
		};
	}

	public static class Entry<V> {
		private final V value;

		Entry(V value) {
			this.value = value;
		}

		public V getValue() {
			return value;
		}
	}
}
