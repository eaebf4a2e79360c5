/*
 * Supplies a fallback density with pixel density and font scale both at 1.
 */
package app.draw

import unit.Density
import unit.DensityImpl

internal val DefaultDensity: Density = DensityImpl(density = 1f, fontScale = 1f)
