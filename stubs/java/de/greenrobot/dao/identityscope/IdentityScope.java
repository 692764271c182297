package de.greenrobot.dao.identityscope;

/**
 * Stand-in for greenDAO's IdentityScope (de.greenrobot.dao.identityscope, greenDAO 1.3): the cache
 * that maps keys to the entity instances a session has handed out.
 */
public interface IdentityScope<K, T> {

    T get(K key);

    void put(K key, T entity);

    T getNoLock(K key);

    void putNoLock(K key, T entity);

    void remove(K key);

    void clear();

    void lock();

    void unlock();
}
