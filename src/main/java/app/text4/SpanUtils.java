/*
 * Copies a Spanned into a SpannableStringBuilder, rewrites that copy's spans of one class through
 * a transform function, and returns the copy, so the input keeps its original spans.
 */
package app.text4;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.CharacterStyle;

import kotlin.jvm.JvmClassMappingKt;
import kotlin.jvm.functions.Function1;
import kotlin.reflect.KClass;
import org.jetbrains.annotations.NotNull;

public abstract class SpanUtils {
    // Replaces every span of the given class with the span returned by transform, keeping its range and flags.
    @NotNull
    public static final Spanned replaceSpans(@NotNull Spanned spanned, @NotNull KClass klass, @NotNull Function1 transform) {
        SpannableStringBuilder builder = new SpannableStringBuilder(spanned);
        int length = builder.length();
        Class spanClass = JvmClassMappingKt.getJavaClass(klass);
        // getSpans collects all matching spans into an array first, so spans added inside the loop
        // are never revisited; the cast requires klass to be a CharacterStyle type.
        for (CharacterStyle style : (CharacterStyle[]) builder.getSpans(0, length, spanClass)) {
            int spanStart = builder.getSpanStart(style);
            int spanEnd = builder.getSpanEnd(style);
            int spanFlags = builder.getSpanFlags(style);
            // Start, end and flags are read before removal, because they can no longer be read
            // once the span is removed.
            builder.removeSpan(style);
            builder.setSpan(transform.invoke(style), spanStart, spanEnd, spanFlags);
        }
        return builder;
    }
}
