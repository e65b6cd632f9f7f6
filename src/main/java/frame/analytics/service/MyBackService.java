/*
 * Runs background reporting jobs that are chosen by the action of each incoming Intent: a device
 * activation log, a batch of locally stored tracking records, or an OCPA conversion event.
 * onHandleIntent builds a Request through ReportBuilder and passes it to sendRequest with a
 * numeric request code (110, 114 or 115–118). handleResponse and handleError then switch on that
 * same code to record results in Preferences or update AnalyticsReporter. The
 * AnalyticsReporter.isSubmitting flag is shared with other code: it is raised before a record
 * batch is sent and lowered in both the response and the error paths.
 */
package frame.analytics.service;

import android.content.Intent;
import android.text.TextUtils;

import com.garnovan.app.bean.User;
import com.garnovan.eotvcsb.utils.DeviceUtils;
import com.garnovan.eotvcsb.utils.Log;
import com.garnovan.eotvcsb.utils.MyApplication;

import frame.analytics.AnalyticsReporter;
import frame.analytics.LocalMicrospot;
import frame.analytics.channel.ChannelConfig;
import frame.analytics.channel.ConversionIds;
import frame.analytics.report.ReportBuilder;
import frame.http.ServiceManager;
import frame.http.model.Request;
import frame.http.model.Response;
import frame.storage.Preferences;

import java.util.Arrays;

import org.json.JSONObject;

/**
 * 后台应用的服务类
 */

public class MyBackService extends BaseService {

    /**
     * Log tag used by every message in this service.
     */
    private final String tag = "MyBackService";

    /**
     * Passes the fully qualified class name to the base constructor.
     */
    public MyBackService() {
        super(MyBackService.class.getName());
        Log.d(tag, "is constructed");
    }

