package geometry

/**
 * An immutable, 2D, axis-aligned, floating-point rectangle whose coordinates
 * are relative to a given origin.
 */
data class Rect(
    val left: Float, val top: Float,
    val right: Float, val bottom: Float
) {

    companion object {
        /**
         * A rectangle with zero width and height at the origin.
         */
        val Zero = Rect(0.0f, 0.0f, 0.0f, 0.0f)
    }

    /**
     * The distance between the left and right edges of this rectangle.
     */
    val width: Float get() {
        // Negative when right is less than left; edges are never reordered.
        return right - left
    }

    /**
     * The distance between the top and bottom edges of this rectangle.
     */
    val height: Float get() {
        // Negative when bottom is above top, for the same reason.
        return bottom - top
    }

    /**
     * The offset to the point halfway between the left and right and the top and
     * bottom edges of this rectangle.
     */
    val center: Offset
        get() = Offset(left + width / 2.0f, top + height / 2.0f)

    /**
     * Returns a new rectangle with [offsetX] added to the x components and
     * [offsetY] added to the y components.
     */
    fun translate(offsetX: Float, offsetY: Float): Rect {
        // Width and height are unchanged: (0, 0, 10, 5) translated by (2, 3) gives (2, 3, 12, 8).
        return Rect(left + offsetX, top + offsetY, right + offsetX, bottom + offsetY)
    }

    override fun toString() = "Rect.fromLTRB(${left.toStringAsFixed(1)}, ${top.toStringAsFixed(1)}, " +
            "${right.toStringAsFixed(1)}, ${bottom.toStringAsFixed(1)})"
}
