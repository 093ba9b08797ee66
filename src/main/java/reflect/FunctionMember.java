package reflect;

import kotlin.Function;

/**
 * A callable member that is also a Kotlin Function, adding function modifier flags.
 */
public interface FunctionMember<R> extends CallableMember<R>, Function<R> {
    boolean isExternal();

    boolean isInfix();

    boolean isInline();

    boolean isOperator();

    @Override
    boolean isSuspend();
}
