/*
 * resolve returns a T, leaving each implementation to decide how to use the given Producer.
 */
package app.util2;

public interface Resolver {
    <T> T resolve(Producer<T> producer);

    interface Producer<T> {
        T produce();
    }
}
