/*
 * Checks for and downloads the live plugin APK through the blocking ServiceManager, so both calls
 * must run off the main thread.
 */
package com.garnovan.eotvcsb.utils;

import android.content.Context;

import com.boblive.host.utils.HostCommUtils;
import com.garnovan.eotvcsb.module.boblive.model.PluginUpdateData;

import frame.http.ServiceManager;
import frame.http.model.Request;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONObject;

/**
 * 直播插件的更新检查与下载
 */
public final class PluginDownloader {

    /**
     * 下载进度（已下载字节数，总字节数）
     */
    public interface DownloadListener extends ServiceManager.Progress {
    }

    private PluginDownloader() {
    }

    /**
     * 检查插件新版本，没有新版本或请求失败时返回 null
     */
    public static PluginUpdateData checkUpdate(Context context, String url, String appVer, String plugVer, String type) {
        // appVer, plugVer and type become request parameters, which ServiceManager posts as a JSON
        // body.
        Request request = new Request().setUrl(url).put("appVer", appVer).put("plugVer", plugVer).put("type", type);
        try {
            JSONObject data = ServiceManager.send(context, request, null).getJson().optJSONObject("data");
            // No "data" object means no update. Network errors and non-200 replies also end as
            // null through the catch.
            if (data == null) {
                return null;
            }
            PluginUpdateData updateData = new PluginUpdateData();
            updateData.purl = data.optString("purl");
            updateData.pver = data.optString("pver");
            return updateData;
        } catch (IOException e) {
            Log.d("PluginDownloader", "checkUpdate failed: " + e);
            return null;
        }
    }

    /**
     * 下载插件到 getPluginFilePath()，失败时不留下文件
     */
    public static void download(String url, DownloadListener listener) {
        File file = new File(getPluginFilePath());
        // Opening the stream creates or truncates the file before the request. The reply is
        // buffered fully in memory and then written in one call.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(ServiceManager.send(PluginDownloader.class, new Request().setUrl(url), listener).getBytes());
        } catch (IOException e) {
            Log.d("PluginDownloader", "download failed: " + e);
            // The stream is already closed when the catch runs, so the partly written or empty
            // file can be deleted.
            file.delete();
        }
    }

    public static String getPluginFilePath() {
        // Needs HostCommUtils.init first; the result is <filesDir>/boblive_plugin.apk.
        return HostCommUtils.getInstance().getContext().getFilesDir() + File.separator + "boblive_plugin.apk";
    }
}
