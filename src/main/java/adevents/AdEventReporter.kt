package adevents

/**
 * Reports the state of the ads configuration (fetched, failed, applied) to the registered
 * listeners. The listener list is guarded by this class object, as BaseAdActivity expects.
 */
object AdEventReporter {

    interface StateListener {
        enum class ResultStatus { SUCCESS, FAILED, FINISH }

        fun onAdState(state: ResultStatus) = onStateChanged(state)

        /** AdsConfigStateListener's name for the same hook. */
        fun onStateChanged(status: ResultStatus) {}
    }

    val listeners = ArrayList<StateListener>()

    fun register(listener: StateListener) {
        synchronized(AdEventReporter::class.java) {
            if (listener !in listeners) listeners.add(listener)
        }
    }

    fun report(status: StateListener.ResultStatus) {
        val current = synchronized(AdEventReporter::class.java) { listeners.toList() }
        for (listener in current) listener.onAdState(status)
    }

    fun dispatchState(status: StateListener.ResultStatus) = report(status)
}
