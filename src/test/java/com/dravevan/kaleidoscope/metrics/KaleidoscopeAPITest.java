package com.dravevan.kaleidoscope.metrics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import backend.Backend;
import com.dravevan.kaleidoscope.worker.RunnableExecutor;
import com.dravevan.kaleidoscope.worker.UploadDeciderRunnable;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KaleidoscopeAPITest {

    private Backend backend;
    private Context context;

    @Before
    public void setUp() throws Exception {
        // The batches are cleared and the status set back to 200, so counts start at zero and
        // earlier tests' refusals do not carry over.
        backend = Backend.start();
        backend.publishedBatches.clear();
        backend.publishStatus = 200;
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void sixTrackedEventsGoOutInOneDecoratedBatchAndLeaveTheStore() throws Exception {
        KaleidoscopeAPI api = KaleidoscopeAPI.init(context, Config.Server.PRODUCTION, "YOUR_KALEIDOSCOPE_KEY");
        // Marking an upload as just done keeps the 30-second rule out of the way, so only the
        // count of events decides.
        SuperProperty.getInstance(context).setLastUploadedAt(System.currentTimeMillis());
        api.addSuperProperty("user_id", "u-42");
        api.setSessionId("session-1");
        for (int i = 0; i < 6; i++) {
            api.track("Opened App", new JSONObject().put("n", i));
        }
        drain();

        assertEquals(1, backend.publishedBatches.size());
        JSONArray events = backend.publishedBatches.get(0);
        // Five events wait and the sixth sends all six in one batch.
        assertEquals(6, events.length());
        for (int i = 0; i < 6; i++) {
            JSONObject event = events.getJSONObject(i);
            assertEquals("Opened App", event.getString("name"));
            assertEquals(i, event.getJSONObject("properties").getInt("n"));
            assertEquals("u-42", event.getJSONObject("super_properties").getString("user_id"));
            assertEquals("session-1", event.getJSONObject("super_properties").getString("session_id"));
        }
        assertEquals(0, new EventDao(context).count());
    }

    @Test
    public void refusedUploadKeepsTheEventsForTheNextUpload() throws Exception {
        KaleidoscopeAPI api = KaleidoscopeAPI.init(context, Config.Server.PRODUCTION, "YOUR_KALEIDOSCOPE_KEY");
        SuperProperty.getInstance(context).setLastUploadedAt(System.currentTimeMillis());
        backend.publishStatus = 500;
        for (int i = 0; i < 6; i++) {
            api.track("Heartbeat", null);
        }
        drain();
        assertEquals(0, backend.publishedBatches.size());
        assertEquals(6, new EventDao(context).count());

        backend.publishStatus = 200;
        // Flush sends the stored events without waiting for a seventh one.
        api.flush();
        drain();
        assertEquals(1, backend.publishedBatches.size());
        assertEquals(6, backend.publishedBatches.get(0).length());
        assertEquals(0, new EventDao(context).count());
    }

    @Test
    public void deciderUploadsOnMoreThanFiveEventsOrOnceThirtySecondsHavePassed() throws Exception {
        EventDao dao = new EventDao(context);
        SuperProperty superProperty = SuperProperty.getInstance(context);
        UploadDeciderRunnable decider = new UploadDeciderRunnable(context);

        // nothing stored: no upload, however long ago the last one was
        decider.run();
        assertEquals(0, backend.publishedBatches.size());

        // count: five recent events wait, the sixth sends all of them
        superProperty.setLastUploadedAt(System.currentTimeMillis());
        for (int i = 0; i < 5; i++) {
            dao.save(new Event("e" + i, null));
        }
        decider.run();
        assertEquals(0, backend.publishedBatches.size());
        dao.save(new Event("e5", null));
        decider.run();
        assertEquals(1, backend.publishedBatches.size());
        assertEquals(6, backend.publishedBatches.get(0).length());

        // time: one event waits within 30 s of the last upload, and goes after that
        dao.save(new Event("late", null));
        // 20 s since the last upload is within the 30 s, so the event waits. At 31 s it is sent.
        superProperty.setLastUploadedAt(System.currentTimeMillis() - 20000);
        decider.run();
        assertEquals(1, backend.publishedBatches.size());
        superProperty.setLastUploadedAt(System.currentTimeMillis() - 31000);
        decider.run();
        assertEquals(2, backend.publishedBatches.size());
        assertEquals("late", backend.publishedBatches.get(1).getJSONObject(0).getString("name"));
        assertEquals(0, dao.count());
    }

    /** Waits until what was queued so far is stored and its uploads have run. */
    private static void drain() throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        // The latch is counted down by a network task that is queued from inside a database task.
        // By the time it opens, both queues have reached work queued before this point.
        RunnableExecutor.execute(() -> RunnableExecutor.execute(done::countDown,
                RunnableExecutor.RunnableType.NETWORK_UPLOAD), RunnableExecutor.RunnableType.DATABASE_UPDATE);
        // Fails after 30 s rather than hanging the run.
        assertTrue(done.await(30, TimeUnit.SECONDS));
    }
}
