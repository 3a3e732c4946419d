package app.provider;

import velvevio.Flow3;
import kotlin.jvm.functions.Function0;

/**
 * Lets callers invoke it as a zero-argument function yielding a Flow3.
 */
public interface ResultSupplier extends Function0<Flow3> {
}
