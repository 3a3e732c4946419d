/*
 * Adds two suspending calls on a Color2 to BindingResult: fetch with one flag, sync with two.
 */
package app.session4;

import app.events5.BindingResult;
import graphics.Color2;
import kotlin.coroutines.Continuation;

public interface SessionBase extends BindingResult {
    Object fetch(Color2 color, boolean z, Continuation continuation);

    Object sync(Color2 color, boolean z, boolean z2, Continuation continuation);
}
