/*
 * Names each new thread "DownloadTask#" plus a counter starting at 1; the AtomicInteger keeps the
 * numbers distinct across concurrent calls.
 */
package app.connect

import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

class DownloadThreadFactory : ThreadFactory {
    val threadCounter = AtomicInteger(1)
    override fun newThread(r: Runnable): Thread {
        return Thread(r, "DownloadTask#" + threadCounter.getAndIncrement())
    }
}
