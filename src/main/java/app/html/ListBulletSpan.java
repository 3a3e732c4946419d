/*
 * Leading-margin span that reserves a fixed margin and draws a bullet string on the first line of
 * the text it covers.
 */
package app.html;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.LeadingMarginSpan;

import kotlin.text.StringsKt;

public final class ListBulletSpan implements LeadingMarginSpan {
    private final int margin;
    private String bullet;
    private final int gapWidth;

    public ListBulletSpan(int width, int gapWidth, String bulletChar) {
        this.margin = width;
        this.gapWidth = gapWidth;
        this.bullet = bulletChar;
    }

    public void drawLeadingMargin(Canvas c, Paint p, int x, int dir, int top, int baseline, int bottom, CharSequence text, int start, int end, boolean first, Layout layout) {
        // Draws only on the line where the span starts, so the wrapped lines of one item get no
        // bullet.
        if (((Spanned) text).getSpanStart(this) == start) {
            int width;
            // For left-to-right text, the bullet's x position is margin times gapWidth, e.g. 2 *
            // 10 = 20.
            if (dir > 0) {
                width = this.margin * this.gapWidth;
            } else {
                // For right-to-left text, the bullet is trimmed in place, and the trim persists in
                // the field. The x position is the canvas width minus margin times gapWidth; when
                // that product is 0, the width of the bullet's own text is subtracted instead.
                this.bullet = StringsKt.trim((CharSequence) this.bullet).toString();
                width = c.getWidth() - (this.margin * this.gapWidth == 0 ? (int) p.measureText(this.bullet) : this.margin * this.gapWidth);
            }

            c.drawText(this.bullet, (float) width, (float) baseline, p);
        }

    }

    public int getLeadingMargin(boolean first) {
        return this.margin;
    }

}
