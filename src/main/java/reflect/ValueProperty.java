package reflect;

import x1.Valued;

public interface ValueProperty<V> extends ValueCallable<V>, Valued<V> {
    /**
     * Reads the current value with no arguments, unlike call, which takes them.
     */
    V get();
}
