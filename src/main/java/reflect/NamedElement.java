package reflect;

/**
 * A declaration that also carries annotations and exposes its name.
 */
public interface NamedElement<T> extends Declaration, Annotated {
    String getName();
}
