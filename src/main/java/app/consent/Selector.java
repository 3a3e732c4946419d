package app.consent;

import kotlin.jvm.functions.Function1;

/**
 * Maps one value to another, with both sides typed as Object.
 */
public interface Selector extends Function1<Object, Object> {
}
