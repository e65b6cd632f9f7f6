/*
 * Sets no layout of its own; once super.onCreate has run, it passes itself to
 * PluginManager.openWelcomeActivity.
 */
package com.garnovan.eotvcsb.module.base.activity;

import android.os.Bundle;

import com.garnovan.eotvcsb.activity.BaseActivity;
import com.garnovan.eotvcsb.utils.PluginManager;

/**
 * 启动页：打开直播插件的欢迎页
 */
public class LoadingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PluginManager.getInstance().openWelcomeActivity(this);
    }
}
