/*
 * Four visibility levels that a CallableMember reports through getVisibility.
 */
package reflect;

public enum Visibility {
    PUBLIC,
    PROTECTED,
    INTERNAL,
    PRIVATE;

    Visibility() {
    }
}
