package com.qihoo360.replugin;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.qihoo360.replugin.model.PluginInfo;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the RePlugin plug-in host framework (not rebuilt here). A plug-in file is read as
 * properties: {@code name=<plug-in>} and {@code version=<high>.<low>.<version>}; a missing or
 * unreadable file installs nothing. Installed plug-ins are kept in memory, and their activities
 * are started as plain intents naming the plug-in's component.
 */
public final class RePlugin {

    private static final Map<String, PluginInfo> installed = new ConcurrentHashMap<>();

    private RePlugin() {
    }

    public static PluginInfo install(String path) {
        Properties properties = new Properties();
        try (InputStream in = new FileInputStream(path)) {
            properties.load(in);
            String name = properties.getProperty("name");
            String[] version = properties.getProperty("version", "").split("\\.");
            PluginInfo info = new PluginInfo(Integer.parseInt(version[0]), Integer.parseInt(version[1]), Integer.parseInt(version[2]));
            installed.put(name, info);
            return info;
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    public static boolean isPluginInstalled(String pluginName) {
        return installed.containsKey(pluginName);
    }

    public static PluginInfo getPluginInfo(String pluginName) {
        return installed.get(pluginName);
    }

    public static Intent createIntent(String pluginName, String className) {
        return new Intent().setComponent(new ComponentName(pluginName, className));
    }

    public static boolean startActivity(Context context, Intent intent) {
        if (!isPluginInstalled(intent.getComponent().getPackageName())) {
            return false;
        }
        context.startActivity(intent);
        return true;
    }
}
