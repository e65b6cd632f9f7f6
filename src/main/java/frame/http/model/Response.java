/*
 * Wraps a raw response body and parses it on demand as UTF-8 JSON; each getJson call parses the
 * bytes again.
 */
package frame.http.model;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class Response {

    private final byte[] bytes;

    public Response(byte[] bytes) {
        this.bytes = bytes;
    }

    public byte[] getBytes() {
        return bytes;
    }

    /**
     * 正文不是 JSON 对象时返回空对象
     */
    public JSONObject getJson() {
        try {
            return new JSONObject(new String(bytes, StandardCharsets.UTF_8));
        } catch (JSONException e) {
            // Any parse failure gives a new empty object instead of an exception, so callers
            // cannot tell an empty body from a bad one.
            return new JSONObject();
        }
    }
}
