package de.greenrobot.dao.identityscope;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Stand-in for greenDAO's IdentityScopeObject (de.greenrobot.dao.identityscope, greenDAO 1.3): an
 * identity scope for keys of any type that holds its entities weakly.
 */
public class IdentityScopeObject<K, T> implements IdentityScope<K, T> {
    private final HashMap<K, Reference<T>> map = new HashMap<K, Reference<T>>();
    private final ReentrantLock lock = new ReentrantLock();

    @Override
    public T get(K key) {
        lock.lock();
        try {
            return getNoLock(key);
        } finally {
            lock.unlock();
        }
    }

    @Override
    public T getNoLock(K key) {
        Reference<T> ref = map.get(key);
        return ref != null ? ref.get() : null;
    }

    @Override
    public void put(K key, T entity) {
        lock.lock();
        try {
            map.put(key, new WeakReference<T>(entity));
        } finally {
            lock.unlock();
        }
    }

    @Override
    public void putNoLock(K key, T entity) {
        map.put(key, new WeakReference<T>(entity));
    }

    @Override
    public void remove(K key) {
        lock.lock();
        try {
            map.remove(key);
        } finally {
            lock.unlock();
        }
    }

    @Override
    public void clear() {
        lock.lock();
        try {
            map.clear();
        } finally {
            lock.unlock();
        }
    }

    @Override
    public void lock() {
        lock.lock();
    }

    @Override
    public void unlock() {
        lock.unlock();
    }
}
