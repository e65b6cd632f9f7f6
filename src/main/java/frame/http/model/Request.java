/*
 * Collects a URL and JSON parameters through chained calls; setUrl and put return this, and
 * getParams returns the same object that put fills, not a copy.
 */
package frame.http.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求：没有参数时 GET，有参数时以 JSON 正文 POST
 */
public class Request {

    private String url;
    private final JSONObject params = new JSONObject();

    public Request setUrl(String url) {
        this.url = url;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public Request put(String key, Object value) {
        try {
            params.put(key, value);
        } catch (JSONException e) {
            // Rethrown as an unchecked exception so callers can keep chaining without handling a
            // checked exception.
            throw new IllegalArgumentException(e);
        }
        return this;
    }

    public JSONObject getParams() {
        return params;
    }
}
