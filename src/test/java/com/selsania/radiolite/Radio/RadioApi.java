package com.selsania.radiolite.Radio;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.QueueDispatcher;

/**
 * The radio API for the tests: one MockWebServer for the whole run, since SoundCloud reads the
 * radio.api setting once, when it first loads. Each call hands it back with no requests recorded
 * and an empty queue, which answers 404 once it runs dry.
 */
public final class RadioApi {
    private static MockWebServer server;

    public static MockWebServer server() throws IOException, InterruptedException {
        if (server == null) {
            server = new MockWebServer();
            server.start();
            System.setProperty("radio.api", server.url("/").toString());
        }
        QueueDispatcher queue = new QueueDispatcher();
        queue.setFailFast(true);
        server.setDispatcher(queue);
        while (server.takeRequest(0, TimeUnit.SECONDS) != null) {
            // drops the requests of the tests before
        }
        return server;
    }

    public static MockResponse json(String body) {
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(body);
    }

    /** Runs the main looper, where Retrofit delivers its replies, until the condition holds. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
