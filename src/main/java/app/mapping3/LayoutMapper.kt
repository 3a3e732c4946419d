/*
 * Converts the app's Shape into a Material ShapeAppearanceModel. A corner-based shape gets all
 * four corners in the ROUNDED family, each sized from one of its start/end corner pair, while
 * RectangleShape yields a default model. toDimension resolves absolute sizes against the context's
 * resourceContext and turns percents into relative sizes.
 */
package app.mapping3

import app.display.Density
import app.shape.AbsoluteCornerSize
import app.shape.CornerBasedShape
import app.shape.CornerSize
import app.shape.PercentCornerSize
import app.shape.RectangleShape
import app.shape.Shape
import app.units.DimensionResolver
import com.google.android.material.shape.CornerFamily
import com.google.android.material.shape.RelativeCornerSize
import com.google.android.material.shape.ShapeAppearanceModel
import dynamic.context.DynamicContext
import dynamic.context.selectLayoutValue
import com.google.android.material.shape.AbsoluteCornerSize as MaterialAbsoluteCornerSize
import com.google.android.material.shape.CornerSize as MaterialCornerSize

fun mapLayout(context: DynamicContext, shape: Shape): ShapeAppearanceModel {
    // The when has no else branch, so it compiles only while these two cases cover every Shape.
    return when (shape) {
        is CornerBasedShape -> mapBox(context, shape)
        RectangleShape -> ShapeAppearanceModel()
    }
}

private fun mapBox(context: DynamicContext, shape: CornerBasedShape): ShapeAppearanceModel {
    val density = context.resourceContext

    return ShapeAppearanceModel()
        .toBuilder()
        .setTopLeftCorner(CornerFamily.ROUNDED, selectLayoutValue(context, shape.topStart, shape.topEnd).toDimension(density))
        .setTopRightCorner(CornerFamily.ROUNDED, selectLayoutValue(context, shape.topEnd, shape.topStart).toDimension(density))
        .setBottomLeftCorner(CornerFamily.ROUNDED, selectLayoutValue(context, shape.bottomStart, shape.bottomEnd).toDimension(density))
        .setBottomRightCorner(CornerFamily.ROUNDED, selectLayoutValue(context, shape.bottomEnd, shape.bottomStart).toDimension(density))
        .build()
}

/**
 * Absolute sizes are resolved through DimensionResolver with the given density, and only the
 * resolved value is kept.
 */
private fun CornerSize.toDimension(density: Density): MaterialCornerSize {
    return when (this) {
        is AbsoluteCornerSize -> MaterialAbsoluteCornerSize(
            DimensionResolver.resolve(density, size).value,
        )
        // The percentage becomes a 0..1 fraction of the bounds.
        is PercentCornerSize -> RelativeCornerSize(
            this.percent.value / 100f,
        )
    }
}