    /**
     * 异步，耗时方法，执行后台网络任务
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        // A null Intent does nothing except log the begin and end markers, and an unknown action
        // is ignored in the same way.
        Log.d(tag, "begin onHandleIntent");

        if (intent != null) {
            if (TextUtils.equals(intent.getAction(), "frame.analytics.service.MyBackService.AppActivateData")) {
                //提交系统设备激活上报
                Request request = ReportBuilder.buildDeviceLogRequest(MyApplication.phoneInfo.imei);
                // Code 110 pairs with the first case in handleResponse, which stores
                // isSystemDeviceLogOK only when the server returns code 200.
                sendRequest(request, 110, "submitDeviceLog");

            } else if (TextUtils.equals(intent.getAction(), "frame.analytics.service.MyBackService.SubmitMicrospot")) {
                //提交埋点记录
                User user = (User) intent.getSerializableExtra("loggedUser");
                // If the Intent has no isNewUser extra, the user is treated as new.
                boolean isNewUser = intent.getBooleanExtra("isNewUser", true);
                LocalMicrospot localMicrospot = AnalyticsReporter.loadLocalMicrospot();
                // Sends nothing when the stored batch is null or empty, so isSubmitting stays as
                // it was.
                if (localMicrospot != null && localMicrospot.size() > 0) {
                    //正在提交埋点数据
                    AnalyticsReporter.isSubmitting = true;
                    Request request = ReportBuilder.buildMicrospotRequest(user, isNewUser, localMicrospot.getMicrospots());
                    sendRequest(request, 114, "submitMicrospot");

                } else {
                    //暂无本地埋点数据的时候无需提交数据
                    Log.d(tag, "暂无埋点记录");
                }

            } else if (TextUtils.equals(intent.getAction(), "frame.analytics.service.MyBackService.OCPAConversion")) {
                //OCPA转化上报
                //type：MOBILEAPP_ACTIVITE(渠道下载激活)、MOBILEAPP_REGISTER(注册)、MOBILEAPP_ADDTOCART(下单)、MOBILEAPP_COST(付费)
                if (!TextUtils.isEmpty(MyApplication.phoneInfo.imei)) {
                    // Neither extra is required; a missing conversionType leads to no send further
                    // down.
                    String conversionType = intent.getStringExtra("conversionType");//OCPA转化类型
                    String strPrice = intent.getStringExtra("price");//价格
                    Double price = null;
                    // An absent, empty or unparsable price is passed on as null, never as zero;
                    // for example, "12.5" becomes 12.5, while "abc" becomes null.
                    if (!TextUtils.isEmpty(strPrice)) {
                        try {
                            price = Double.parseDouble(strPrice);
                        } catch (NumberFormatException e) {
                            price = null;
                        }
                    }
                    Request request = null;
                    // Each branch checks whether the fixed literal contains a keyword, and the
                    // first match decides which channel lists and credentials apply; when no
                    // branch or channel list matches, request stays null and nothing is sent.
                    if("if_dongchangs_zwpehz".contains("company")){
                        // Membership is tested against ChannelConfig.currentChannel by converting
                        // each array into a list; channels in the unbound list get empty app,
                        // account and sign-key values.
                        if(Arrays.asList(ConversionIds.companyUnboundChannels).contains(ChannelConfig.currentChannel)){
                            request = ReportBuilder.buildOcpaConversionRequest("", "", "", conversionType, MyApplication.phoneInfo.imei, DeviceUtils.getAndroidId(this), price);
                        }else if(Arrays.asList(ConversionIds.companyChannels).contains(ChannelConfig.currentChannel)){
                            request = ReportBuilder.buildOcpaConversionRequest("YOUR_APP_ID_1", "YOUR_ACCOUNT_ID_1", "YOUR_SIGN_KEY_1", conversionType, MyApplication.phoneInfo.imei, DeviceUtils.getAndroidId(this), price);
                        }

                    }else if("if_dongchangs_zwpehz".contains("skinPeeler")){
                        if(Arrays.asList(ConversionIds.skinPeelerPrimaryChannels).contains(ChannelConfig.currentChannel)){
                            request = ReportBuilder.buildOcpaConversionRequest("YOUR_APP_ID_2", "YOUR_ACCOUNT_ID_2", "YOUR_SIGN_KEY_2", conversionType, MyApplication.phoneInfo.imei, DeviceUtils.getAndroidId(this), price);

                        }else if(Arrays.asList(ConversionIds.skinPeelerSecondaryChannels).contains(ChannelConfig.currentChannel)){
                            request = ReportBuilder.buildOcpaConversionRequest("YOUR_APP_ID_2", "YOUR_ACCOUNT_ID_3", "YOUR_SIGN_KEY_3", conversionType, MyApplication.phoneInfo.imei, DeviceUtils.getAndroidId(this), price);
                        }

                    }else if("if_dongchangs_zwpehz".contains("bjmeet_pretty")){
                        if(Arrays.asList(ConversionIds.bjmeetPrimaryChannels).contains(ChannelConfig.currentChannel)){
                            request = ReportBuilder.buildOcpaConversionRequest("YOUR_APP_ID_3", "YOUR_ACCOUNT_ID_4", "YOUR_SIGN_KEY_4", conversionType, MyApplication.phoneInfo.imei, DeviceUtils.getAndroidId(this), price);

                        }else if(Arrays.asList(ConversionIds.bjmeetSecondaryChannels).contains(ChannelConfig.currentChannel)){
                            request = ReportBuilder.buildOcpaConversionRequest("YOUR_APP_ID_3", "YOUR_ACCOUNT_ID_5", "YOUR_SIGN_KEY_5", conversionType, MyApplication.phoneInfo.imei, DeviceUtils.getAndroidId(this), price);
                        }

                    }else if("if_dongchangs_zwpehz".contains("yuanju_night")){
                        if(Arrays.asList(ConversionIds.yuanjuChannels).contains(ChannelConfig.currentChannel)){
                            request = ReportBuilder.buildOcpaConversionRequest("YOUR_APP_ID_4", "YOUR_ACCOUNT_ID_6", "YOUR_SIGN_KEY_6", conversionType, MyApplication.phoneInfo.imei, DeviceUtils.getAndroidId(this), price);
                        }

                    }else if("if_dongchangs_zwpehz".contains("meimei_yulove")){
                        if(Arrays.asList(ConversionIds.meimeiChannels).contains(ChannelConfig.currentChannel)){
                            request = ReportBuilder.buildOcpaConversionRequest("YOUR_APP_ID_5", "YOUR_ACCOUNT_ID_7", "YOUR_SIGN_KEY_7", conversionType, MyApplication.phoneInfo.imei, DeviceUtils.getAndroidId(this), price);
                        }

                    }else if("if_dongchangs_zwpehz".contains("lingai_gaybar")){
                        if(Arrays.asList(ConversionIds.lingaiChannels).contains(ChannelConfig.currentChannel)){
                            request = ReportBuilder.buildOcpaConversionRequest("YOUR_APP_ID_6", "YOUR_ACCOUNT_ID_8", "YOUR_SIGN_KEY_8", conversionType, MyApplication.phoneInfo.imei, DeviceUtils.getAndroidId(this), price);
                        }
                    }
                    // The request is built before its type is checked, so a conversionType outside
                    // the four known values builds a request that is never sent.
                    if(request != null){
                        // Each conversion type has its own code (115 activate, 116 register, 117
                        // add-to-cart, 118 cost), and handleResponse reports on them separately.
                        if (TextUtils.equals(conversionType, "MOBILEAPP_ACTIVITE")) {
                            sendRequest(request, 115, "OCPADataReport");
                        }
                        if (TextUtils.equals(conversionType, "MOBILEAPP_REGISTER")) {
                            sendRequest(request, 116, "OCPADataReport");
                        }
                        if (TextUtils.equals(conversionType, "MOBILEAPP_ADDTOCART")) {
                            sendRequest(request, 117, "OCPADataReport");
                        }
                        if (TextUtils.equals(conversionType, "MOBILEAPP_COST")) {
                            sendRequest(request, 118, "OCPADataReport");
                        }
                    }
                } else {
                    Log.d(tag, "IMEI为空");
                }
            }
        }

        Log.d(tag, "end onHandleIntent");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hands this service to ServiceManager once the base class has finished its own teardown.
        ServiceManager.release(this);
        Log.d(tag, "onDestroy");
    }

    /**
     * Branches on the request code given in onHandleIntent; codes this switch does not list are
     * ignored.
     */
    @Override
    public void handleResponse(Response response, int requestCode) {
        JSONObject data = response.getJson();
        // optInt returns 0 when the key is missing, so a reply without "code" counts as a failure
        // for 110 and 114.
        int code = data.optInt("code");
        switch (requestCode) {
            case 110: {
                if (code == 200) {
                    Log.d(tag, "激活记录提交成功");
                    // Persists a flag showing that the activation log has been delivered; nothing
                    // here sets it back to false.
                    Preferences.putBoolean("isSystemDeviceLogOK", true);

                } else {
                    Log.d(tag, "激活记录提交失败");
                }
                break;
            }
            case 114: {
                if (code == 200) {
                    Log.d(tag, "埋点记录提交成功");
                    // The flag is cleared first, then the sent records are removed, and then
                    // checkPendingMicrospots is called, so any follow-up check sees that no
                    // submission is in progress.
                    AnalyticsReporter.isSubmitting = false;
                    AnalyticsReporter.clearMicrospots();
                    AnalyticsReporter.checkPendingMicrospots();

                } else {
                    Log.d(tag, "埋点记录提交失败");
                    AnalyticsReporter.isSubmitting = false;
                    //提交失败后安排重试
                    AnalyticsReporter.scheduleRetry();
                }
                break;
            }
            case 115: {
                // For the OCPA codes, success means ret == 0; optInt also returns 0 when ret is
                // missing, so a reply without ret counts as success.
                int ret = data.optInt("ret");
                if (ret == 0) {
                    // Only the activation conversion stores a success flag; the register,
                    // add-to-cart and cost results are only logged.
                    Preferences.putBoolean("isOCPAActivateOK", true);
                    Log.d(tag, "OCPA激活转化上报成功");
                } else {
                    Log.d(tag, "OCPA激活转化上报失败：ret=" + data.optInt("ret"));
                }
                break;
            }
            case 116: {
                int ret = data.optInt("ret");
                if (ret == 0) {
                    Log.d(tag, "OCPA注册转化上报成功");
                } else {
                    Log.d(tag, "OCPA注册转化上报失败：ret=" + data.optInt("ret"));
                }
                break;
            }
            case 117: {
                int ret = data.optInt("ret");
                if (ret == 0) {
                    Log.d(tag, "OCPA下单转化上报成功");
                } else {
                    Log.d(tag, "OCPA下单转化上报失败：ret=" + data.optInt("ret"));
                }
                break;
            }
            case 118: {
                int ret = data.optInt("ret");
                if (ret == 0) {
                    Log.d(tag, "OCPA付费转化上报成功");
                } else {
                    Log.d(tag, "OCPA付费转化上报失败：ret=" + data.optInt("ret"));
                }
                break;
            }
        }
    }

    /**
     * Only the record batch (114) reacts to a transport error; failed device-log and OCPA requests
     * leave no trace apart from what BaseService may do.
     */
    @Override
    public void handleError(int requestCode) {
        switch (requestCode) {
            case 114: {
                Log.d(tag, "埋点记录提交失败");
                // Lowers the flag exactly as the failed-response path does, so a retry can be
                // scheduled and another submission can start later.
                AnalyticsReporter.isSubmitting = false;
                //提交失败后安排重试
                AnalyticsReporter.scheduleRetry();
                break;
            }
        }
    }


}
