/*
 * Robolectric tests for two helpers: a RemoteStub/RemoteProxy pair that carries calls through a
 * Binder, and the bounded executor from DefaultExecutorFactory. The Stub records each transaction
 * as "code:argument:flags" and writes an exception into the reply for code 2. Proxy writes one
 * string into a request parcel and sends it either one-way or waiting for a result. The first test
 * checks the recorded order and that the stub's exception is thrown again in the caller. The
 * second counts how many tasks run at once.
 */
package app.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Parcel;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RemoteHelpersTest {
    static final String DESCRIPTOR = "app.remote.Echo";

    /** Answers code 2 with an error read back by the caller; records every call. */
    static final class Stub extends RemoteStub {
        final List<String> calls = new ArrayList<>();

        Stub() {
            super(DESCRIPTOR);
        }

        @Override
        protected boolean handleTransaction(int code, Parcel data, Parcel reply, int flags) {
            // readString reads the single string that Proxy.call wrote. The flags are 0 for
            // two-way calls and 1 for one-way calls, as the expected list below asserts.
            calls.add(code + ":" + data.readString() + ":" + flags);
            // A one-way call may arrive with no reply parcel, so nothing is written then.
            if (reply != null) {
                if (code == 2) {
                    reply.writeException(new IllegalStateException("refused"));
                } else {
                    reply.writeNoException();
                }
            }
            return true;
        }
    }

    static final class Proxy extends RemoteProxy {
        Proxy(Stub stub) {
            super(stub, DESCRIPTOR);
        }

        void call(int code, String arg, boolean oneWay) throws RemoteException {
            Parcel request = obtainRequestParcel();
            request.writeString(arg);
            if (oneWay) {
                transactOneWay(code, request);
            } else {
                transactWithResult(code, request);
            }
        }
    }

    @Test
    public void proxyCarriesCallsThroughTheBinder() throws Exception {
        Stub stub = new Stub();
        Proxy proxy = new Proxy(stub);
        assertSame(stub, proxy.asBinder());
        proxy.call(1, "two-way", false);
        proxy.call(5, "one-way", true);
        try {
            // Code 2 makes the stub write IllegalStateException("refused"), and the two-way path
            // throws it here.
            proxy.call(2, "bad", false);
            fail("the stub's exception is read back");
        } catch (IllegalStateException expected) {
            assertEquals("refused", expected.getMessage());
        }
        // The failed call is still listed, because the stub records the call before it writes the
        // reply.
        assertEquals(List.of("1:two-way:0", "5:one-way:1", "2:bad:0"), stub.calls);
    }

    @Test
    public void boundedExecutorRunsEveryTaskWithinItsThreads() throws Exception {
        ExecutorService executor = new DefaultExecutorFactory(new ExecutorFactoryAccess())
                .newBoundedExecutor(2, Executors.defaultThreadFactory(), 10);
        AtomicInteger running = new AtomicInteger(), most = new AtomicInteger();
        CountDownLatch done = new CountDownLatch(6);
        for (int i = 0; i < 6; i++) {
            executor.execute(() -> {
                // most keeps the highest value that running has ever reached.
                most.accumulateAndGet(running.incrementAndGet(), Math::max);
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                running.decrementAndGet();
                done.countDown();
            });
        }
        assertTrue(done.await(5, TimeUnit.SECONDS));
        // Exactly 2 shows that the thread limit is both reached and never exceeded.
        assertEquals(2, most.get());
        executor.shutdown();
    }
}
