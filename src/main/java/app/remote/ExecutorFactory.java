/*
 * Declares two ways to build an ExecutorService from a ThreadFactory: with one thread, or with up
 * to maxThreads.
 */
package app.remote;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadFactory;

/**
 * Used to make executor services.
 */
public interface ExecutorFactory {
    ExecutorService newSingleThreadExecutor(ThreadFactory threadFactory, int i);

    ExecutorService newBoundedExecutor(int maxThreads, ThreadFactory threadFactory, int queueSize);
}
