/*
 * Appends a PainterModifier built from the painter, content scale and color filter to the given
 * modifier chain and returns the combined chain that then produces. The painter, scale and filter
 * are passed through unchanged, and each call builds a new PainterModifier.
 */
package modifier;

import app.layout.ContentScale;
import app.painter.Painter;
import graphics.ColorFilter2;

public abstract class StyleModifiers {

    public static final Modifier applyStyle(
            Modifier modifier,
            Painter painter,
            ContentScale contentScale,
            ColorFilter2 colorFilter
    ) {
        Modifier res;
        res = modifier.then(
                new PainterModifier(
                        painter,
                        contentScale,
                        colorFilter
                )
        );
        return res;
    }

}
