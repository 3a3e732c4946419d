package advertising;

import kotlin.jvm.functions.Function1;

/**
 * Marker over Function1; it only narrows the raw one-argument type.
 */
public interface FunctionD extends Function1 {
}
