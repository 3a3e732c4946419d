package app.provider;

import kotlinx.coroutines.flow.Flow;
import kotlin.jvm.functions.Function0;

/**
 * Lets callers invoke it as a zero-argument function yielding a Flow.
 */
public interface ResultSupplier extends Function0<Flow> {
}
