package app.reflect;

/**
 * Base interface for properties.
 */
public interface PropertyDescriptor extends Callable2 {

    /**
     * Each flag is reported on its own, so callers must check both.
     */
    boolean isConst();
    boolean isLateinit();
}
