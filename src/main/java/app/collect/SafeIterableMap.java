/*
 * A doubly linked list of Map.Entry nodes from head to tail that can be walked forward, backward,
 * or with an iterator that picks up nodes linked on after it starts. Each iterator factory records
 * the new iterator in a WeakHashMap, so the map can reach live iterators without keeping them
 * alive. size reports count without walking, and equals compares two maps entry by entry in
 * ascending order. head, tail, count and the node links must agree, because the fixed-range
 * iterators stop at their end node and equals relies on count matching the links.
 */
package app.collect;

import app.calc.XorHexDecoder;
import android.support.v4.hardware.display.c_2;

import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

public class SafeIterableMap<K, V> implements Iterable<Map.Entry<K, V>> {
    private static final short[] encodedShorts = {};
    private Node<K, V> head;
    private Node<K, V> tail;
    // Iterators handed out by this map, held weakly
    private WeakHashMap<Object, Boolean> iterators = new WeakHashMap<>();
    private int count = 0;

    /**
     * Starts at tail and follows previous links until it has returned head.
     */
    public Iterator<Map.Entry<K, V>> descendingIterator() {
        DescendingIterator descending = new DescendingIterator<>(tail, head);
        iterators.put(descending, Boolean.FALSE);
        return descending;
    }

    public Map.Entry<K, V> first() {
        return head;
    }

    /**
     * Unlike iterator(), this has no fixed end node and reads head only on its first next(), so
     * nodes linked in later are still reached.
     */
    public SafeIterableMap<K, V>.AdditionsIterator iteratorWithAdditions() {
        AdditionsIterator additions = new AdditionsIterator();
        iterators.put(additions, Boolean.FALSE);
        return additions;
    }

    public Map.Entry<K, V> last() {
        return tail;
    }

    @Override
    public boolean equals(Object o) {
        // Maps are equal when counts match and entries match pairwise in ascending order by
        // Map.Entry.equals, with a null entry matching only null.
        boolean result = true;
        if (o == this) {
            return true;
        }
        if (!(o instanceof SafeIterableMap)) {
            return false;
        }
        SafeIterableMap other = (SafeIterableMap) o;
        if (size() != other.size()) {
            return false;
        }
        Iterator<Map.Entry<K, V>> iterator = iterator();
        Iterator otherIterator = other.iterator();
        while (iterator.hasNext() && otherIterator.hasNext()) {
            Map.Entry<K, V> entry = iterator.next();
            Object otherEntry = otherIterator.next();
            if (entry == null && otherEntry != null || entry != null && !entry.equals(otherEntry)) {
                return false;
            }
        }
        // A leftover element on either side means the links held more entries than count, so the
        // maps are treated as different.
        return iterator.hasNext() || otherIterator.hasNext() ? false : result;
    }

    @Override
    public Iterator<Map.Entry<K, V>> iterator() {
        AscendingIterator ascending = new AscendingIterator<>(head, tail);
        iterators.put(ascending, Boolean.FALSE);
        return ascending;
    }

    public int size() {
        return count;
    }

    /**
     * Builds a decoded opening piece, then each entry's toString with a separator from c_2.b
     * appended only when another entry follows, then a decoded closing piece.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        short[] encoded = SafeIterableMap.encodedShorts;
        int key = 0x1ac022 ^ android.support.v4.util.a_2.d("");
        builder.append(XorHexDecoder.decodeChars(encoded, 0x1aaec2 ^ android.support.v4.util.a_2.d(""),
                0xdcfd ^ android.support.v4.util.a_2.d(""), key));
        Iterator<Map.Entry<K, V>> iterator = iterator();
        while (iterator.hasNext()) {
            builder.append(iterator.next().toString());
            if (iterator.hasNext()) {
                short[] loopEncoded = SafeIterableMap.encodedShorts;
                int loopKey = 0x1ab43f ^ android.support.v4.util.a_2.d("");
                builder.append(c_2.b(loopEncoded,
                        0x1ab686 ^ android.support.v4.util.a_2.d(""),
                        0x6e5 ^ android.support.v4.util.a_2.d(""), loopKey));
            }
        }
        short[] endEncoded = SafeIterableMap.encodedShorts;
        int endKey = 0x1ab971 ^ android.support.v4.util.a_2.d("");
        return builder.append(XorHexDecoder.decodeChars(endEncoded,
                0x1aaf62 ^ android.support.v4.util.a_2.d(""),
                0x1aaf80 ^ android.support.v4.util.a_2.d(""), endKey)).toString();
    }

    /**
     * The links are package-visible so the iterators can step through them; key and value handling
     * is left to subclasses.
     */
    abstract static class Node<K, V> implements Map.Entry<K, V> {
        Node<K, V> next;
        Node<K, V> previous;
    }

    private class AdditionsIterator implements Iterator {
        private Node<K, V> current;
        private boolean beforeStart = true;

        /**
         * The first call returns head; later calls move to next, and once current is null it stays
         * null, so further calls return null.
         */
        @Override
        public Map.Entry<K, V> next() {
            if (beforeStart) {
                beforeStart = false;
                this.current = SafeIterableMap.this.head;
            } else {
                Node current = this.current;
                if (current != null) {
                    this.current = current.next;
                }
            }
            return this.current;
        }

        /**
         * Before the first next(), this is true only when a head exists; afterwards only when the
         * current node has a successor.
         */
        @Override
        public boolean hasNext() {
            boolean before = beforeStart;
            boolean result = true;
            if (before) {
                return SafeIterableMap.this.head == null ? false : result;
            }
            Node current = this.current;
            return current == null || current.next == null ? false : result;
        }
    }

    private static class DescendingIterator<K, V> extends EntryIterator<K, V> {
        DescendingIterator(Node<K, V> start, Node<K, V> stop) {
            super(start, stop);
        }

        @Override
        Node<K, V> nextNode(Node<K, V> node) {
            return node.previous;
        }
    }

    static class AscendingIterator<K, V> extends EntryIterator<K, V> {
        AscendingIterator(Node<K, V> start, Node<K, V> stop) {
            super(start, stop);
        }

        @Override
        Node<K, V> nextNode(Node<K, V> node) {
            return node.next;
        }
    }

    /**
     * cursor holds the node the next call returns and end the last node to return; subclasses
     * choose the direction by overriding nextNode.
     */
    private abstract static class EntryIterator<K, V> implements Iterator {
        Node<K, V> cursor;
        Node<K, V> end;

        EntryIterator(Node<K, V> start, Node<K, V> stop) {
            this.end = stop;
            this.cursor = start;
        }

        /**
         * Returns null after end has been returned or when end is null, as on an empty map where
         * head and tail are both null; otherwise it steps one node.
         */
        private Node<K, V> advance() {
            if (this.cursor == this.end || this.end == null) {
                return null;
            }
            return nextNode(this.cursor);
        }

        abstract Node<K, V> nextNode(Node<K, V> node);

        @Override
        public boolean hasNext() {
            return this.cursor != null;
        }

        /**
         * With ascending nodes A, B, C, the cursor moves A to B to C; returning C sets the cursor
         * to null because C is end, so hasNext turns false.
         */
        @Override
        public Map.Entry<K, V> next() {
            Node<K, V> node = this.cursor;
            this.cursor = advance();
            return node;
        }
    }
}
