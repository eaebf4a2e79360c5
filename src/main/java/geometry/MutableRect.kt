/*
 * Holds a mutable rectangle whose bounds can only tighten in place through update, with isEmpty
 * reporting when no area is left.
 */
package geometry

class MutableRect(
    var left: Float,
    var top: Float,
    var right: Float,
    var bottom: Float
) {
    // Shrinks this rectangle to its intersection with the given bounds.
    fun update(newLeft: Float, newTop: Float, newRight: Float, newBottom: Float) {
        left = kotlin.math.max(newLeft, left)
        top = kotlin.math.max(newTop, top)
        right = kotlin.math.min(newRight, right)
        bottom = kotlin.math.min(newBottom, bottom)
    }

    fun isEmpty(): Boolean {
        // For example, (0, 0, 10, 10) updated with (5, 12, 20, 20) becomes (5, 12, 10, 10), and
        // top 12 ≥ bottom 10 makes it empty; a width of zero also counts as empty.
        return left >= right || top >= bottom
    }

    override fun toString() = "MutableRect(${left.toStringAsFixed(1)}, ${top.toStringAsFixed(1)}, " +
            "${right.toStringAsFixed(1)}, ${bottom.toStringAsFixed(1)})"
}
