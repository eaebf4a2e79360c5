package loading

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * A loading spinner shown in a target view (an ad slot) while its content loads. The spinner
 * layout is added to the target only after the delay, so content that arrives quickly never
 * flashes it; hide() cancels a pending show and hides a shown spinner.
 */
class LoadingIndicator private constructor(
    private val target: View,
    private val layoutRes: Int,
    delay: Int,
    private val canGone: Boolean,
    private val size: Int
) {
    private var spinner: View? = null
    private var hidden = false
    private val show = Runnable {
        if (!hidden && target is ViewGroup) {
            val px = (size * target.resources.displayMetrics.density).toInt()
            spinner = LayoutInflater.from(target.context).inflate(layoutRes, target, false).also {
                target.addView(it, ViewGroup.LayoutParams(px, px))
            }
        }
    }

    init {
        target.postDelayed(show, delay.toLong())
    }

    /** canGone makes the spinner GONE (its room is freed); otherwise it turns INVISIBLE. */
    fun hide() {
        hidden = true
        target.removeCallbacks(show)
        spinner?.visibility = if (canGone) View.GONE else View.INVISIBLE
    }

    /** [layoutRes]: the spinner layout; [delay]: ms before it shows; [size]: its side in dp. */
    class Builder(private val target: View) {
        var layoutRes = 0
        var delay = 0
        var canGone = false
        var size = 0

        fun build() = LoadingIndicator(target, layoutRes, delay, canGone, size)
    }
}
