/*
 * Exposes drawing parameters as a Density. The density and fontScale values are read live from the
 * mutable drawParams holder, so replacing drawParams.density changes what callers see.
 */
package app.draw

import geometry.Size
import graphics.Canvas2
import unit.Density
import unit.LayoutDirection

class DrawContextDensity : Density {
    val drawParams: DrawParams = DrawParams()

    override val density: Float
        get() = drawParams.density.density

    override val fontScale: Float
        get() = drawParams.density.fontScale

    data class DrawParams(
        var density: Density = DefaultDensity,
        var layoutDirection: LayoutDirection = LayoutDirection.Ltr,
        var canvas: Canvas2 = EmptyCanvas(),
        var size: Size = Size.Zero
    )
}
