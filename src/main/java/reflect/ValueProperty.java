/*
 * A value callable that is also a Kotlin Function0, with a get accessor.
 */
package reflect;

import kotlin.jvm.functions.Function0;

public interface ValueProperty<V> extends ValueCallable<V>, Function0<V> {
    V get();
}
