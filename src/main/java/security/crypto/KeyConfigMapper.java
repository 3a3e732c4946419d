/*
 * Function type mapping a CipherConfig to a SecretKey; it adds no members.
 */
package security.crypto;

import javax.crypto.SecretKey;

import cipher.CipherConfig;
import kotlin.jvm.functions.Function1;

public interface KeyConfigMapper extends Function1<CipherConfig, SecretKey> {
}
