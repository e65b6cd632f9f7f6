/*
 * Records the foreground activity in topActivity and points PluginManager at the resumed activity,
 * clearing it on pause.
 */
package com.garnovan.eotvcsb.activity;

import android.app.Activity;

import com.garnovan.eotvcsb.utils.PluginManager;

public class BaseActivity extends Activity {

    public static BaseActivity topActivity;

    @Override
    protected void onResume() {
        super.onResume();
        topActivity = this;
        PluginManager.getInstance().setActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        PluginManager.getInstance().clearActivity();
    }

    @Override
    protected void onDestroy() {
        // Clears only if the field still holds this activity, so a newer activity that resumed
        // earlier stays recorded.
        if (topActivity == this) {
            topActivity = null;
        }
        super.onDestroy();
    }

    public void close() {
        finish();
    }
}
