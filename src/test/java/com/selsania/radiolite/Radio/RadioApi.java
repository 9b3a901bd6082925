/*
 * Holds the mock radio API shared by all tests. server() creates and starts it on the first call
 * and publishes its base url in the radio.api property. Every call clears the queued replies and
 * the recorded requests, so each test starts clean. answer and json queue replies. idleUntil and
 * settle pump the main looper while OkHttp's threads deliver replies in real time.
 */
package com.selsania.radiolite.Radio;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.IOException;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The radio API for the tests: one MockWebServer for the whole run, since SoundCloud reads the
 * radio.api setting once, when it first loads. It answers each path from its own queue of replies,
 * and 404 once that runs dry.
 */
public final class RadioApi {
    /**
     * Null until the first server() call, and never shut down afterwards.
     */
    private static MockWebServer server;
    /**
     * Concurrent because the dispatcher polls on the server's thread while tests add replies on
     * theirs.
     */
    private static final Map<String, Queue<MockResponse>> replies = new ConcurrentHashMap<>();

    /** The server, with no requests recorded and no replies queued. */
    public static MockWebServer server() throws IOException, InterruptedException {
        if (server == null) {
            server = new MockWebServer();
            server.setDispatcher(new Dispatcher() {
                @Override
                public MockResponse dispatch(RecordedRequest request) {
                    // Keyed by encoded path alone, so a request to /tracks?client_id=x takes a
                    // reply queued for /tracks.
                    Queue<MockResponse> queue = replies.get(request.getRequestUrl().encodedPath());
                    // poll consumes the reply, so each queued reply answers exactly one request,
                    // and two replies for a path answer its first two requests in order.
                    MockResponse reply = queue == null ? null : queue.poll();
                    return reply != null ? reply : new MockResponse().setResponseCode(404);
                }
            });
            server.start();
            System.setProperty("radio.api", server.url("/").toString());
        }
        replies.clear();
        // A zero timeout makes takeRequest return null as soon as no recorded request remains.
        while (server.takeRequest(0, TimeUnit.SECONDS) != null) {
            // drops the requests of the tests before
        }
        return server;
    }

    public static void answer(String path, MockResponse reply) {
        // computeIfAbsent creates a path's queue only once, so later replies join the same queue
        // behind the earlier ones.
        replies.computeIfAbsent(path, p -> new ConcurrentLinkedQueue<>()).add(reply);
    }

    public static MockResponse json(String body) {
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(body);
    }

    /** Runs the main looper, where Retrofit delivers its replies, until the condition holds. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // The limit is 10 seconds of real time, after which the assertion fails with "timed out".
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(getMainLooper()).idle();
            // The sleep gives OkHttp's background thread time to receive a reply and post it to
            // the looper.
            Thread.sleep(10);
        }
    }

    /** Runs the main looper for the given real time, so that replies on their way arrive. */
    public static void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        // The condition is only that time has passed, so settle(500) pumps the looper about fifty
        // times.
        idleUntil(() -> System.currentTimeMillis() > end);
    }
}
