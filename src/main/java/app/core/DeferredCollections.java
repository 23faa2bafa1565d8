/*
 * Wraps a Map or a List so that changes made while forEachEntry or forEachElement walks the
 * contents are queued as Runnables instead of applied. The queued changes are replayed in call
 * order once the walk ends. A consumer can therefore change the collection it is visiting without
 * the delegate's iterator throwing ConcurrentModificationException. Reads always go straight to
 * the delegate, so during a walk they show the state before any queued change. deferList and
 * deferMap are plain factories.
 */
package app.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

public class DeferredCollections {

    public static class DeferredMap<K,V> implements Map<K,V> {

        /**
         * Holds queued mutations, drained first-in first-out after a walk. It is only filled while
         * iterating is true.
         */
        public List<Runnable> pendingOps = new ArrayList<>();

        /**
         * The wrapper keeps the backing map by reference, so changes made on it directly skip the
         * queue.
         */
        public Map<K,V> delegate;

        /**
         * Only forEachEntry sets this, for the length of the walk. Every mutator checks it to
         * decide whether to queue or apply.
         */
        public boolean iterating;

        public DeferredMap(@NonNull Map<K, V> delegate) {
            this.delegate = delegate;
        }

        @Override
        public void clear() {
            // A queued clear runs in order with the other queued ops, so a put queued after it
            // survives. For example, clear then put(k, v) during a walk leaves only k.
            if (iterating) {
                pendingOps.add(this::clearDelegate);
            } else {
                delegate.clear();
            }
        }

        /**
         * If the consumer throws, iterating stays true and the queue is not drained, so later
         * mutations keep queuing.
         */
        public void forEachEntry(ElementConsumer<Entry<K,V>> consumer){
            iterating = true;
            for(Entry<K,V> entry: delegate.entrySet()){
                consumer.accept(entry);
            }
            iterating = false;

            //开始执行pending 方法
            while(pendingOps.size() > 0){
                // Taking ops from the front replays them in the order they were queued. An op run
                // here sees iterating as false, so any mutation it makes applies directly.
                Runnable runnable = pendingOps.remove(0);
                runnable.run();
            }
        }

        @Override
        public boolean containsKey(@Nullable Object key) {
            return delegate.containsKey(key);
        }

        @Override
        public boolean containsValue(@Nullable Object value) {
            return delegate.containsValue(value);
        }

        @NonNull
        @Override
        public Set<Entry<K, V>> entrySet() {
            // Returns the delegate's live view, so entry.setValue or removal through this set
            // bypasses the queue.
            return delegate.entrySet();
        }

        @Nullable
        @Override
        public V get(@Nullable Object key) {
            return delegate.get(key);
        }

        @Override
        public boolean isEmpty() {
            return delegate.isEmpty();
        }

        @NonNull
        @Override
        public Set<K> keySet() {
            return delegate.keySet();
        }

        @Nullable
        @Override
        public V put(@NonNull K key, @NonNull V value) {
            // While iterating, this returns the new value rather than the previous mapping,
            // because the put has not happened yet.
            if (iterating) {
                pendingOps.add(() -> putDelegate(key, value));
                return value;
            } else {
                return delegate.put(key, value);
            }
        }

        @Override
        public void putAll(@NonNull Map<? extends K, ? extends V> m) {
            if (iterating) {
                pendingOps.add(() -> putAllDelegate(m));
            } else {
                delegate.putAll(m);
            }
        }

        @Nullable
        @Override
        public V remove(@Nullable Object key) {
            if (iterating) {
                // Returns the value mapped now, read before the removal is queued. With {a=1},
                // remove(a) during a walk returns 1, and get(a) still returns 1 until the walk
                // ends.
                V ret = delegate.get(key);
                pendingOps.add(() -> removeDelegate(key));
                return ret;
            } else {
                return delegate.remove(key);
            }
        }

        @Override
        public int size() {
            return delegate.size();
        }

        @NonNull
        @Override
        public Collection<V> values() {
            return delegate.values();
        }

        private void clearDelegate() {
            delegate.clear();
        }

        private void putDelegate(Object key, Object value) {
            // Casts back to K and V. The arguments always come from the typed put that queued this
            // call.
            delegate.put((K) key, (V) value);
        }

        private void putAllDelegate(Map map) {
            delegate.putAll(map);
        }

        private void removeDelegate(Object key) {
            delegate.remove(key);
        }
    }

    /**
     * Uses the same queueing scheme for lists. A queued op that takes an index resolves it against
     * the list as it stands at replay, not at the time of the call.
     */
    public static class DeferredList<E> implements List<E> {

        public List<Runnable> pendingOps = new ArrayList<>();

        public List<E> delegate;

        /**
         * Only forEachElement sets this, while it loops.
         */
        public boolean iterating;

        public DeferredList(@NonNull List<E> delegate) {
            this.delegate = delegate;
        }

        @Override
        public boolean add(E element) {
            if (iterating) {
                pendingOps.add(() -> addDelegate(element));
                // Reports true without knowing whether the delegate will accept the element.
                return true;
            } else {
                return delegate.add(element);
            }
        }

        @Override
        public void add(int index, E element) {
            if (iterating) {
                pendingOps.add(() -> addAtDelegate(index, element));
            } else {
                delegate.add(index, element);
            }

        }

