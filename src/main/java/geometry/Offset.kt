package geometry

/**
 * An immutable 2D floating-point value, usually used to express a 2D distance
 * for pixel coordinates.
 *
 * Both components are packed into a single [Long]: the horizontal component in the
 * upper 32 bits and the vertical component in the lower 32 bits.
 */
@kotlin.jvm.JvmInline
value class Offset internal constructor(@PublishedApi internal val packedValue: Long) {
    /**
     * The horizontal component of the offset.
     *
     * Throws if [Offset.Unspecified] is the receiver.
     */
    val x: Float
        get() {
            // Compares raw bits, not floats, because the NaN components of Unspecified never equal
            // themselves as floats.
            check(packedValue != Unspecified.packedValue) { "Offset is unspecified" }
            // toInt keeps only the low 32 bits of the shifted value, so the sign-extended upper
            // half is discarded.
            val value = packedValue.shr(32).toInt()
            return java.lang.Float.intBitsToFloat(value)
        }

    /**
     * The vertical component of the offset.
     *
     * Throws if [Offset.Unspecified] is the receiver.
     */
    val y: Float
        get() {
            check(packedValue != Unspecified.packedValue) { "Offset is unspecified" }
            // The mask keeps the lower 32 bits, which hold the vertical component's float bits.
            val value = packedValue and 0xffffffffL
            return java.lang.Float.intBitsToFloat(value.toInt())
        }

    /**
     * Reads x and y, so calling this on Unspecified throws.
     */
    override fun toString() = "Offset(${x.toStringAsFixed(1)}, ${y.toStringAsFixed(1)})"

    companion object {
        /**
         * An offset with zero magnitude.
         *
         * This can be used to represent the origin of a coordinate space.
         */
        val Zero = Offset(0.0f, 0.0f)
        /**
         * A special value representing the infinite offset.
         */
        val Infinite = Offset(Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY)
        /**
         * A special value representing an offset with unspecified or undetermined value.
         */
        val Unspecified = Offset(Float.NaN, Float.NaN)
    }
}
