package app.reflect;

/**
 * Mutable property read from a receiver.
 */
public interface MutableProperty1 extends Property1, PropertyDescriptor {
}
