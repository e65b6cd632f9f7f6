/*
 * Public channel-name arrays grouped per product and split into primary/secondary or
 * company/unbound sets; the class cannot be instantiated. Every array here is empty, so checking a
 * channel against any of them finds no match.
 */
package frame.analytics.channel;

/**
 * 各产品做 OCPA 转化上报的渠道
 */
public final class ConversionIds {

    public static final String[] companyUnboundChannels = {};
    public static final String[] companyChannels = {};
    public static final String[] skinPeelerPrimaryChannels = {};
    public static final String[] skinPeelerSecondaryChannels = {};
    public static final String[] bjmeetPrimaryChannels = {};
    public static final String[] bjmeetSecondaryChannels = {};
    public static final String[] yuanjuChannels = {};
    public static final String[] meimeiChannels = {};
    public static final String[] lingaiChannels = {};

    private ConversionIds() {
    }
}
