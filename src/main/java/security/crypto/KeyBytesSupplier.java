/*
 * Marker Function0 type; CipherConfigProvider casts its result to byte[].
 */
package security.crypto;

import kotlin.jvm.functions.Function0;

public interface KeyBytesSupplier extends Function0 {
}
