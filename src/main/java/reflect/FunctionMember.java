package reflect;

import n1.Executable;

/**
 * A callable member that is also an Executable, adding function modifier flags.
 */
public interface FunctionMember<R> extends CallableMember<R>, Executable<R> {
    boolean isExternal();

    boolean isInfix();

    boolean isInline();

    boolean isOperator();

    @Override
    boolean isSuspend();
}
