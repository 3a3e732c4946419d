package advertising;

import kotlin.jvm.functions.Function2;

/**
 * Marker over Function2; it only narrows the raw two-argument type.
 */
public interface BinaryFunctionB extends Function2 {
}
