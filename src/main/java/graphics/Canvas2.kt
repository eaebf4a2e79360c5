package graphics

/** The drawing operations a draw scope issues. */
interface Canvas2 {
    fun save()
    fun restore()
    fun drawRect(left: Float, top: Float, right: Float, bottom: Float, paint: Paint2)
    fun translate(dx: Float, dy: Float)
    fun enableZ()
    fun disableZ()
}

/** How a shape is drawn. */
interface Paint2
