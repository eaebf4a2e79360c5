package geometry

/**
 * Holds a 2D floating-point size.
 *
 * The width is packed into the upper 32 bits and the height into the lower 32 bits.
 */
@kotlin.jvm.JvmInline
value class Size internal constructor(@PublishedApi internal val packedValue: Long) {

    val width: Float
        get() {
            // Bitwise comparison, since Unspecified holds NaN components, which never compare
            // equal as floats.
            check(packedValue != Unspecified.packedValue) { "Size is unspecified" }
            // The upper 32 bits hold the width; toInt drops the sign-extended high half left by
            // shr.
            val value = packedValue.shr(32).toInt()
            return java.lang.Float.intBitsToFloat(value)
        }

    val height: Float
        get() {
            check(packedValue != Unspecified.packedValue) { "Size is unspecified" }
            val value = packedValue and 0xffffffffL
            return java.lang.Float.intBitsToFloat(value.toInt())
        }

    companion object {
        /**
         * A size with zero width and height.
         */
        val Zero = Size(0.0f, 0.0f)

        /**
         * A special value representing the size when it's unspecified or unknown.
         */
        val Unspecified = Size(Float.NaN, Float.NaN)
    }
}
