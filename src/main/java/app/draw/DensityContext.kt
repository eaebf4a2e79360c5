/*
 * Marks a context type that exposes density values through the Density interface.
 */
package app.draw

import unit.Density

interface DensityContext : Density
