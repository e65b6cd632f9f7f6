/*
 * IntentService does its work on a worker thread, where the blocking call in sendRequest is
 * allowed. The outcome reaches handleResponse or handleError, tagged with the caller's
 * requestCode.
 */
package frame.analytics.service;

import android.app.IntentService;

import com.garnovan.eotvcsb.utils.Log;

import frame.http.ServiceManager;
import frame.http.model.Request;
import frame.http.model.Response;

import java.io.IOException;

/**
 * 后台网络任务：请求成功交给 handleResponse，出错交给 handleError
 */
public abstract class BaseService extends IntentService {

    public BaseService(String name) {
        super(name);
    }

    protected void sendRequest(Request request, int requestCode, String name) {
        try {
            // The service itself is the owner, so ServiceManager.release(this) disconnects a
            // pending call.
            Response response = ServiceManager.send(this, request, null);
            Log.d(name, "response " + requestCode + ": " + response.getJson());
            handleResponse(response, requestCode);
        } catch (IOException e) {
            Log.d(name, "error " + requestCode + ": " + e);
            // Network failures and non-200 statuses both arrive here as IOException.
            handleError(requestCode);
        }
    }

    public abstract void handleResponse(Response response, int requestCode);

    public abstract void handleError(int requestCode);
}
