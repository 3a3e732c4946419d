package advertising;

import kotlin.jvm.functions.Function2;

/**
 * Marker over Function2; no methods or constants of its own.
 */
public interface BinaryFunctionC extends Function2 {
}
