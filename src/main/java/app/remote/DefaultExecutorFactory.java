/*
 * Builds fixed-size thread pools in which idle threads, core ones included, exit after 60 seconds;
 * the single-thread variant is the one-thread case.
 */
package app.remote;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

final class DefaultExecutorFactory implements ExecutorFactory {
    DefaultExecutorFactory(ExecutorFactoryAccess access) {
    }

    public final ExecutorService newSingleThreadExecutor(ThreadFactory threadFactory, int i) {
        return newBoundedExecutor(1, threadFactory, 1);
    }

    public final ExecutorService newBoundedExecutor(int maxThreads, ThreadFactory threadFactory,
                                                    int queueSize) {
        // Core and maximum sizes are equal, so at most maxThreads threads run, and extra tasks
        // wait in a LinkedBlockingQueue built with no capacity.
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(
                maxThreads, maxThreads, 60, TimeUnit.SECONDS, new LinkedBlockingQueue(),
                threadFactory);
        threadPoolExecutor.allowCoreThreadTimeOut(true);
        // The wrapper hides the ThreadPoolExecutor, so callers cannot cast back to it to resize
        // the pool.
        return Executors.unconfigurableExecutorService(threadPoolExecutor);
    }
}
