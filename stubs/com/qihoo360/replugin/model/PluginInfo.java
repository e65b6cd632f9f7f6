/*
 * Keeps only the two interface levels and version, whereas RePlugin's PluginInfo also carries
 * name, package and path.
 */
package com.qihoo360.replugin.model;

/**
 * Stand-in for RePlugin's plug-in info (plug-in host framework, not rebuilt here).
 */
public class PluginInfo {

    private final int highInterfaceApi;
    private final int lowInterfaceApi;
    private final int version;

    public PluginInfo(int highInterfaceApi, int lowInterfaceApi, int version) {
        this.highInterfaceApi = highInterfaceApi;
        this.lowInterfaceApi = lowInterfaceApi;
        this.version = version;
    }

    public int getHighInterfaceApi() {
        return highInterfaceApi;
    }

    public int getLowInterfaceApi() {
        return lowInterfaceApi;
    }

    public int getVersion() {
        return version;
    }
}
