package app.reflect;

import app.lang.Declaration;

/**
 * Callable function together with its modifier flags.
 */
public interface FunctionDescriptor extends Callable2, Declaration {
    boolean isExternal();

    boolean isInfix();

    boolean isInline();

    boolean isOperator();

    /**
     * Redeclared from Callable2 with the same signature, so implementers meet one contract.
     */
    @Override
    boolean isSuspend();
}
