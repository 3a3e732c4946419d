/*
 * Raw one-argument Kotlin function type with no added members.
 */
package app.handler3;

import kotlin.jvm.functions.Function1;

public interface OneArgCallback extends Function1 {
}
