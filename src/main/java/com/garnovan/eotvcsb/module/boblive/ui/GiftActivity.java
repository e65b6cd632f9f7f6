/*
 * start copies every extra of liveIntent into the launch Intent, and onLiveClose finishes the
 * screen through close.
 */
package com.garnovan.eotvcsb.module.boblive.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.boblive.host.utils.common.ILiveCloseListener;
import com.garnovan.eotvcsb.activity.BaseActivity;

/**
 * 直播间送礼页，直播关闭时随之关闭
 */
public class GiftActivity extends BaseActivity implements ILiveCloseListener {

    public static void start(Activity activity, Bundle liveIntent) {
        activity.startActivity(new Intent(activity, GiftActivity.class).putExtras(liveIntent));
    }

    @Override
    public void onLiveClose() {
        close();
    }
}
