/*
 * Sends profile updates and avatar uploads to the API. Each runs on a new background thread, and
 * its only outcome is a log line.
 */
package com.boblive.host.utils;

import android.util.Base64;
import android.util.Log;

import com.garnovan.eotvcsb.module.base.net.ApiRequest;

import frame.http.ServiceManager;
import frame.http.model.Request;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * 把用户资料和头像提交到 API
 */
public class UpdateInfoModelImpl {

    /**
     * Lets the request be built inside the worker thread while still throwing IOException, so
     * reading the avatar file stays off the caller's thread.
     */
    private interface RequestSource {
        Request get() throws IOException;
    }

    public void updateUserInfo(Request request) {
        post(() -> request);
    }

    public void updateThumb(String filePath) {
        // Reads the whole file and Base64-encodes it with NO_WRAP (no line breaks) into "thumb".
        // If the read fails, post logs the error and sends nothing.
        post(() -> new ApiRequest().setUrl("spectator/uploadThumb.do")
                .put("thumb", Base64.encodeToString(Files.readAllBytes(Paths.get(filePath)), Base64.NO_WRAP)));
    }

    /**
     * 在子线程中取得请求（可能要读文件）并提交
     */
    private void post(RequestSource source) {
        new Thread(() -> {
            try {
                Request request = source.get();
                Log.d("UpdateInfoModelImpl", request.getUrl() + " " + ServiceManager.send(this, request, null).getJson());
            } catch (IOException e) {
                Log.d("UpdateInfoModelImpl", "not sent: " + e);
            }
        }).start();
    }
}
