/*
 * Character span that sets a horizontal linear gradient from startColor to endColor on the paint.
 * The paint is left unchanged when it is null or when highlight does not occur in text.
 */
package app.text3;

import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.UpdateAppearance;

import kotlin.text.StringsKt;

public final class GradientTextSpan extends CharacterStyle implements UpdateAppearance {
  
    private final CharSequence text ;
    private final String highlight ;
    private final int startColor ;
    private final int endColor ;

    public GradientTextSpan(CharSequence text, String highlight, int startColor, int endColor){
         this.text=text ;
         this.highlight=highlight ;
         this.startColor= startColor ;
         this.endColor= endColor ;
    }

    // The gradient spans only the horizontal extent of the highlighted substring.
    @Override
    public void updateDrawState(TextPaint tp) {
        if (tp!=null){
           // Case-sensitive search from the start of the text; only the first match is used.
           int idx= StringsKt.indexOf(text, highlight, 0, false);
           if (idx != -1){
               float offset= 0f ;
               if (idx>0){
                   // For text "Go Pro" and highlight "Pro", idx is 3 and offset is the width of
                   // "Go ". At idx 0 the measurement is skipped and the gradient starts at x 0.
                   offset = tp.measureText(text, 0, idx);
               }
               float width= tp.measureText(highlight) ;
               // CLAMP paints glyphs left of the match in startColor and glyphs right of it in
               // endColor.
               tp.setShader(new LinearGradient(offset, 0f, offset+width, 0f,
                       startColor, endColor, Shader.TileMode.CLAMP));

           }

        }
    }
}
