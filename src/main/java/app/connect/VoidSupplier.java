/*
 * Untyped Function0 alias type, declaring no methods beyond invoke.
 */
package app.connect;

import kotlin.jvm.functions.Function0;

public interface VoidSupplier extends Function0 {
}
