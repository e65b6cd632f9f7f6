package com.garnovan.eotvcsb.utils;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import frame.analytics.service.MyBackService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ApiServer;

/**
 * The app as Robolectric starts it from the manifest, with its API host set to the loopback stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static ApiServer api;
    protected Application app;

    /** A new stand-in for each test class, so that what one class publishes does not reach another. */
    @BeforeClass
    public static void pointApiAtLoopback() throws IOException {
        api = new ApiServer();
        System.setProperty("api.host", api.host());
    }

    @Before
    public void awaitAppStart() throws InterruptedException {
        app = RuntimeEnvironment.getApplication();
        awaitInstall();
    }

    /** Waits for the plug-in install thread, then handles what it posted to the main thread. */
    protected static void awaitInstall() throws InterruptedException {
        Thread installThread = PluginManager.getInstance().installThread;
        if (installThread != null) {
            installThread.join(20000);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs each intent the app sent to MyBackService, as Android would; returns their actions. */
    protected List<String> runStartedServices() {
        List<String> actions = new ArrayList<>();
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            actions.add(intent.getAction().substring(intent.getAction().lastIndexOf('.') + 1));
            Robolectric.buildIntentService(MyBackService.class, intent).create().handleIntent().destroy();
        }
        return actions;
    }

    /** Bodies the stand-in received on a path, waiting up to 10 s for at least the given count. */
    protected static List<String> received(String path, int count) throws InterruptedException {
        for (int i = 0; i < 100 && received(path).size() < count; i++) {
            Thread.sleep(100);
        }
        return received(path);
    }

    protected static List<String> received(String path) {
        List<String> bodies = new ArrayList<>();
        for (String request : api.received) {
            if (request.startsWith(path + " ")) {
                bodies.add(request.substring(path.length() + 1));
            }
        }
        return bodies;
    }
}
