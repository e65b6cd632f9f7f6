/*
 * Walks the plug-in lifecycle in method-name order, because what is installed lasts for the whole
 * run. At start the host is registered and the launcher reports the plug-in missing. Next a newer
 * version is downloaded from the loopback server and installed, then a download that cannot be
 * read takes the failure path. After that the installed screens open with their extras, and last a
 * local file is copied and installed. Plug-in bytes are a name and version header padded by one
 * long comment line.
 */
package com.garnovan.eotvcsb.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;

import com.boblive.host.utils.HostCommUtils;
import com.boblive.host.utils.ImageData;
import com.boblive.host.utils.UserMode;
import com.garnovan.eotvcsb.module.base.activity.LoadingActivity;
import com.qihoo360.replugin.model.PluginInfo;

import frame.analytics.AnalyticsReporter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs 1 to 3. The plug-in host keeps what it installed for the whole run, so the steps go in order.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PluginManagerTest extends AppTestBase {

    private final PluginManager pm = PluginManager.getInstance();

    private static byte[] plugin(String version) {
        // over 1000 bytes: the progress is counted in kilobytes
        return ("name=com.boblive.plugin\nversion=" + version + "\n#" + "-".repeat(4000)).getBytes(StandardCharsets.UTF_8);
    }

    /**
     * Actions of all broadcasts the app sent, in the order they were sent.
     */
    private List<String> broadcasts() {
        List<String> actions = new ArrayList<>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            actions.add(intent.getAction());
        }
        return actions;
    }

    @Test
    public void a_startRegistersHostAndLauncherSaysPluginMissing() {
        // Start-up state: the host callback is this singleton, host_config holds the values the
        // start wrote, an activation service intent was sent, and the last update check was posted
        // with plug-in version 1.0.0 before any install.
        assertSame(pm, HostCommUtils.getInstance().getHostCallback());
        SharedPreferences config = app.getSharedPreferences("host_config", 0);
        assertEquals("1.0", config.getString("host_version", null));
        assertEquals(2, config.getInt("boblive_version", 0));
        assertTrue(config.getBoolean("live_enable", false));
        assertTrue(shadowOf(app).getNextStartedService().getAction().endsWith(".AppActivateData"));
        List<String> checks = received("noss/checkUpdate.do");
        assertEquals("{\"appVer\":\"1.0\",\"plugVer\":\"1.0.0\",\"type\":\"1\"}", checks.get(checks.size() - 1));

        // With no plug-in installed, the launcher only toasts and starts no install thread;
        // openVideoChatPlugin then starts nothing, and openPhotoDetailPlugin shows the same toast.
        Activity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        assertEquals("com.boblive.plugin 未安装", ShadowToast.getTextOfLatestToast());
        assertNull("a guest is no VIP: no install", pm.installThread);
        pm.openVideoChatPlugin(loading, "room", new JSONObject());
        assertNull(shadowOf(loading).getNextStartedActivity());
        pm.openPhotoDetailPlugin(loading, new ArrayList<>(), 0);
        assertEquals("com.boblive.plugin 未安装", ShadowToast.getTextOfLatestToast());
        assertFalse(pm.isAgoraReady());
    }

    @Test
    public void b_newerPluginIsDownloadedAndInstalled() throws Exception {
        api.publishPlugin("2.0.1", plugin("2.0.1"));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Passing true shows a ProgressDialog, captured before awaitInstall joins the install
        // thread and runs what it posted to the main thread.
        pm.startPluginInstall(activity, true);
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        awaitInstall();

        // One beginDownload and two pluginInstalled broadcasts; the dialog ends on its success
        // message and is dismissed, and a toast names the new version.
        assertEquals(List.of("beginDownload", "pluginInstalled", "pluginInstalled"), broadcasts());
        assertEquals("安装成功，正在启动...", shadowOf(dialog).getMessage());
        assertFalse(dialog.isShowing());
        assertEquals("插件版本已更新到：2.0.1", ShadowToast.getTextOfLatestToast());
        assertEquals("2.0.1", pm.getPluginVersion());
        // After a successful install the downloaded file stays at the downloader's path, unlike
        // the failure path below, where it is deleted.
        assertTrue(new File(PluginDownloader.getPluginFilePath()).exists());
        assertTrue(AnalyticsReporter.loadLocalMicrospot().getMicrospots().toString().contains("plugin_install_success"));

        // A second check, with 2.0.1 installed, reports that version and downloads nothing more:
        // the plug-in path was requested only once and no broadcast was added.
        assertNull("a finished install lets the next check run", pm.installThread);
        pm.checkAndInstallPlugin(app);
        awaitInstall();
        List<String> checks = received("noss/checkUpdate.do");
        assertTrue(checks.get(checks.size() - 1).contains("\"plugVer\":\"2.0.1\""));
        assertEquals(1, received("plugin/2.0.1").size());
        assertEquals(3, broadcasts().size());
        assertNull(pm.installThread);
    }

    @Test
    public void c_unreadablePluginTakesTheFailurePath() throws Exception {
        // Bytes without the name and version header cannot be installed: the version stays 2.0.1,
        // the download is deleted, a failure event is recorded and the latest toast text is empty.
        api.publishPlugin("3.0.0", "not a plug-in".repeat(100).getBytes(StandardCharsets.UTF_8));
        pm.startPluginInstall(Robolectric.buildActivity(Activity.class).setup().get(), true);
        awaitInstall();

        assertEquals(1, received("plugin/3.0.0").size());
        assertEquals("2.0.1", pm.getPluginVersion());
        assertFalse(new File(PluginDownloader.getPluginFilePath()).exists());
        assertTrue(AnalyticsReporter.loadLocalMicrospot().getMicrospots().toString().contains("plugin_install_failed"));
        assertEquals("", ShadowToast.getTextOfLatestToast());
        assertNull(pm.installThread);
    }

    @Test
    public void d_installedPluginScreensOpen() throws Exception {
        // With the plug-in installed, the launcher starts the plug-in's welcome screen instead of
        // toasting.
        Activity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        assertEquals("com.boblive.plugin.body.ui.welcome.WelcomeActivity",
                shadowOf(loading).getNextStartedActivity().getComponent().getClassName());

        // The type extra comes from the JSON: isServer 1 gives 2, isPlugin 1 gives 1, neither
        // gives 0; user_id, call_id and policyId become the userId, callId and policyId extras.
        pm.openVideoChatPlugin(app, "room7", new JSONObject("{\"user_id\":\"9\",\"call_id\":\"c1\",\"isServer\":1,\"policyId\":\"p3\"}"));
        Intent chat = shadowOf(app).getNextStartedActivity();
        assertEquals("com.boblive.plugin.body.ui.video1to1.VideoChatViewActivity", chat.getComponent().getClassName());
        assertEquals("9", chat.getStringExtra("userId"));
        assertEquals("room7", chat.getStringExtra("roomId"));
        assertEquals("c1", chat.getStringExtra("callId"));
        assertEquals(2, chat.getIntExtra("type", -1));
        assertEquals("p3", chat.getStringExtra("policyId"));
        pm.openVideoChatPlugin(app, "room7", new JSONObject("{\"isPlugin\":1}"));
        assertEquals(1, shadowOf(app).getNextStartedActivity().getIntExtra("type", -1));
        pm.openVideoChatPlugin(app, "room7", new JSONObject());
        assertEquals(0, shadowOf(app).getNextStartedActivity().getIntExtra("type", -1));

        ArrayList<ImageData> photos = new ArrayList<>(List.of(new ImageData("big.jpg")));
        // The photo list reaches the detail screen as a parcelable list extra under listphoto.
        pm.openPhotoDetailPlugin(loading, photos, 0);
        Intent detail = shadowOf(loading).getNextStartedActivity();
        assertEquals("com.boblive.plugin.body.ui.mine.PhotoDetailActivity", detail.getComponent().getClassName());
        assertEquals(photos, detail.getParcelableArrayListExtra("listphoto"));

        // isAgoraReady becomes true once a user model has been sent.
        assertFalse("no user yet", pm.isAgoraReady());
        pm.sendUserModel(new UserMode());
        assertTrue(pm.isAgoraReady());
    }

    @Test
    public void e_localPluginFileIsCopiedAndInstalled() throws IOException {
        File local = new File(app.getCacheDir(), "local.apk");
        try (FileOutputStream out = new FileOutputStream(local)) {
            out.write(plugin("2.1.0"));
        }
        // The local file is copied into the files directory under the given name, the source is
        // deleted and the copy is installed, raising the version to 2.1.0.
        PluginInfo info = pm.installPluginFile(app, local.getPath(), "plugin_copy.apk");
        assertNotNull(info);
        assertEquals("2.1.0", pm.getPluginVersion());
        assertTrue(new File(app.getFilesDir(), "plugin_copy.apk").exists());
        assertFalse(local.exists());

        // With the source already gone, a second call returns null and the version stays
        // unchanged.
        assertNull(pm.installPluginFile(app, local.getPath(), "plugin_copy.apk"));
        assertEquals("2.1.0", pm.getPluginVersion());
    }
}
