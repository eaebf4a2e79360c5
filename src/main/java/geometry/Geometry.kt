package geometry

/** Packs two floats into one Long: [first]'s bits in the upper 32 bits, [second]'s in the lower. */
internal fun packFloats(first: Float, second: Float): Long =
    (first.toRawBits().toLong() shl 32) or (second.toRawBits().toLong() and 0xffffffffL)

fun Offset(x: Float, y: Float): Offset = Offset(packFloats(x, y))

fun Size(width: Float, height: Float): Size = Size(packFloats(width, height))

/** This value with [digits] decimals, rounded half up, e.g. 2.25f gives "2.3" for 1 digit. */
fun Float.toStringAsFixed(digits: Int): String =
    if (isNaN() || isInfinite()) toString()
    else java.math.BigDecimal(toString()).setScale(digits, java.math.RoundingMode.HALF_UP).toPlainString()
