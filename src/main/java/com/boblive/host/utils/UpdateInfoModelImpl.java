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

    public void updateUserInfo(Request request) {
        post(request);
    }

    public void updateThumb(String filePath) {
        new Thread(() -> {
            try {
                byte[] thumb = Files.readAllBytes(Paths.get(filePath));
                send(new ApiRequest().setUrl("spectator/uploadThumb.do").put("thumb", Base64.encodeToString(thumb, Base64.NO_WRAP)));
            } catch (IOException e) {
                Log.d("UpdateInfoModelImpl", "thumb not uploaded: " + e);
            }
        }).start();
    }

    private void post(Request request) {
        new Thread(() -> {
            try {
                send(request);
            } catch (IOException e) {
                Log.d("UpdateInfoModelImpl", "user info not updated: " + e);
            }
        }).start();
    }

    private void send(Request request) throws IOException {
        Log.d("UpdateInfoModelImpl", request.getUrl() + " " + ServiceManager.send(this, request, null).getJson());
    }
}
