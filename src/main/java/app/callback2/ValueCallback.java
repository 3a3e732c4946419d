package app.callback2;

import kotlin.jvm.functions.Function1;

/**
 * One-argument callback type that adds nothing beyond Function1 itself.
 */
public interface ValueCallback extends Function1 {
}
