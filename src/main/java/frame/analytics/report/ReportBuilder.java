/*
 * Builds, but does not send, the API requests for device activation, analytics records and OCPA
 * conversions; each is an ApiRequest, so the API host goes in front of its path.
 */
package frame.analytics.report;

import com.garnovan.app.bean.User;
import com.garnovan.eotvcsb.module.base.net.ApiRequest;

import frame.http.model.Request;

import org.json.JSONArray;

/**
 * 后台上报的请求
 */
public final class ReportBuilder {

    private ReportBuilder() {
    }

    public static Request buildDeviceLogRequest(String imei) {
        return new ApiRequest().setUrl("report/deviceLog.do").put("imei", imei);
    }

    public static Request buildMicrospotRequest(User user, boolean isNewUser, JSONArray microspots) {
        // A null user sends an empty userId. The records go as a JSON array, with isNewUser as a
        // boolean.
        return new ApiRequest().setUrl("report/microspot.do")
                .put("userId", user == null ? "" : user.getUserId())
                .put("isNewUser", isNewUser)
                .put("records", microspots);
    }

    public static Request buildOcpaConversionRequest(String appId, String accountId, String signKey, String conversionType,
                                                     String imei, String androidId, Double price) {
        // price is boxed and may be null; each argument becomes a parameter of the same name.
        return new ApiRequest().setUrl("report/ocpaConversion.do")
                .put("appId", appId)
                .put("accountId", accountId)
                .put("signKey", signKey)
                .put("conversionType", conversionType)
                .put("imei", imei)
                .put("androidId", androidId)
                .put("price", price);
    }
}
