/*
 * Result listener: onInstalled receives RePlugin's PluginInfo, while onFailed carries no detail.
 */
package com.garnovan.eotvcsb.utils;

import com.qihoo360.replugin.model.PluginInfo;

/**
 * 插件安装结果回调
 */
public interface InstallCallback {

    void onInstalled(PluginInfo info);

    void onFailed();
}
