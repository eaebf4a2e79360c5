package quadaVia

class ProfileLoader private constructor() {

    /**
     * Result callback. proxyType and profile may be null; result tells which outcome occurred.
     */
    interface Callback {
        fun onResult(proxyType: Int?, profile: String?, result: ResultCode?)

        enum class ResultCode {
            BUSYERROR, SUCCESS, JSONERROR, LINKERROR, FILENULLERROR
        }
    }

    companion object {
        @Volatile
        private var instance: ProfileLoader? = null

        @JvmStatic
        @Synchronized
        fun getInstance(): ProfileLoader = instance ?: ProfileLoader().also { instance = it }
    }
}
