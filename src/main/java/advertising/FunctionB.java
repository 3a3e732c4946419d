package advertising;

import kotlin.jvm.functions.Function1;

/**
 * Marker over Function1; declares nothing beyond the one-argument invoke.
 */
public interface FunctionB extends Function1 {
}
