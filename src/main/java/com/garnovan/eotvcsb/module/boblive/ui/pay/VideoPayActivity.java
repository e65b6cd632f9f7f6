/*
 * Payment screen that finishes itself through BaseActivity.close when onLiveClose is called.
 */
package com.garnovan.eotvcsb.module.boblive.ui.pay;

import com.boblive.host.utils.common.ILiveCloseListener;
import com.garnovan.eotvcsb.activity.BaseActivity;

/**
 * 视频通话付费页，直播关闭时随之关闭
 */
public class VideoPayActivity extends BaseActivity implements ILiveCloseListener {

    @Override
    public void onLiveClose() {
        close();
    }
}
