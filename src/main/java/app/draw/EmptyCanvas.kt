/*
 * Supplies the placeholder canvas that drawing parameters start with. Every operation throws
 * UnsupportedOperationException, so a real canvas must be assigned before anything is drawn.
 */
package app.draw

import graphics.Canvas2
import graphics.Paint2

class EmptyCanvas : Canvas2 {
    override fun save() {
        throw UnsupportedOperationException()
    }

    override fun restore() {
        throw UnsupportedOperationException()
    }

    override fun drawRect(left: Float, top: Float, right: Float, bottom: Float, paint: Paint2) {
        throw UnsupportedOperationException()
    }

    override fun translate(dx: Float, dy: Float) {
        throw UnsupportedOperationException()
    }

    override fun enableZ() {
        throw UnsupportedOperationException()
    }

    override fun disableZ() {
        throw UnsupportedOperationException()
    }
}
