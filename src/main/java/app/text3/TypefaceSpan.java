/*
 * Metric-affecting span that applies the same typeface for measuring and drawing, so measured
 * widths match what is drawn.
 */
package app.text3;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

public final class TypefaceSpan extends MetricAffectingSpan {
    private final Typeface typeface ;

    public TypefaceSpan(Typeface typeface){
        this.typeface = typeface ;
    }
    // Fakes the bold/italic styles of the current paint that the new typeface lacks.
    private void applyTypeface(TextPaint paint, Typeface tf){
          Typeface old = paint.getTypeface();
          int oldStyle = old!=null ? old.getStyle() : 0 ;
          // Style bits the old paint has but the new typeface lacks. For example, old BOLD_ITALIC
          // (3) and new ITALIC (2) give 1, so only bold is faked.
          int fake = oldStyle & (~tf.getStyle() );
          if (( (fake & Typeface.BOLD) !=0) ){
              paint.setFakeBoldText(true);
          }
        if (( (fake & Typeface.ITALIC) !=0) ){
            // A negative horizontal skew slants the glyphs to the right to imitate italic.
            paint.setTextSkewX(-0.25f);
        }
          paint.setTypeface(tf);
    }
    @Override
    public void updateDrawState(TextPaint tp) {
        if (tp!=null){
            applyTypeface(tp, typeface);
        }
    }

    @Override
    public void updateMeasureState(TextPaint p) {
        applyTypeface(p, typeface);

    }
}
