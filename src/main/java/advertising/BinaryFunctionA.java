package advertising;

import kotlin.jvm.functions.Function2;

/**
 * Marker over Function2; declares nothing beyond the two-argument invoke.
 */
public interface BinaryFunctionA extends Function2 {
}
