package app.reflect;

/**
 * Mutable property without a receiver; exposes its setter.
 */
public interface MutableProperty0 extends Property0, PropertyDescriptor {
    /**
     * Only this property type exposes a setter; MutableProperty1 declares none of its own.
     */
    Setter getSetter();
}
