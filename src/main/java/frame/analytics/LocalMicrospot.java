/*
 * Wraps the stored record array; getMicrospots returns the same JSONArray, so appending to it
 * changes what size reports.
 */
package frame.analytics;

import org.json.JSONArray;

/**
 * 本地保存、尚未提交的埋点记录
 */
public class LocalMicrospot {

    private final JSONArray microspots;

    public LocalMicrospot(JSONArray microspots) {
        this.microspots = microspots;
    }

    public int size() {
        return microspots.length();
    }

    public JSONArray getMicrospots() {
        return microspots;
    }
}
