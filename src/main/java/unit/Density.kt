package unit

/** Screen density and font scale, for converting dp and sp to pixels. */
interface Density {
    val density: Float
    val fontScale: Float
}

class DensityImpl(override val density: Float, override val fontScale: Float) : Density

enum class LayoutDirection { Ltr, Rtl }
