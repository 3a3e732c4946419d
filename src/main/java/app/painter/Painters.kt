package app.painter

import graphics.Color2

/** A painter whose own painter is worked out when it is drawn. */
data class AsyncPainter(val painter: Painter) : Painter()

/** A picture given as SVG text. */
data class SvgPainter(val content: String) : Painter()

/** A brush of one colour. */
data class SolidColor(val color: Color2) : Brush()
