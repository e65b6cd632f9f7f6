package frame.analytics.channel;

public final class ChannelConfig {

    /**
     * 当前 APK 渠道，启动时从 manifest 的 APP_CHANNEL 读取
     */
    public static String currentChannel;

    private ChannelConfig() {
    }
}
