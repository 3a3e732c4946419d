package app.callbacks;

import kotlin.jvm.functions.Function0;

/**
 * Named no-argument Function0 type used for pause callbacks; it adds nothing.
 */
public interface PauseCallback extends Function0 {
}
