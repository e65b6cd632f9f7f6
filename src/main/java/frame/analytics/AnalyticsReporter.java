/*
 * Keeps analytics records as a JSON array string under the "microspots" preference and starts
 * background submission of them. record, load and clear hold the class lock, so synchronized
 * callers do not lose each other's appends. isSubmitting stops checkPendingMicrospots from
 * starting a second submission, and scheduleRetry repeats that check later on the main thread.
 */
package frame.analytics;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.garnovan.app.bean.User;
import com.garnovan.eotvcsb.utils.MyApplication;

import frame.analytics.service.MyBackService;
import frame.storage.Preferences;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 埋点记录的本地保存与提交
 */
public final class AnalyticsReporter {

    /**
     * 60 * 1000 ms = 60 000 ms, one minute.
     */
    public static final long RETRY_DELAY_MS = 60 * 1000;

    /**
     * 是否正在提交埋点数据
     */
    public static volatile boolean isSubmitting = false;

    private static Context context;

    private AnalyticsReporter() {
    }

    public static void init(Context appContext) {
        // Must run before submit, which uses this context to start the service.
        context = appContext;
    }

    static synchronized void record(String event, String... args) {
        // Loads, appends and stores back the whole array, so the cost grows with the number of
        // unsent records.
        JSONArray microspots = loadLocalMicrospot().getMicrospots();
        try {
            microspots.put(new JSONObject().put("event", event).put("time", System.currentTimeMillis())
                    .put("args", new JSONArray(Arrays.asList(args))));
        } catch (JSONException e) {
            // Rethrown unchecked so callers need not handle it.
            throw new IllegalArgumentException(e);
        }
        Preferences.putString("microspots", microspots.toString());
    }

    public static synchronized LocalMicrospot loadLocalMicrospot() {
        try {
            return new LocalMicrospot(new JSONArray(Preferences.getString("microspots", "[]")));
        } catch (JSONException e) {
            // A corrupt stored value counts as no records, and the next record overwrites it.
            return new LocalMicrospot(new JSONArray());
        }
    }

    public static synchronized void clearMicrospots() {
        Preferences.putString("microspots", "[]");
    }

    /**
     * 有待提交的记录且没有正在提交时，开始提交
     */
    public static void checkPendingMicrospots() {
        // Skips when a submission is flagged as running or nothing is stored.
        if (!isSubmitting && loadLocalMicrospot().size() > 0) {
            submit(MyApplication.user, MyApplication.isNewUser);
        }
    }

    public static void scheduleRetry() {
        new Handler(Looper.getMainLooper()).postDelayed(AnalyticsReporter::checkPendingMicrospots, RETRY_DELAY_MS);
    }

    /**
     * 会话结束：记录并提交
     */
    public static void endSession(User user, boolean isNewUser) {
        record("session_end");
        submit(user, isNewUser);
    }

    private static void submit(User user, boolean isNewUser) {
        context.startService(new Intent(context, MyBackService.class)
                .setAction("frame.analytics.service.MyBackService.SubmitMicrospot")
                .putExtra("loggedUser", user)
                .putExtra("isNewUser", isNewUser));
    }
}
