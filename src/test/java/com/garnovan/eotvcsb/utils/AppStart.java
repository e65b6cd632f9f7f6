package com.garnovan.eotvcsb.utils;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.garnovan.eotvcsb.module.base.activity.LoadingActivity;

import frame.storage.Preferences;

import java.nio.charset.StandardCharsets;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The README's start, not a test: Robolectric creates MyApplication from the manifest, with the API
 * host set to the loopback stand-in, which holds plug-in 2.0.1. The start checks for the plug-in and
 * installs it; then the launcher opens and MyBackService runs on the intents it was sent.
 * The app's log goes to standard output. Run: mvn -q test -Dtest=AppStart
 */
public class AppStart extends AppTestBase {

    @BeforeClass
    public static void publishPlugin() {
        ShadowLog.stream = System.out;
        api.publishPlugin("2.0.1", ("name=com.boblive.plugin\nversion=2.0.1\n#" + "-".repeat(4000)).getBytes(StandardCharsets.UTF_8));
    }

    private static void say(String line) {
        System.out.println("[app] " + line);
    }

    @Test
    public void start() {
        PluginManager pm = PluginManager.getInstance();
        say("API stand-in at " + api.host());
        say("plug-in after the start's update check: installed " + pm.isPluginInstalled() + ", version " + pm.getPluginVersion());
        LoadingActivity launcher = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        Intent opened = shadowOf(launcher).getNextStartedActivity();
        say("launcher opened: " + (opened != null ? opened.getComponent().getClassName() : ShadowToast.getTextOfLatestToast()));
        say("MyBackService ran: " + runStartedServices());
        say("device activation accepted: " + Preferences.getBoolean("isSystemDeviceLogOK", false)
                + " (IMEI \"" + MyApplication.phoneInfo.imei + "\")");
        for (String request : api.received) {
            say("API received: " + (request.length() > 120 ? request.substring(0, 120) + "..." : request));
        }
    }
}
