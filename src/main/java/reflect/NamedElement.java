/*
 * A Kotlin declaration container and annotated element that exposes its name.
 */
package reflect;

import kotlin.reflect.KAnnotatedElement;
import kotlin.reflect.KDeclarationContainer;

public interface NamedElement<T> extends KDeclarationContainer, KAnnotatedElement {
    String getName();
}
