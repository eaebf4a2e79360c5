/*
 * Holds one shared thread pool whose size follows the CPU count and whose overflow tasks are
 * dropped without notice. getInstance creates the instance lazily, and its constructor builds the
 * executor that execute and getExecutor use.
 */
package app.network;

import android.content.Context;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPoolManager {

    public static ThreadPoolManager instance;
    public static ExecutorService executor;

    public static final int corePoolSize;
    public static final int maxPoolSize;
    public static final BlockingQueue<Runnable> workQueue;
    public static final ThreadFactory threadFactory;

    static {
        int nCpu = Runtime.getRuntime().availableProcessors();
        // Between 2 and 4 core threads: 8 CPUs give min(7,4)=4, and 2 CPUs give max(2,1)=2.
        corePoolSize = Math.max(2, Math.min(nCpu - 1, 4));//核心线程数
        maxPoolSize = nCpu * 2;//最大线程数
        workQueue = new LinkedBlockingQueue<>(8);//线程池所使用的缓冲队列
        threadFactory = new ThreadFactory() {
            public final AtomicInteger threadNumber = new AtomicInteger(1);
            @Override
            public Thread newThread(Runnable r) {
                return new Thread(r, "MangoTask #" + threadNumber.getAndIncrement());
            }
        };
    }

    public static ThreadPoolManager getInstance(Context context) {
        if (null == instance) {
            instance = new ThreadPoolManager(context);
        }
        return instance;
    }

    public ThreadPoolManager(Context context) {
        // With 4 CPUs (3 core, 8 max), 3 tasks run, 8 wait in the queue, 5 more start extra
        // threads, and a 17th arriving while all are busy is silently discarded; idle threads,
        // core ones included, end after 60 s.
        executor = new ThreadPoolExecutor(corePoolSize, maxPoolSize, 60, TimeUnit.SECONDS,
                workQueue, threadFactory, new DiscardPolicy());
        ((ThreadPoolExecutor) executor).allowCoreThreadTimeOut(true);
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }

    public ExecutorService getExecutor() {
        return executor;
    }

    public class DiscardPolicy implements RejectedExecutionHandler {
        @Override
        public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
        }
    }
}
