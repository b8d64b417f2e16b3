package app.reflect;

import app.functions.Function1;

/**
 * Property read from a receiver.
 */
public interface Property1 extends PropertyDescriptor, Function1 {
    Object get(Object receiver);

    /**
     * Declared void, so the getter cannot be obtained through this type.
     */
    void getGetter();
}
