package app.privacy;

import kotlin.jvm.functions.Function0;

/**
 * A separate no-argument function type, distinct from SimpleCallback but with the same shape.
 */
public interface ActionCallback extends Function0 {
}
