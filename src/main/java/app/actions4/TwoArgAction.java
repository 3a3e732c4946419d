package app.actions4;

import kotlin.jvm.functions.Function2;

/**
 * Adds no members; it only names a Function2 type.
 */
public interface TwoArgAction extends Function2 {
}
