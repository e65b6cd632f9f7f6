/*
 * Turns plugin lifecycle steps and numbered events into stored analytics records; each method
 * appends one record through AnalyticsReporter.record, and none submits.
 */
package frame.analytics;

/**
 * 统计事件：每个事件保存为一条埋点记录
 */
public final class AnalyticsTracker {

    private AnalyticsTracker() {
    }

    public static void onPluginDownloadStart() {
        AnalyticsReporter.record("plugin_download_start");
    }

    public static void onPluginDownloadSuccess() {
        AnalyticsReporter.record("plugin_download_success");
    }

    public static void onPluginInstallStart() {
        AnalyticsReporter.record("plugin_install_start");
    }

    public static void onPluginInstallSuccess() {
        AnalyticsReporter.record("plugin_install_success");
    }

    public static void onPluginInstallFailed() {
        AnalyticsReporter.record("plugin_install_failed");
    }

    public static void onPluginLoginSuccess() {
        AnalyticsReporter.record("plugin_login_success");
    }

    public static void onPluginLoginFail() {
        AnalyticsReporter.record("plugin_login_fail");
    }

    public static void onEvent(int msgId, String... args) {
        // msgId 7 with args "a" gives event "event_7" with args ["a"].
        AnalyticsReporter.record("event_" + msgId, args);
    }
}
