package advertising;

import kotlin.jvm.functions.Function1;

/**
 * Marker over Function1; adds no members to the one-argument invoke.
 */
public interface FunctionA extends Function1 {
}
