/*
 * Raw one-argument function type, usable as the transform for SpanUtils.replaceSpans.
 */
package app.text.transform;

import kotlin.jvm.functions.Function1;

public interface SpanTransform extends Function1 {
}
