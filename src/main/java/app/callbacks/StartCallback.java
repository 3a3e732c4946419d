package app.callbacks;

import kotlin.jvm.functions.Function0;

/**
 * Named no-argument Function0 type used for start callbacks; it adds nothing.
 */
public interface StartCallback extends Function0 {
}
