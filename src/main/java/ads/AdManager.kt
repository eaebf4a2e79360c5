package ads

class AdManager {

    companion object {
        /**
         * Volatile makes a newly assigned instance visible to other threads.
         */
        @Volatile
        var instance: AdManager? = null
    }
}
