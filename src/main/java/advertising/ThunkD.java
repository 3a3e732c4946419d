/*
 * Declares a no-argument function subtype that adds no members of its own.
 */
package advertising;

import kotlin.jvm.functions.Function0;

public interface ThunkD extends Function0 {
}
