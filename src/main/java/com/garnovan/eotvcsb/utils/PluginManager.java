/*
 * Bridges a live-streaming plugin loaded through RePlugin to the host app. The plugin calls these
 * methods through the host-callback interface to open host screens, send RongIM messages, pay with
 * WeChat or Alipay, exchange Agora call signaling, and read user state kept in MyApplication. The
 * single instance comes from getInstance, and init registers it with HostCommUtils. It holds
 * shared state: a UI handler that turns numbered messages into navigation, the current activity,
 * two calling lists, and the plugin install state. Plugin installation runs on one background
 * thread that checks for an update, downloads, installs and posts status codes 1 to 5 to a
 * handler, which updates an optional progress dialog and sends broadcasts.
 */
package com.garnovan.eotvcsb.utils;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.boblive.host.utils.Config;
import com.boblive.host.utils.HostCallback;
import com.boblive.host.utils.HostCommUtils;
import com.boblive.host.utils.HotBean;
import com.boblive.host.utils.ImageData;
import com.boblive.host.utils.UpdateInfoModelImpl;
import com.boblive.host.utils.UserInfoData;
import com.boblive.host.utils.UserMode;
import com.boblive.host.utils.WeChatPayData;
import com.boblive.host.utils.common.CheckUtils;
import com.boblive.host.utils.common.FileUtil;
import com.boblive.host.utils.common.ILiveCloseListener;
import com.boblive.host.utils.common.MessageUtils;
import com.boblive.host.utils.common.OtherUtilities;
import com.boblive.host.utils.mode.HttpType;
import com.google.gson.JsonObject;
import com.garnovan.eotvcsb.AppConfig;
import com.garnovan.eotvcsb.activity.BaseActivity;
import com.garnovan.eotvcsb.module.agoracall.AgoraCallManager;
import com.garnovan.eotvcsb.module.agoracall.service.SignalingService;
import com.garnovan.eotvcsb.module.base.activity.EmbedHtmlActivity;
import com.garnovan.eotvcsb.module.base.activity.LoadingActivity;
import com.garnovan.eotvcsb.module.base.net.ApiRequest;
import com.garnovan.eotvcsb.module.boblive.model.PluginUpdateData;
import com.garnovan.eotvcsb.module.boblive.ui.GiftActivity;
import com.garnovan.eotvcsb.module.boblive.ui.pay.VideoPayActivity;
import com.garnovan.eotvcsb.module.calling.data.CallingData;
import com.garnovan.eotvcsb.module.pay.activity.RechargeVoiceActivity;
import com.garnovan.eotvcsb.module.pay.activity.VipActivity;
import com.qihoo360.replugin.RePlugin;
import com.qihoo360.replugin.base.IPC;
import com.qihoo360.replugin.model.PluginInfo;
import com.qihoo360.replugin.utils.FileUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import frame.analytics.AnalyticsReporter;
import frame.analytics.AnalyticsTracker;
import frame.storage.Preferences;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.core.SdkManager;

public final class PluginManager implements HostCallback {
    /**
     * Receives navigation requests as message codes: 101 live room, 102 conversation, 103 search,
     * 104 delayed reconnect, 105 user info. It stays null until setUiHandler is called, and every
     * sender skips its message while it is null.
     */
    private Handler uiHandler;
    public static int unusedCounter = 0;
    public boolean active = false;
    public static int defaultState = 1;
    public PluginState pluginListener = null;
    /**
     * Non-null while a download-and-install thread is running. startPluginInstall starts a new
     * thread only when this is null and installState is 0, and downloadAndInstall sets it back to
     * null on each exit path.
     */
    Thread installThread = null;
    /**
     * Install progress: 0 idle, 1 downloading, 2 downloaded and installing, 3 installed, 4 result
     * delivered, 5 failed. The value is also used as the message code for download progress, so
     * progress sent while it is 1 reaches the handler as code 1.
     */
    private int installState = 0;
    private Handler downloadHandler;
    /**
     * Set on the first progress message so the beginDownload broadcast goes out once per download.
     * Code 4 only broadcasts and toasts when a download really happened, then clears it.
     */
    private boolean downloading = false;
    private BaseActivity currentActivity;
    private ProgressDialog progressDialog;
    /**
     * Calling entries in the order given to setCallingList; returned for any type other than 1.
     */
    private ArrayList<CallingData> callingList = new ArrayList<>();
    /**
     * The value from the most recent startPluginInstall call. The handler reads it when a result
     * arrives, so a later call decides whether the toasts for an earlier run are shown.
     */
    private boolean showProgress;
    /**
     * Same entries as callingList, sorted by ascending calling time; returned for type 1.
     */
    private ArrayList<CallingData> sortedCallingList = new ArrayList<>();
    private ConnectCallback connectCallback;
    /**
     * Lets only one delayed reconnect message (104) be queued at a time. sendErrorMsg sets it, and
     * only connectRongIM clears it.
     */
    private boolean reconnectPending = false;
    private boolean ready = false;
    private long startTime = 0;
    private long timeout = 0;
    private int pendingCount = 0;

    /**
     * Private so that the InstanceHolder field is the only instance.
     */
    private PluginManager() {
    }

