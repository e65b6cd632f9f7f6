/*
 * Drives MyBackService through started intents and checks what each action posts to the loopback
 * API server and what it leaves in preferences and the local record store. Each test first runs
 * the services already started, then sends actions by full name and reads request bodies back by
 * path with received(). Server replies are steered with api.refusing and the api.host property.
 * The main looper is advanced by RETRY_DELAY_MS to fire the resubmission that AnalyticsReporter
 * schedules after a failure.
 */
package frame.analytics.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.garnovan.eotvcsb.utils.AppTestBase;
import com.garnovan.eotvcsb.utils.MyApplication;

import frame.analytics.AnalyticsReporter;
import frame.analytics.AnalyticsTracker;
import frame.http.model.Response;
import frame.storage.Preferences;

import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

/**
 * Jobs 15 to 17: the reports MyBackService sends for the intents the app gives it.
 */
public class MyBackServiceTest extends AppTestBase {

    /**
     * Empties the server's request log, so received() and its counts cover only this test's
     * requests.
     */
    @Before
    public void forgetEarlierRequests() {
        api.received.clear();
    }

    /**
     * Every action carries the service's class name as a prefix; runStartedServices reports only
     * the suffix, as the assertions compare.
     */
    private void send(String action) {
        app.startService(new Intent(app, MyBackService.class).setAction("frame.analytics.service.MyBackService." + action));
    }

    @Test
    public void activationSetsTheFlagOnlyWhenTheServerTakesIt() {
        // App start-up alone queues the activation, and with an empty IMEI the server answers 400,
        // so the flag must stay false.
        MyApplication.phoneInfo.imei = "";
        assertEquals(List.of("AppActivateData"), runStartedServices());
        assertEquals(List.of("{\"imei\":\"\"}"), received("report/deviceLog.do"));
        assertFalse(Preferences.getBoolean("isSystemDeviceLogOK", false));

        // With an IMEI set, a second activation gets 200 and only then is isSystemDeviceLogOK
        // stored as true.
        MyApplication.phoneInfo.imei = "860000000000001";
        send("AppActivateData");
        runStartedServices();
        assertTrue(Preferences.getBoolean("isSystemDeviceLogOK", false));
    }

    @Test
    public void storedRecordsAreSentThenCleared() {
        // Runs the start-up activation first so it is absent from the action list checked below.
        runStartedServices();
        // Event id 3 must reach the body as "event_3", the first record after the userId and
        // isNewUser fields.
        AnalyticsTracker.onEvent(3, "x");
        AnalyticsReporter.checkPendingMicrospots();
        assertEquals(List.of("SubmitMicrospot"), runStartedServices());
        String body = received("report/microspot.do").get(0);
        assertTrue(body, body.startsWith("{\"userId\":0,\"isNewUser\":true,\"records\":[{\"event\":\"event_3\""));
        // After a 200 answer the store is emptied and the isSubmitting guard released; otherwise
        // the next check could skip or resend.
        assertEquals(0, AnalyticsReporter.loadLocalMicrospot().size());
        assertFalse(AnalyticsReporter.isSubmitting);
        assertEquals("nothing left to send", List.of(), runStartedServices());
    }

    @Test
    public void refusedOrUnreachableSubmissionKeepsRecordsAndRetries() throws Exception {
        runStartedServices();
        AnalyticsTracker.onEvent(4);
        // While refusing, the server answers 503 to every JSON request, so the single record must
        // survive and the guard still be released.
        api.refusing = true;
        AnalyticsReporter.checkPendingMicrospots();
        runStartedServices();
        assertEquals(1, AnalyticsReporter.loadLocalMicrospot().size());
        assertFalse(AnalyticsReporter.isSubmitting);

        String host = System.getProperty("api.host");
        // Binding port 0 and closing the socket gives a local port with nothing listening, so the
        // retry below fails to connect.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("api.host", "localhost:" + closed.getLocalPort());
        }
        try {
            // Idling the main looper for one retry delay fires the scheduled resubmission, which
            // fails again and keeps the one record.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AnalyticsReporter.RETRY_DELAY_MS));
            assertEquals(List.of("SubmitMicrospot"), runStartedServices());
            assertEquals(1, AnalyticsReporter.loadLocalMicrospot().size());
            assertFalse(AnalyticsReporter.isSubmitting);
        } finally {
            // Restored in finally, so later requests reach the loopback server even if an
            // assertion above fails.
            System.setProperty("api.host", host);
        }

        api.refusing = false;
        // The next retry succeeds and clears the store. Only two bodies were logged: the refused
        // one and this one, since the unreachable attempt never reached the server.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AnalyticsReporter.RETRY_DELAY_MS));
        assertEquals(List.of("SubmitMicrospot"), runStartedServices());
        assertEquals(0, AnalyticsReporter.loadLocalMicrospot().size());
        assertEquals(2, received("report/microspot.do").size());
    }

    @Test
    public void noStoredRecordsSendNothing() {
        runStartedServices();
        // An explicit submit with an empty store still runs the action but posts nothing.
        send("SubmitMicrospot");
        assertEquals(List.of("SubmitMicrospot"), runStartedServices());
        assertEquals(List.of(), received("report/microspot.do"));
    }

    @Test
    public void conversionNeedsAnImeiAndThisFlavorSendsNone() {
        runStartedServices();
        MyApplication.phoneInfo.imei = "";
        app.startService(new Intent(app, MyBackService.class).setAction("frame.analytics.service.MyBackService.OCPAConversion")
                .putExtra("conversionType", "MOBILEAPP_ACTIVITE").putExtra("price", "12.5"));
        runStartedServices();
        // With an empty IMEI the service logs under tag MyBackService instead of posting.
        assertTrue(ShadowLog.getLogsForTag("MyBackService").stream().anyMatch(log -> log.msg.equals("IMEI为空")));
        MyApplication.phoneInfo.imei = "860000000000001";
        app.startService(new Intent(app, MyBackService.class).setAction("frame.analytics.service.MyBackService.OCPAConversion")
                .putExtra("conversionType", "MOBILEAPP_ACTIVITE").putExtra("price", "12.5"));
        runStartedServices();
        // Even with an IMEI set, no request reaches ocpaConversion.do.
        assertEquals(List.of(), received("report/ocpaConversion.do"));

        // handleResponse is called directly on a created service so reply parsing is tested
        // without the network, passing the same code to both calls.
        MyBackService service = Robolectric.buildIntentService(MyBackService.class).create().get();
        service.handleResponse(new Response("{\"ret\":1}".getBytes(StandardCharsets.UTF_8)), 115);
        // A ret of 1 leaves isOCPAActivateOK false, while an empty object sets it to true.
        assertFalse(Preferences.getBoolean("isOCPAActivateOK", false));
        service.handleResponse(new Response("{}".getBytes(StandardCharsets.UTF_8)), 115);
        assertTrue("a body without ret counts as success", Preferences.getBoolean("isOCPAActivateOK", false));
    }
}
