/*
 * Defines a cache contract: emptiness check, save, read and clear.
 */
package app.cache;

public interface Cacheable<T> {
    boolean isEmpty();
    boolean save(T data);
    T get();
    boolean clear();
}
