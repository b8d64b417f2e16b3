package app.reflect;

import app.functions.Action;

/**
 * Property getter taking no arguments.
 */
public interface Getter extends Accessor, Action {
}
