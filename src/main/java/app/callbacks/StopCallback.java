package app.callbacks;

import kotlin.jvm.functions.Function0;

/**
 * Named no-argument Function0 type used for stop callbacks; it adds nothing.
 */
public interface StopCallback extends Function0 {
}
