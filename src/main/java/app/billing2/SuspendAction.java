package app.billing2;

import coroutines.e_2;

/**
 * Single-method interface invoked with a continuation. The result comes back as Object.
 */
public interface SuspendAction {
    Object invoke(e_2 continuation);
}
