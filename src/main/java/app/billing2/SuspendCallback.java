package app.billing2;

import coroutines.e_2;

/**
 * Same shape as SuspendAction. SuspendUnitAction implements this one.
 */
public interface SuspendCallback {
    Object invoke(e_2 continuation);
}
