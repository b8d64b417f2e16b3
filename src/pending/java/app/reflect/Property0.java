package app.reflect;

import app.functions.Action;

/**
 * Property read without a receiver.
 */
public interface Property0 extends PropertyDescriptor, Action {
    Object get();

    Object getDelegate();

    /**
     * Returns a Getter here, whereas Property1's getGetter returns nothing.
     */
    Getter getGetter();
}
