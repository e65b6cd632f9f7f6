/*
 * Plain holder filled by PluginDownloader.checkUpdate; a field is "" when the response lacks its
 * key.
 */
package com.garnovan.eotvcsb.module.boblive.model;

/**
 * 插件更新信息：下载地址与版本
 */
public class PluginUpdateData {
    public String purl;
    public String pver;
}