        @Override
        public boolean addAll(@NonNull Collection<? extends E> c) {
            if (iterating) {
                pendingOps.add(() -> addAllDelegate(c));
                return true;
            } else {
                return delegate.addAll(c);
            }
        }

        @Override
        public boolean addAll(int index, @NonNull Collection<? extends E> c) {
            if (iterating) {
                pendingOps.add(() -> addAllAtDelegate(index, c));
                return true;
            } else {
                return delegate.addAll(index, c);
            }
        }

        @Override
        public void clear() {
            if (iterating) {
                pendingOps.add(this::clearDelegate);
            } else {
                delegate.clear();
            }
        }

        @Override
        public boolean contains(@Nullable Object o) {
            return delegate.contains(o);
        }

        @Override
        public boolean containsAll(@NonNull Collection<?> c) {
            return delegate.containsAll(c);
        }

        @Override
        public E get(int index) {
            return delegate.get(index);
        }

        @Override
        public int indexOf(@Nullable Object o) {
            return delegate.indexOf(o);
        }

        @Override
        public boolean isEmpty() {
            return delegate.isEmpty();
        }

        @NonNull
        @Override
        public Iterator<E> iterator() {
            // Plain iteration throws a RuntimeException, which also rules out enhanced for loops
            // over this list.
            throw new RuntimeException("please use forEach");
        }

        /**
         * Loops over the delegate directly. As with DeferredMap, a consumer that throws leaves
         * iterating true and the queue undrained.
         */
        public void forEachElement(ElementConsumer<E> consumer){
            iterating = true;
            for(E e: delegate){
                consumer.accept(e);
            }
            iterating = false;

            //开始执行pending 方法
            while(pendingOps.size() > 0){
                Runnable runnable = pendingOps.remove(0);
                runnable.run();
            }
        }

        @Override
        public int lastIndexOf(@Nullable Object o) {
            return delegate.lastIndexOf(o);
        }

        @NonNull
        @Override
        public ListIterator<E> listIterator() {
            throw new RuntimeException("please use forEach");
        }

        @NonNull
        @Override
        public ListIterator<E> listIterator(int index) {
            throw new RuntimeException("please use forEach");
        }

        @Override
        public E remove(final int index) {
            if (iterating) {
                // Returns the element at index now, but removes whatever sits at index at replay.
                // With [a,b,c], calling remove(0) twice during a walk returns a both times, yet
                // replay removes a and then b, leaving [c].
                pendingOps.add(() -> removeAtDelegate(index));
                return delegate.get(index);
            } else {
                return delegate.remove(index);
            }
        }

        @Override
        public boolean remove(@Nullable Object o) {
            if (iterating) {
                // Reports true even if o is absent; the delegate's real result is discarded at
                // replay.
                pendingOps.add(() -> removeDelegate(o));
                return true;
            } else {
                return delegate.remove(o);
            }
        }

        @Override
        public boolean removeAll(@NonNull Collection<?> c) {
            if (iterating) {
                pendingOps.add(() -> removeAllDelegate(c));
                return true;
            } else {
                return delegate.removeAll(c);
            }
        }

        /**
         * While iterating, retainAll is queued like the other mutators and reports true.
         */
        @Override
        public boolean retainAll(@NonNull Collection<?> c) {
            if (iterating) {
                pendingOps.add(() -> retainAllDelegate(c));
                return true;
            } else {
                return delegate.retainAll(c);
            }
        }

        @Override
        public E set(final int index, final E element) {
            if (iterating) {
                pendingOps.add(() -> setDelegate(index, element));
                // Returns the new element, not the replaced one that List.set normally returns.
                return element;
            } else {
                return delegate.set(index, element);
            }
        }

        @Override
        public int size() {
            return delegate.size();
        }

        @NonNull
        @Override
        public List<E> subList(int fromIndex, int toIndex) {
            // The sublist is backed by the delegate, so edits made through it are not deferred.
            return delegate.subList(fromIndex, toIndex);
        }

        @Nullable
        @Override
        public Object[] toArray() {
            return delegate.toArray();
        }

        @Override
        public <T> T[] toArray(@Nullable T[] a) {
            return delegate.toArray(a);
        }

        private void addDelegate(Object element) {
            delegate.add((E) element);
        }

        private void addAtDelegate(int index, Object element) {
            delegate.add(index, (E) element);
        }

        private void addAllDelegate(Collection c) {
            delegate.addAll(c);
        }

        private void addAllAtDelegate(int index, Collection c) {
            delegate.addAll(index, c);
        }

        private void clearDelegate() {
            delegate.clear();
        }

        private void removeDelegate(Object element) {
            delegate.remove(element);
        }

        private void removeAtDelegate(int index) {
            delegate.remove(index);
        }

        private void removeAllDelegate(Collection c) {
            delegate.removeAll(c);
        }

        private void retainAllDelegate(Collection c) {
            delegate.retainAll(c);
        }

        private void setDelegate(int index, Object element) {
            delegate.set(index, (E) element);
        }
    }

    /**
     * Wraps the list without copying it, so the caller's list and the wrapper share storage.
     */
    public static <E> DeferredList<E> deferList(List<E> list){
        return new DeferredList<>(list);
    }

    public static <K,V> DeferredMap<K,V> deferMap(Map<K,V> map){
        return new DeferredMap<>(map);
    }

    public interface ElementConsumer<E> {

        void accept(E e);

    }
}
