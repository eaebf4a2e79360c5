package quadaVia

class AdSettingsLoader private constructor() {

    /**
     * Result callback. code and msg may be null; type tells which outcome occurred.
     */
    interface Callback {
        fun onResult(code: Int?, msg: String?, type: ResultCode?)

        enum class ResultCode {
            BUSYERROR, SUCCESS, JSONERROR, LINKERROR, FILENULLERROR
        }
    }

    companion object {
        @Volatile
        private var instance: AdSettingsLoader? = null

        @JvmStatic
        @Synchronized
        fun getInstance(): AdSettingsLoader = instance ?: AdSettingsLoader().also { instance = it }
    }
}
