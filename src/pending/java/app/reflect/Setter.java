package app.reflect;

import app.functions.Function1;

/**
 * Property setter taking a single argument.
 */
public interface Setter extends Function, Function1 {
}
