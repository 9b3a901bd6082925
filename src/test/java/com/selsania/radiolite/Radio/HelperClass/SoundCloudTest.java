/*
 * Drives SoundCloud's Retrofit service against the shared mock server. It queues one JSON track
 * for /tracks, calls getRecentTracks synchronously, and then checks both the recorded request's
 * path and query parameters and the TrackModel parsed from the reply.
 */
package com.selsania.radiolite.Radio.HelperClass;

import static org.junit.Assert.assertEquals;

import com.selsania.radiolite.Radio.Model.TrackModel;
import com.selsania.radiolite.Radio.RadioApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class SoundCloudTest {

    @Test
    public void recentTracksAskWithTheClientIdAndParseIntoTrackModels() throws Exception {
        MockWebServer server = RadioApi.server();
        RadioApi.answer("/tracks", RadioApi.json("""
                [{"id": 12, "name": "Evening news", "frequency": "90.0", "url": "http://stream.test/12",
                  "address": "Lalitpur", "imgage_id": "news.png", "created_at": "2026-12-10 19:00:00"}]"""));

        // execute() runs on the test thread, so no looper idling is needed before the body is
        // read.
        List<TrackModel> tracks = SoundCloud.getService().getRecentTracks("2026-12-05 00:00:00").execute().body();

        // server() drained the requests of earlier tests, so the first recorded request is this
        // call's.
        HttpUrl asked = server.takeRequest().getRequestUrl();
        assertEquals("/tracks", asked.encodedPath());
        assertEquals("YOUR_CLIENT_ID", asked.queryParameter("client_id"));
        assertEquals("2026-12-05 00:00:00", asked.queryParameter("created_at"));
        assertEquals(1, tracks.size());
        TrackModel track = tracks.get(0);
        assertEquals(12, track.getId());
        // Joining the five fields compares them all in one assertion, and a failure shows every
        // value at once.
        assertEquals("Evening news|90.0|http://stream.test/12|Lalitpur|news.png", track.getName() + "|"
                + track.getFrequency() + "|" + track.getUrl() + "|" + track.getAddress() + "|" + track.getImageId());
    }
}