    public boolean getReady() {
        return ready;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public void clearActivity() {
        currentActivity = null;
    }

    public void setActivity(BaseActivity activity) {
        currentActivity = activity;
    }

    /**
     * 启动搜索界面
     */
    @Override
    public void startSearchActivity() {
        // Each plugin-facing navigation call only posts a code. Whoever owns uiHandler starts the
        // screen, so the request is dropped if no handler has been set.
        if (uiHandler != null) {
            Message message = new Message();
            message.what = 103;
            uiHandler.sendMessage(message);
        }
    }

    /**
     * 启动直播界面
     */
    @Override
    public void startLiveActivity(HotBean bean) {
        if (uiHandler != null) {
            Message message = new Message();
            message.what = 101;
            Bundle bundle = new Bundle();
            // The HotBean is turned into a JSON string so it can travel inside the message's
            // Bundle.
            bundle.putString("hotBean", HotBean.getJsonString(bean));
            message.setData(bundle);
            uiHandler.sendMessage(message);
        }
    }

    /**
     * 打开对话界面
     */
    @Override
    public void openConversationWindow(Bundle bundle) {
        if (uiHandler != null) {
            Message message = new Message();
            message.what = 102;
            message.setData(bundle);
            uiHandler.sendMessage(message);
        }
    }

    /**
     * 打开个人信息界面
     */
    @Override
    public void openUserInfoActivity(Bundle bundle) {
        if (uiHandler != null) {
            Message msg = new Message();
            msg.what = 105;
            msg.setData(bundle);
            uiHandler.sendMessage(msg);
        }
    }

    /**
     * 打开私聊会话
     */
    public void startPrivateChat(Context mContext, Bundle bundle) {
        // Opens a private RongIM conversation, taking the target id and the title from the bundle
        // and passing the whole bundle along.
        RongIM.getInstance().startConversation(mContext, Conversation.ConversationType.PRIVATE, bundle.getString(""), bundle.getString("title"), bundle);
    }


    @Override
    public String getString(int id) {
        // Returns null instead of throwing when HostCommUtils has no context yet.
        return getContext() != null ? getContext().getResources().getString(id) : null;
    }

    @Override
    public void sendErrorMsg() {
        // Clearing the user mode first makes isAgoraReady return false until sendUserModel
        // supplies a new one. The reconnect is then scheduled as code 104 after 2000 ms, and
        // further errors in that window queue nothing because reconnectPending is already set.
        HostCommUtils.getInstance().setmUserMode(null);
        if (uiHandler != null && !reconnectPending) {
            reconnectPending = true;
            uiHandler.sendEmptyMessageDelayed(104, 2000);
        }
    }

    @Override
    public void connectRongIM(Context mContext) {
        Log.d("BaseManager", "自动登录成功");
        // Clearing the flag lets the next error schedule another retry. connectCallback is
        // notified only if one has been assigned.
        reconnectPending = false;
        if (connectCallback != null) {
            connectCallback.onConnected();
        }
    }

    @Override
    public void registerMessageType(Class<? extends MessageContent> msgType) {
        // Each RongIM-related callback from here to sendMessage is passed unchanged to
        // RongImHelper.
        RongImHelper.INSTANCE.registerMessageType(msgType);
    }

    @Override
    public void addEventHandler(Handler handler) {
        RongImHelper.INSTANCE.addEventHandler(handler);
    }

    @Override
    public void removeEventHandler(Handler handler) {
        RongImHelper.INSTANCE.removeEventHandler(handler);
    }

    @Override
    public void joinChatRoom(String roomId, int defMessageCount, RongIMClient.OperationCallback callbackJoin) {
        RongImHelper.INSTANCE.joinChatRoom(roomId, defMessageCount, callbackJoin);
    }

    @Override
    public void quitChatRoom(RongIMClient.OperationCallback callbackQuit) {
        RongImHelper.INSTANCE.quitChatRoom(callbackQuit);
    }

    @Override
    public void sendMessage(MessageContent msg) {
        RongImHelper.INSTANCE.sendMessage(msg);
    }

    @Override
    public void sendUserModel(UserMode mode) {
        // The stored mode is what isAgoraReady checks. sendErrorMsg and LogOut set it back to
        // null.
        HostCommUtils.getInstance().setmUserMode(mode);
    }

    @Override
    public String getAPKChannel() {
        return AppConfig.INSTANCE.channel;
    }

    @Override
    public void doPay(final String orderInfo, int payType, final Handler handler, final Activity activity) {
        // payType 2 takes the WeChat path and any other value goes to Alipay. On the WeChat path
        // the handler argument is not used, and the payment result is not reported back through
        // this method.
        if (payType == 2) {
            WeChatPayData weChatPayData = new WeChatPayData();
            try {
                // orderInfo must be JSON. A parse failure is only printed, and WeChatPayData keeps
                // whatever fields were set before the failure.
                weChatPayData.setDataByJson(new JSONObject(orderInfo));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.d("tag", "pay type : " + weChatPayData.getType());
            // Depending on the parsed type, the order opens either as a web page in
            // EmbedHtmlActivity, using its url and referer, or as a PayReq for the WeChat SDK
            // built field by field from the parsed data.
            if (TextUtils.equals(weChatPayData.getType(), "")) {
                Intent intent_browser = new Intent(getContext(), EmbedHtmlActivity.class);
                intent_browser.putExtra("html", weChatPayData.getUrl());
                intent_browser.putExtra("referer", weChatPayData.getReferer());
                intent_browser.putExtra("title", "正在发起微信支付...");
                activity.startActivity(intent_browser);
            } else {
                IWXAPI api = WXAPIFactory.createWXAPI(activity, null);
                PayReq request = new PayReq();
                request.appId = weChatPayData.getAppId();
                request.partnerId = weChatPayData.getPartnerId();
                request.prepayId = weChatPayData.getPrepayId();
                request.packageValue = weChatPayData.getPackageValue();
                request.nonceStr = weChatPayData.getNonceStr();
                request.timeStamp = weChatPayData.getTimeStamp();
                request.sign = weChatPayData.getSign();
                // The app is registered with the app id carried by the order itself before sending
                // the request, so each order can name its own WeChat app.
                api.registerApp(weChatPayData.getAppId());
                api.sendReq(request);
            }
        } else {
            final PayTask aliPayTask = new PayTask(activity);// 构造PayTask 对象
            Log.d("info", "orderInfo: $params");

            // 在子线程中调用支付接口
            Runnable payRunnable = () -> runPayTask(aliPayTask, orderInfo, handler);

            // PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread.
            // runPayTask then posts the result string to the caller's handler as message 106.
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        }
    }


    @Override
    public int getPayCode(int payType) {
        // Tests one fixed channel string against channel names, in order, with substring checks,
        // and the first name it contains decides. Each branch returns its first number for payType
        // 2 and its second for any other type; for example, a branch written as payType == 2 ? 5 :
        // 1 gives 5 for payType 2 and 1 for payType 1. When no name matches, the result is 2 for
        // payType 2 and 1 otherwise.
        if ("if_dongchangs_zwpehz".contains("skinPeeler")) {
            return payType == 2 ? 5 : 1;
        } else if ("if_dongchangs_zwpehz".contains("cimob_offolive")) {
            return payType == 2 ? 6 : 1;
        } else if ("if_dongchangs_zwpehz".contains("cimob_xmviolet")) {
            return payType == 2 ? 7 : 1;
        } else if ("if_dongchangs_zwpehz".contains("legion_xmoptimus")) {
            return payType == 2 ? 8 : 101;
        } else if ("if_dongchangs_zwpehz".contains("legion_cutleek")) {
            return payType == 2 ? 9 : 102;
        } else if ("if_dongchangs_zwpehz".contains("bjmeet_pretty")) {
            return payType == 2 ? 10 : 201;
        } else if ("if_dongchangs_zwpehz".contains("sgbrand_culture")) {
            return payType == 2 ? 1211500 : 1111500;
        }else if ("if_dongchangs_zwpehz".contains("")) {
            return payType == 2 ? 12 : 301;
        }else if ("if_dongchangs_zwpehz".contains("meimei_yulove")) {
            return payType == 2 ? 13 : 302;
        }else if ("if_dongchangs_zwpehz".contains("lingai_gaybar")) {
            return payType == 2 ? 14 : 303;
        }else if ("if_dongchangs_zwpehz".contains("kindsay_lovely")) {
            return payType == 2 ? 1211400 : 1111400;
        } else if ("if_dongchangs_zwpehz".contains("heystone_cardpro")) {
            return  payType == 2 ? 1211600 : 1111600;
        } else if ("if_dongchangs_zwpehz".contains("juewo_nobody")) {
            return payType == 2 ? 48 : 313;
        } else if ("if_dongchangs_zwpehz".contains("juewo_sakura")) {
            return payType == 2 ? 1211200 : 1111200;
        } else if ("if_dongchangs_zwpehz".contains("jiuda_sunshine")) {
            return payType == 2 ? 49 : 314;
        }else if ("if_dongchangs_zwpehz".contains("")) {
            return payType == 2 ? 50 : 315;
        }else if ("if_dongchangs_zwpehz".contains("gaogu_butterfly")) {
            return payType == 2 ? 1211300 : 1111300;
        }else if ("if_dongchangs_zwpehz".contains("yixiang_asshole")) {
            return payType == 2 ? 1211100 : 1111100;
        }else if ("if_dongchangs_zwpehz".contains("infoflow_winter")) {
            return payType == 2 ? 15 : 304;
        }else if ("if_dongchangs_zwpehz".contains("infoflow_summer")) {
            return payType == 2 ? 19 : 309;
        }else if ("if_dongchangs_zwpehz".contains("infoflow_spring")) {
            return payType == 2 ? 22 : 312;
        }else if ("if_dongchangs_zwpehz".contains("infoflow_autumn")) {
            return payType == 2 ? 1220400 : 1120400;
        }else if ("if_dongchangs_zwpehz".contains("selfoperate_bdifeast")) {
            return payType == 2 ? 1220500 : 1120500;
        }else if ("if_dongchangs_zwpehz".contains("selfoperate_bdifwest")) {
            return payType == 2 ? 1220600 : 1120600;
        }else if ("if_dongchangs_zwpehz".contains("selfoperate_otherifin")) {
            return payType == 2 ? 1220700 : 1120700;
        }else if ("if_dongchangs_zwpehz".contains("selfoperate_maybexx")) {
            return payType == 2 ? 1221200 : 1121200;
        }else if ("if_dongchangs_zwpehz".contains("")) {
            return payType == 2 ? 1220800 : 1120800;
        }else if ("if_dongchangs_zwpehz".contains("")) {
            return payType == 2 ? 1221100 : 1121100;
        }else if ("if_dongchangs_zwpehz".contains("if_moreif_jungle")) {
            return payType == 2 ? 1220900 : 1120900;
        }else if ("if_dongchangs_zwpehz".contains("if_moreif_nshape")) {
            return payType == 2 ? 1221000 : 1121000;
        }else if ("if_dongchangs_zwpehz".contains("legion_highrisk")) {
            return payType == 2 ? 17 : 307;
        }else if ("if_dongchangs_zwpehz".contains("legion_bumblebee")) {
            return payType == 2 ? 18 : 308;
        }else if ("if_dongchangs_zwpehz".contains("legion_rodimus")) {
            return payType == 2 ? 20 : 310;
        }else if ("if_dongchangs_zwpehz".contains("legion_optimus")) {
            return payType == 2 ? 21 : 311;
        }else if ("if_dongchangs_zwpehz".contains("xx_maxxx_nitpick")) {
            return payType == 2 ? 1230100 : 1130100;
        }else if ("if_dongchangs_zwpehz".contains("xx_maxxx_vagitus")) {
            return payType == 2 ? 1230800 : 1130800;
        }else if ("if_dongchangs_zwpehz".contains("")) {
            return payType == 2 ? 1230200 : 1130200;
        }else if ("if_dongchangs_zwpehz".contains("")) {
            return payType == 2 ? 1230700 : 1130700;
        }else if ("if_dongchangs_zwpehz".contains("")) {
            return payType == 2 ? 1230300 : 1130300;
        }else if ("if_dongchangs_zwpehz".contains("")) {
            return payType == 2 ? 1230400 : 1130400;
        }else if ("if_dongchangs_zwpehz".contains("")) {
            return payType == 2 ? 1230500 : 1130500;
        }else if ("if_dongchangs_zwpehz".contains("")) {
            return payType == 2 ? 1230600 : 1130600;
        }else if ("if_dongchangs_zwpehz".contains("xx_otherxx_forest")) {
            return payType == 2 ? 1230900 : 1130900;
        }else if ("if_dongchangs_zwpehz".contains("xx_otherxx_infinite")) {
            return payType == 2 ? 1231000 : 1131000;
        }else if ("if_dongchangs_zwpehz".contains("wisdom_lasbar")) {
            return payType == 2 ? 16 : 306;
        }else if ("if_dongchangs_zwpehz".contains("wisdom_tuodbar")) {
            return payType == 2 ? 40 : 306;
        }else if ("if_dongchangs_zwpehz".contains("")) {
            return payType == 2 ? 1250100 : 1150100;
        }else if ("if_dongchangs_zwpehz".contains("")) {
            return payType == 2 ? 1250200 : 1150200;
        }else if ("if_dongchangs_zwpehz".contains("")) {
            return payType == 2 ? 1250300 : 1150300;
        }else if ("if_dongchangs_zwpehz".contains("")) {
            return payType == 2 ? 1250400 : 1150400;
        }else {
            return payType == 2 ? 2 : 1;
        }
    }

    @Override
    public ILiveCloseListener getLiveCloseListener() {
        // Only a current VideoPayActivity or GiftActivity is handed to the plugin, cast to
        // ILiveCloseListener. Any other activity, or none, gives null.
        if (currentActivity != null
                && (currentActivity instanceof VideoPayActivity
                || currentActivity instanceof GiftActivity)) {
            return (ILiveCloseListener) currentActivity;
        } else {
            return null;
        }
    }

    @Override
    public void sendPluginLoginResult(int step, long endTime) {
        // Step 19 broadcasts pluginLoginSuccess with the plugin's endTime and records success, and
        // step 20 broadcasts pluginLoginFail and records failure. Any other step does nothing.
        if (step == 19) {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction("pluginLoginSuccess");
            intent.putExtra("endTime", endTime);
            getContext().sendBroadcast(intent);
            AnalyticsTracker.onPluginLoginSuccess();
        } else if (step == 20) {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction("pluginLoginFail");
            getContext().sendBroadcast(intent);
            AnalyticsTracker.onPluginLoginFail();
        }
    }

    @Override
    public void openRechargeActivity(Activity activity, int callId) {
        // Opens the coin recharge screen with jump code 3 and clears
        // MyApplication.returnClassAfterPay. callId is not used.
        Intent rechargeIntent = new Intent(activity, RechargeVoiceActivity.class);
        rechargeIntent.putExtra("int_jump_class_after_buy_coin_success", 3);
        MyApplication.returnClassAfterPay = null;
        activity.startActivity(rechargeIntent);
    }

    @Override
    public void openVideoPayActivity(Activity activity, Bundle liveIntent) {
        // Same behaviour as openRechargeActivity. The liveIntent bundle is not used.
        Intent rechargeIntent = new Intent(activity, RechargeVoiceActivity.class);
        rechargeIntent.putExtra("int_jump_class_after_buy_coin_success", 3);
        MyApplication.returnClassAfterPay = null;
        activity.startActivity(rechargeIntent);
    }

    /**
     * 发送邀请信令消息
     *
     * @param type   0=发起邀请 1=同意邀请 2=拒绝邀请 3=挂断通话 4=发送聊天消息
     * @param params 参数
     */
    @Override
    public void sendSignature(int type, Map<String, Object> params) {
        // When Agora calling is enabled, a signaling login is requested before every send. params
        // must hold callId, channel and userId, because toString is called on each value without a
        // null check. Type 0 also needs strategyId and city, and type 4 needs message. Types
        // outside 0 to 4 send nothing, although the signaling login still happens.
        if (AgoraCallManager.INSTANCE.isEnabled()) {
            AgoraCallManager.INSTANCE.loginSignaling(getContext(), MyApplication.dataConfig.getAgoraAppId());
        }
        String callId = params.get("callId").toString();
        String channel = params.get("channel").toString();
        String userId = params.get("userId").toString();
        switch (type) {
            case 0:
                JsonObject msgJson = new JsonObject();
                msgJson.addProperty("user_id", MyApplication.user.getUserId().toString());
                msgJson.addProperty("nickname", MyApplication.user.getNickname());
                msgJson.addProperty("head_url", MyApplication.user.getHeadUrl());
                msgJson.addProperty("call_id", callId);
                msgJson.addProperty("strategyId", params.get("strategyId").toString());
                msgJson.addProperty("needWait", "1");
                String city = params.get("city").toString();
                msgJson.addProperty("city", CheckUtils.stringIsEmpty(city) ? "" : city);
                SignalingService.signalingApi.channelInviteUser2(channel, userId, msgJson.toString());
                break;
            case 1:
                SignalingService.signalingApi.channelInviteAccept(channel, userId, 0, "");
                break;
            case 2:
                String busyInfo = "";
                // A refusal marked isBusy "1" carries {"isBusy":"1"} as its extra. Any other
                // refusal sends the initial busyInfo value.
                if (params.get("isBusy") != null && TextUtils.equals(params.get("isBusy").toString(), "1")) {
                    JSONObject busyMsg = new JSONObject();
                    try {
                        busyMsg.put("isBusy", "1");
                        busyInfo= busyMsg.toString();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                SignalingService.signalingApi.channelInviteRefuse(channel, userId, 0, busyInfo);
                break;
            case 3:
                Log.d("devlog", "come here to send end signal");
                SignalingService.signalingApi.channelInviteEnd(channel, userId, 0);
                break;
            case 4:
                Log.d("devlog", "come here to send message");
                SignalingService.signalingApi.messageInstantSend(userId, 0, params.get("message").toString(), "");
                break;
        }
    }

    /**
     * 检查信令存活状况
     */
    @Override
    public void checkSignalingAlive(int type) {
        // Type 0 repeats the signaling login and type 1 the proxy login. Other types, or disabled
        // Agora, do nothing.
        if (AgoraCallManager.INSTANCE.isEnabled()) {
            if (type == 0) {
                AgoraCallManager.INSTANCE.loginSignaling(getContext(), MyApplication.dataConfig.getAgoraAppId());
            } else if (type == 1) {
                AgoraCallManager.INSTANCE.loginProxy(getContext(), MyApplication.dataConfig.getAgoraAppId());
            }
        }
    }

    /**
     * 是否购买成功
     *
     * @return
     */
    @Override
    public boolean isRechargeSuccess() {
        boolean buySuccess = Preferences.getBoolean("TalkBuyCoinSuccess", false);
        // The flag is read once: a true result clears it, so the next call returns false until
        // something sets TalkBuyCoinSuccess again.
        if (buySuccess) {
            // 读取后清除购买成功标记
            Preferences.putBoolean("TalkBuyCoinSuccess", false);
        }
        return buySuccess;
    }

    @Override
    public void openPresentDialog(Activity activity, Bundle liveIntent) {
        GiftActivity.start(activity,liveIntent);
    }

    /**
     * 得到用户余额
     * @return
     */
    @Override
    public double getUserCoins() {
        return MyApplication.user.getCoins();
    }

    /**
     * 刷新用户余额
     * @param d
     */
    @Override
    public void setUserCoins(double d) {
        MyApplication.refreshCurrentBalance(null,d);
    }

    /**
     * 统计事件上报
     * @param msg_id
     * @param ags
     */
    @Override
    public void onEvent(int msg_id, String... ags) {
        AnalyticsTracker.onEvent(msg_id, ags);
    }
    @Override
    public void LogOut(){
        // Logout order: end the analytics session, disconnect RongIM, mark loginOut, then clear
        // the user mode. A disconnect exception is only logged, so the rest of the logout still
        // runs.
        AnalyticsReporter.endSession(MyApplication.user,MyApplication.isNewUser);
        try {
            Log.d("RongIM.getInstance().disconnect();","RongIM.getInstance().disconnect();:");
            // 断开与融云的连接
            RongIM.getInstance().disconnect();
            Log.d("RongIM.getInstance().disconnect();","RongIM.getInstance().disconnect():成功");
        }catch (Exception e){
            Log.d("RongIM.getInstance().disconnect();","RongIM.getInstance().disconnect():异常");
        }
        Preferences.putBoolean("loginOut", true);
        HostCommUtils.getInstance().setmUserMode(null);
        // Only when some activity is on top does logout close the tracked activity, set
        // News_clear, restart LoadingActivity with CLEAR_TOP and reset is_regist_new. With no top
        // activity, those steps are skipped.
        if (BaseActivity.topActivity != null) {
            if (currentActivity != null){
                currentActivity.close();
                currentActivity = null;
            }
            Preferences.putBoolean("News_clear", true);

            Intent intent = new Intent(getContext(), LoadingActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            BaseActivity.topActivity.startActivity(intent);
            Preferences.putBoolean("is_regist_new", false);
        }
    }

    /**
     * 判断用户是否为Vip(实际时间)
     * @return
     */
    @Override
    public boolean isVip() {
        return MyApplication.isActualVip();
    }

    /**
     * 得到用户token
     * @return
     */
    @Override
    public String getToken() {
        return MyApplication.user.getToken();
    }

    /**
     * 打开VIP页面
     */
    @Override
    public void openVipActivity(Activity activity) {
        activity.startActivity(new Intent(activity, VipActivity.class));
    }

    /**
     * 插入融云消息
     * @param dataString
     * @param textMessage
     * @param toUserId
     */
    @Override
    public void insertRongMessage(String dataString, TextMessage textMessage, String toUserId, String sendUserId) {
        JSONObject jsonObject;
        String jsonStr = null;
        try {
            // The call data is wrapped as {"extracall": dataString} and stored as the message
            // extra. If building the JSON fails, the extra is set to null.
            jsonObject = new JSONObject().put("extracall", dataString);
            jsonStr = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        textMessage.setExtra(jsonStr);

        // Inserts the message locally into the private conversation with toUserId, with sendUserId
        // as the sender.
        RongIM.getInstance().insertMessage(Conversation.ConversationType.PRIVATE, toUserId, sendUserId, textMessage);
    }

    private static void runPayTask(PayTask aliPayTask, String orderInfo, Handler handler){
        // Runs on the pay thread started by doPay. A null handler means the result is only logged.
        String result = aliPayTask.pay(orderInfo, true);
        Log.print("", result);
        if (handler != null) {
            Message msg = new Message();
            msg.what = 106;
            msg.obj = result;
            handler.sendMessage(msg);
        }
    }
    public void openVideoChatPlugin(Context context, String streamID, JSONObject userInfo) {
        // Does nothing when the plugin is not installed; unlike openPhotoDetailPlugin, it shows no
        // toast. Fields are read from userInfo with optString, so absent keys do not throw.
        if (RePlugin.isPluginInstalled("com.boblive.plugin")) {
            Intent mIntent = RePlugin.createIntent("com.boblive.plugin", "com.boblive.plugin.body.ui.video1to1.VideoChatViewActivity");
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mIntent.putExtra("userId", userInfo.optString("user_id"));
            mIntent.putExtra("nickname", userInfo.optString("nickname"));
            mIntent.putExtra("imgUrl", userInfo.optString("head_url"));
            mIntent.putExtra("", userInfo.optString(""));
            mIntent.putExtra("roomId", streamID);
            mIntent.putExtra("callId", userInfo.optString("call_id"));
            mIntent.putExtra("video", userInfo.optString("video"));
            mIntent.putExtra("city", MyApplication.getCity());
            mIntent.putExtra("isVip", false);
            int type;
            // isPlugin is checked before isServer, so userInfo holding both gives type 1. Only
            // type 2 also passes policyId.
            if (userInfo.has("isPlugin")) {
                type = 1;
            } else if (userInfo.has("isServer")) {
                type = 2;
                mIntent.putExtra("policyId", userInfo.optString("policyId"));
            } else {
                type = 0;
            }
            mIntent.putExtra("type", type);
            RePlugin.startActivity(context, mIntent);
        }
    }

    public void openPhotoDetailPlugin(Activity context, ArrayList<ImageData> list, int position) {
        if (RePlugin.isPluginInstalled("com.boblive.plugin")) {
            Intent mIntent = RePlugin.createIntent("com.boblive.plugin", "com.boblive.plugin.body.ui.mine.PhotoDetailActivity");
            mIntent.putParcelableArrayListExtra("listphoto", list);
            mIntent.putExtra("", position);
            RePlugin.startActivity(context, mIntent);
        }else{
            OtherUtilities.showToastText(context, "com.boblive.plugin 未安装");
        }
    }
    /**
     * 得到插件版本号
     */
    public String getPluginVersion() {
        // Builds high.low.version from the installed plugin; for example, high 1, low 2 and
        // version 35 give "1.2.35". It falls back to "1.0.0" when RePlugin has no info. This
        // string is what the update check sends.
        PluginInfo info = RePlugin.getPluginInfo("com.boblive.plugin");
        if (info != null) {
            return info.getHighInterfaceApi() + "." + info.getLowInterfaceApi() + "." + info.getVersion();
        }
        return "1.0.0";
    }

    /**
     * 获得应用版本号
     */
    public String getAppVersionName(Context c) {
        // Returns null if the package manager cannot find this package.
        PackageManager pm = c.getPackageManager();
        String versionName = null;
        try {
            PackageInfo pi = pm.getPackageInfo(c.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    private static class InstanceHolder {
        /**
         * Created when InstanceHolder is first used, that is, on the first getInstance call. JVM
         * class initialization makes that creation happen once even across threads.
         */
        private static PluginManager instance = new PluginManager();
    }

    public static PluginManager getInstance() {
        return InstanceHolder.instance;
    }

    public static String readRongAppKey(final Context context) {
        String key = "";
        try {
            // Reads RONG_CLOUD_APP_KEY from the manifest meta-data of the package IPC reports. It
            // returns the initial value if that package is not found.
            key = context.getPackageManager()
                    .getApplicationInfo(IPC.getPackageName(),
                            PackageManager.GET_META_DATA).metaData.getString("RONG_CLOUD_APP_KEY");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return key;
    }


    public Context getContext() {
        return HostCommUtils.getInstance().getContext();
    }

    public Config getSpConfig() {
        return HostCommUtils.getInstance().getSpConfig();
    }

    public void init(final Application app) {
        // HostCommUtils must be initialized before this object is registered as its callback and
        // before getSpConfig is used by the lines below.
        HostCommUtils.getInstance().init(app, "www.host.example", "1.1", "");
        HostCommUtils.getInstance().setHostCallback(this);
        SdkManager.getInstance().init(app);
        // Stores the host app's version name next to a fixed plugin version of 2 in the shared
        // config.
        getSpConfig().put("host_version", getAppVersionName(app));//宿主APP版本号
        getSpConfig().put("boblive_version", 2);//插件版本号
        HostCommUtils.getInstance().setLastCallingUserId("");
        HostCommUtils.getInstance().setEnable();//直播功能开关
    }


    /**
     * Copies filePath into the app's private files directory under fileName, replacing any earlier
     * file. Errors are only printed, so callers must check that the destination exists.
     */
    private void copyFile(Context context, String filePath, String fileName) {
        FileInputStream in = null;
        FileOutputStream out = null;
        try {
            in = new FileInputStream(filePath);
            out = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            // Copies in 1024-byte chunks, writing only the bytes each read returned, until read
            // reports -1.
            byte[] buffer = new byte[1024];
            int i = -1;
            while ((i = in.read(buffer)) != -1) {
                out.write(buffer, 0, i);
            }
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                in.close();
                out.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds an update request holding only the fields that differ. Strings are compared with
     * equals, so newData's string fields and avatar must be non-null, and numbers are compared
     * with !=. For example, if only height changes from 170 to 172, the request carries just
     * height "172".
     */
    public void submitUserInfoChanges(UserInfoData oldData, UserInfoData newData) throws JSONException {
        ApiRequest request = new ApiRequest();
        request.setUrl("spectator/updateSpectatorInfo.do");
        request.setApiType(HttpType.UPDATE_USER_INFO);
        boolean isChange = false;
        if (!newData.getNickName().equals(oldData.getNickName())) {
            request.put("nickName", newData.getNickName());
            isChange = true;
        }
        if (newData.getBirth() != oldData.getBirth()) {
            request.put("birthday", newData.getBirth()+"");
            isChange = true;
        }
        if (!newData.getSign().equals(oldData.getSign())) {
            request.put("signature", newData.getSign());
            isChange = true;
        }
        if (newData.getRelationship() != oldData.getRelationship()) {
            request.put("emotional_state", newData.getRelationship()+"");
            isChange = true;
        }
        if (newData.getPersonality() != oldData.getPersonality()) {
            request.put("temperament", newData.getPersonality());
            isChange = true;
        }
        if (newData.getHeight() != oldData.getHeight()) {
            request.put("height", newData.getHeight()+"");
            isChange = true;
        }
        if (newData.getWeight() != oldData.getWeight()) {
            request.put("weight", newData.getWeight()+"");
            isChange = true;
        }
        if (!newData.getHobby().equals(oldData.getHobby())) {
            request.put("hobby", newData.getHobby());
            isChange = true;
        }
        if (!newData.getPlace().equals(oldData.getPlace())) {
            request.put("places", newData.getPlace());
            isChange = true;
        }
        // A changed avatar marks the data as changed but adds no field. Uploading the image is
        // left to uploadThumb.
        if (!newData.getAvatar().getmBigImg().equals(oldData.getAvatar().getmBigImg())) {
            isChange = true;
        }
        // Only when something changed is the new data cached as user_info_json and the request
        // sent. The cache is written before the request, whatever the request's result.
        if(isChange) {
            PluginManager.getInstance().getSpConfig().put("user_info_json", newData.getJsonObjctFromData().toString());
            new UpdateInfoModelImpl().updateUserInfo(request);
        }
    }

    public void uploadThumb(String filePath){
        new UpdateInfoModelImpl().updateThumb(filePath);
    }

    public ArrayList<CallingData> getCallingList(int type) {
        // Returns the internal lists themselves, so callers see later setCallingList updates and
        // can change the stored entries.
        if(type==1){
            return sortedCallingList;
        }else{
            return callingList;
        }
    }

    public void setCallingList(ArrayList<CallingData> list) {
        // Both lists are refilled from the same input, and only the second is sorted. For example,
        // times 30, 10, 20 give a sorted list of 10, 20, 30, while callingList keeps 30, 10, 20.
        callingList.clear();
        callingList.addAll(list);
        sortedCallingList.clear();
        sortedCallingList.addAll(list);
        Collections.sort(sortedCallingList, (item1, item2) -> compareCallingTime(item1, item2));
    }

    private static int compareCallingTime(CallingData item1, CallingData item2) {
        return item1.getCallingTime() - item2.getCallingTime();
    }

    public boolean isAgoraReady() {
        // A call is possible only when all three hold: Agora is enabled, the plugin is installed,
        // and a user mode has been supplied.
        if (!AgoraCallManager.INSTANCE.isEnabled()) {
            return false;
        }
        if (!isPluginInstalled()) {
            return false;
        }
        if (HostCommUtils.getInstance().getmUserMode() == null) {
            return false;
        }
        return true;
    }

    public interface ConnectCallback {
        void onConnected();
    }
    public interface PluginState {
    }


    @Override
    public int getUnreadMsgCount() {
        // Always reports zero unread messages to the plugin.
        return 0;
    }


    public boolean isPluginInstalled() {
        return RePlugin.isPluginInstalled("com.boblive.plugin");
    }

    public void openWelcomeActivity(Activity activity) {
        // If the plugin is missing, a toast is shown. A silent background install, with no dialog
        // and no toasts, is started only for users who are VIP by actual time.
        if(isPluginInstalled()){
            RePlugin.startActivity(activity,RePlugin.createIntent("com.boblive.plugin", "com.boblive.plugin.body.ui.welcome.WelcomeActivity"));
        }else{
            Toast.makeText(activity, "com.boblive.plugin 未安装", Toast.LENGTH_LONG).show();
            if(MyApplication.isActualVip()) {
                startPluginInstall(activity, false);
            }
        }
    }

    public PluginInfo installPluginFile(Context context, String pluginFile, String dst) {
        PluginInfo info = null;
        // The plugin is installed from a copy in the app's files directory, so any earlier copy
        // with the same name is deleted first.
        String pluginpath = context.getFilesDir().getAbsolutePath() + File.separator + dst;
        File pluginFileNew = new File(pluginpath);
        if (pluginFileNew.exists()) {
            FileUtils.deleteQuietly(pluginFileNew);
        }
        copyFile(context, pluginFile, dst);
        if (pluginFileNew.exists()) {
            info = RePlugin.install(pluginpath);
        }
        // The source file is deleted only after a successful install, so a failed copy or install
        // leaves it in place and returns null.
        if (info != null) {
            File pluginFiles = new File(pluginFile);
            if (pluginFiles.exists()) {
                FileUtils.deleteQuietly(pluginFiles);
            }
        }
        return info;
    }
    public void setUiHandler(Handler handler) {
        this.uiHandler = handler;
    }

    public void checkAndInstallPlugin(Context context) {
        // Same as startPluginInstall with showProgress false: no dialog and no toasts, only
        // broadcasts and analytics.
        PluginManager.getInstance().startPluginInstall(context, false);
    }
    
    public void startPluginInstall(final Context context, boolean showProgress) {
        this.showProgress = showProgress;
        // An existing dialog is shown again instead of being recreated. Cancelling it clears the
        // reference, so a later call builds a new one.
        if (this.showProgress) {
            if (progressDialog == null) {
                progressDialog = ProgressDialog.show(context, "正在安装直播插件...", "", true, true, dialog -> onProgressDismissed(dialog));
            } else if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }
        if(downloadHandler==null) {
            // Created once, on the thread of the first startPluginInstall call, because Handler()
            // binds to that thread's Looper. It therefore keeps the context from that first call
            // for its toasts.
            downloadHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // Codes 1 to 5 follow installState: download progress, downloaded, installed,
                    // result delivered, failed.
                    if (msg.what == 1) {
                        if (!downloading) {
                            downloading = true;
                            Intent intent1 = new Intent();
                            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent1.setAction("beginDownload");
                            intent1.putExtra("progress", 0);
                            getContext().sendBroadcast(intent1);

                            AnalyticsTracker.onPluginDownloadStart();

                        }
                        // arg1 and arg2 are the downloaded and total amounts, each divided by 1000
                        // in sendDownloadProgress. For example, 512000 of 2048000 becomes 512 and
                        // 2048, which shows 512*100/2048 = 25%.
                        updateProgressMessage("正在下载直播插件：" + msg.arg1 * 100 / msg.arg2 + "%");
                    } else if (msg.what == 2) {
                        AnalyticsTracker.onPluginDownloadSuccess();
                        AnalyticsTracker.onPluginInstallStart();
                        updateProgressMessage("正在安装插件...");
                    } else if (msg.what == 3) {
                        AnalyticsTracker.onPluginInstallSuccess();
                        Intent intent1 = new Intent();
                        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent1.setAction("pluginInstalled");
                        getContext().sendBroadcast(intent1);
                        updateProgressMessage("安装成功，正在启动...");
                    } else if (msg.what == 4) {
                        // Broadcasts pluginInstalled and toasts the new version only after a real
                        // download. The no-update path also ends here, but only dismisses the
                        // dialog.
                        if (downloading) {

                            Intent intent1 = new Intent();
                            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent1.setAction("pluginInstalled");
                            getContext().sendBroadcast(intent1);
                            if (PluginManager.this.showProgress) {
                                OtherUtilities.showToastText(context, "插件版本已更新到：" + msg.obj);
                            }
                            downloading = false;
                        }

                        // Resetting installState to 0 on this handler, together with installThread
                        // being cleared on the worker, is what lets the next startPluginInstall
                        // start a new run.
                        dismissProgress();
                        installState = 0;
                    } else if (msg.what == 5) {
                        if (PluginManager.this.showProgress) {
                            OtherUtilities.showToastText(context, "");

                        }
                        dismissProgress();
                        installState = 0;
                    }
                }
            };
        }
        // Allows only one run at a time. A call made while one is active only shows a toast, and
        // only when showProgress is true.
        if (installState == 0 && installThread == null) {
            InstallCallback installCallback = new InstallCallback() {
                @Override
                public void onInstalled(PluginInfo info) {
                    // Called on the install thread. The state is set before the code is posted, so
                    // the handler sees the final state.
                    installState = 4;
                    if (downloadHandler != null) {
                        downloadHandler.sendMessage(MessageUtils.getMessage(4, getPluginVersion()));
                    }
                }

                @Override
                public void onFailed() {
                    installState = 5;
                    if (downloadHandler != null) {
                        AnalyticsTracker.onPluginInstallFailed();
                        downloadHandler.sendEmptyMessage(5);
                    }
                }
            };
            // Download progress is sent through sendDownloadProgress, which posts to the handler
            // instead of touching the dialog from the worker thread.
            PluginDownloader.DownloadListener progressListener = (index_1k, total_1k) -> sendDownloadProgress(index_1k, total_1k);
            installThread = new Thread(() -> {
                downloadAndInstall(context, progressListener, installCallback);
            });
            installThread.start();
        }else {
            if (showProgress) {
                OtherUtilities.showToastText(context, "正在下载安装直播插件...");
            }
        }
    }

    private void onProgressDismissed(DialogInterface dialog) {
        progressDialog = null;
    }

    private void sendDownloadProgress(int index_1k, int total_1k) {
        // The message code is the current installState, which stays 1 during the download, so
        // these messages reach the handler's progress branch.
        Message msg = Message.obtain(downloadHandler, installState, index_1k / 1000, total_1k / 1000);
        if (downloadHandler != null) {
            downloadHandler.sendMessage(msg);
        }
    }

    /**
     * Runs on the install thread and relies on startPluginInstall having created downloadHandler
     * first. It sends the app and plugin versions to the update check. A non-empty plugin URL
     * triggers a blocking download, code 2, an install, then code 3 and onInstalled. Otherwise the
     * currently installed info is reported through onInstalled.
     */
    private void downloadAndInstall(Context mContext, PluginDownloader.DownloadListener progressListener, InstallCallback installCallback) {
        Log.d("info", "come here to install plugin");
        installState = 1;//下载中
        String sAppVerName = "";
        PackageManager pm = mContext.getPackageManager();
        try {
            sAppVerName = pm.getPackageInfo(mContext.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        PluginInfo pi = RePlugin.getPluginInfo("com.boblive.plugin");
        String sPlugVerName = getPluginVersion();
        Log.d("info", "checkPluginNewVersion checkePluginVer v:" + sAppVerName + "" + sPlugVerName + "");

        ApiRequest request = new ApiRequest();
        request.setApiType(HttpType.CHECK_UPDATE).setUrl("noss/checkUpdate.do");
        Log.d("url",	"this is check update url : " + request.getUrl());
        // Returns null or a blank purl when there is nothing newer to download; both cases take
        // the no-update branch below.
        PluginUpdateData pluginUpdateData = PluginDownloader.checkUpdate(mContext, request.getUrl(), sAppVerName, sPlugVerName, "1");
        if (pluginUpdateData != null && !TextUtils.isEmpty(pluginUpdateData.purl)) {
            Log.d("info", "checkPluginNewVersion pluginUpdateData pver: " + pluginUpdateData.pver + " purl: " + pluginUpdateData.purl);
            // Blocks this thread until the download ends. Progress arrives through
            // progressListener while it runs.
            PluginDownloader.download(pluginUpdateData.purl, progressListener);
            installState = 2;
            downloadHandler.sendEmptyMessage(installState);
            String pluginFile = PluginDownloader.getPluginFilePath();
            File file = new File(pluginFile);
            if (file.exists()) {
                // Installs straight from the downloaded file. A null result means RePlugin refused
                // it.
                PluginInfo pi2 = RePlugin.install(file.getAbsolutePath());
                if (pi2 != null) {
                    installState = 3;
                    downloadHandler.sendEmptyMessage(installState);
                    if (installCallback != null) {
                        installCallback.onInstalled(pi2);
                    }
                    installThread = null;
                } else {
                    // The rejected download is deleted so a later run fetches it again. The state
                    // is set to 0 and then onFailed sets it to 5, so new runs stay blocked until
                    // the handler handles code 5 and sets it back to 0.
                    if (installCallback != null) {
                        try {
                            FileUtil.delFile(PluginDownloader.getPluginFilePath());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        installState = 0;
                        installCallback.onFailed();
                        installThread = null;
                    }
                }
            } else {
                // The download left no file, so the run is reported as failed without any install
                // attempt.
                installState = 0;
                installCallback.onFailed();
                installThread = null;
            }

        } else {
            Log.d("info", "checkPluginNewVersion 没有新版本");
            // With no update, onInstalled gets the current plugin info, which may be null if the
            // plugin was never installed, and the handler receives code 4.
            installState = 0;
            installCallback.onInstalled(pi);
            installThread = null;
        }
    }

    private void updateProgressMessage(String message) {
        // Does nothing when no dialog is showing, for example during silent installs.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.setMessage(message);
        }
    }

    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // The reference is cleared even if the dialog was already hidden, so the next showing
        // install builds a fresh dialog.
        progressDialog = null;
    }

    public String getBrand() {
        return Build.BRAND;
    }

    public String getModel() {
        return Build.MODEL;
    }

    public int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public String getOsRelease() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Turns getNetworkType's code into a label; only code 1 is labelled WIFI.
     */
    public String getNetworkTypeName(Context context) {
        String networkName;
        switch (getNetworkType(context)) {
            case 1:
                networkName = "WIFI";
                break;
            case 2:
                networkName = "";
                break;
            case 3:
                networkName = "";
                break;
            case 4:
                networkName = "";
                break;
            default:
                networkName = "";
                break;
        }
        return networkName;
    }

    /**
     * Returns 0 when no network is available, 1 when Wi-Fi is connected or connecting, 2 for
     * 2G-class, 3 for 3G-class, 4 for LTE and 5 for any other mobile type.
     */
    private static int getNetworkType(Context context) {
        int netType = 0;
        ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return netType;
        }
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isAvailable()) {
            NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            boolean isWifi = false;
            if(wifiInfo!=null){
                NetworkInfo.State state = wifiInfo.getState();
                isWifi = (state != null && (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING));
            }
            // Wi-Fi is checked first, so a device with both Wi-Fi and mobile data reports 1.
            if (isWifi) {
                netType = 1;
            } else {
                TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
                int networkType = telephonyManager.getNetworkType();
                switch (networkType) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        netType = 2;
                        break;
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        netType = 3;
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE:

                        netType = 4;
                        break;
                    default:

                        netType = 5;
                        break;
                }
            }
        }
        return netType;
    }

    /**
     * Uses SUPPORTED_ABIS from Lollipop on, and before that the two legacy CPU_ABI fields.
     */
    public String getSupportedAbis() {
        String[] abis;
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            abis = Build.SUPPORTED_ABIS;
        }else{
            abis = new String[] {
                    Build.CPU_ABI, Build.CPU_ABI2
            };
        }
        StringBuilder builder = new StringBuilder();
        for (String abi : abis) {
            builder.append(abi).append(',');
        }
        // Every ABI is followed by a comma, including the last, for example
        // "arm64-v8a,armeabi-v7a,armeabi,".
        return builder.toString();
    }

    // 判断地址是否以指定前缀开头
    public boolean isValidPrefix(String addr){
        if(!CheckUtils.stringIsEmpty(addr)){
            if(addr.startsWith("")){
                return true;
            }
        }
        return false;
    }
}
