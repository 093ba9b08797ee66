/*
 * Subtype of CallableMember with no added members, naming the result type V.
 */
package reflect;

public interface ValueCallable<V> extends CallableMember<V> {
}
