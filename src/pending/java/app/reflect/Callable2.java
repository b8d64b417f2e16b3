package app.reflect;

import java.util.List;
import java.util.Map;

/**
 * Callable element that can be invoked with positional arguments or with a map of arguments.
 */
public interface Callable2 extends Annotated {
    /**
     * Arguments are matched to parameters by position, so their order must follow getParameters.
     */
    Object call(Object... args);

    /**
     * Arguments are given keyed in a map rather than by position.
     */
    Object callBy(Map args);

    List getParameters();

    Type getReturnType();

    List getTypeParameters();

    Visibility getVisibility();

    boolean isAbstract();

    boolean isFinal();

    boolean isOpen();

    boolean isSuspend();
}
