/*
 * Calls the host callback that the app registered with HostCommUtils, as the plug-in would, and
 * checks what each call does. The checks cover messages posted to a UI handler, chat-room history
 * and stored private messages, pay screens and pay requests, account data and log-out, broadcasts
 * and recorded events, signaling calls, and user-info uploads. AppTestBase supplies the started
 * application and the loopback API server, and the upload checks read the request bodies that
 * server received. Many effects are queued on the main looper, so tests idle it, sometimes for a
 * set span of clock time, before asserting.
 */
package com.garnovan.eotvcsb.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.boblive.host.utils.HostCallback;
import com.boblive.host.utils.HostCommUtils;
import com.boblive.host.utils.HotBean;
import com.boblive.host.utils.UserInfoData;
import com.boblive.host.utils.UserMode;
import com.boblive.host.utils.common.ILiveCloseListener;
import com.garnovan.app.bean.User;
import com.garnovan.eotvcsb.module.agoracall.service.SignalingService;
import com.garnovan.eotvcsb.module.base.activity.EmbedHtmlActivity;
import com.garnovan.eotvcsb.module.base.activity.LoadingActivity;
import com.garnovan.eotvcsb.module.boblive.ui.GiftActivity;
import com.garnovan.eotvcsb.module.calling.data.CallingData;
import com.garnovan.eotvcsb.module.pay.activity.RechargeVoiceActivity;
import com.garnovan.eotvcsb.module.pay.activity.VipActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import frame.analytics.AnalyticsReporter;
import frame.storage.Preferences;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Jobs 4 to 14: what the plug-in calls through the host callback the app registered.
 */
public class HostCallbackTest extends AppTestBase {

    /**
     * The callback the app registered; PluginManagerTest asserts that this is the PluginManager
     * singleton itself.
     */
    private final HostCallback host = HostCommUtils.getInstance().getHostCallback();
    private final PluginManager pm = PluginManager.getInstance();

    /**
     * An empty custom message type, used to show that a message of this type sent before
     * registerMessageType is left out of the chat-room history.
     */
    public static class GiftMessage extends MessageContent {
    }

    /**
     * Runs the tasks already due on the main looper without moving the clock forward, so delayed
     * posts stay queued.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void navigationReachesTheUiHandlerAndAnErrorAsksOnceToReconnect() {
        List<Message> got = new ArrayList<>();
        pm.setUiHandler(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Copied because the looper recycles the original message once handleMessage
                // returns.
                got.add(Message.obtain(msg));
            }
        });
        HotBean bean = new HotBean();
        bean.userId = "42";
        Bundle bundle = new Bundle();
        bundle.putString("userId", "42");
        // Four navigation calls, then connect, user model and two error calls; the assertions
        // below expect five messages in all, so the two errors together produce only one.
        host.startLiveActivity(bean);
        host.openConversationWindow(bundle);
        host.startSearchActivity();
        host.openUserInfoActivity(bundle);
        host.connectRongIM(app);
        host.sendUserModel(new UserMode());
        host.sendErrorMsg();
        host.sendErrorMsg();
        // The stored user mode is null at this point, even though sendUserModel ran before the two
        // errors.
        assertNull(HostCommUtils.getInstance().getmUserMode());
        // Moving the clock 1999 ms delivers only the four immediate messages, so the message
        // caused by the errors is posted with a delay longer than that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1999));
        assertEquals(4, got.size());
        // Five more seconds give the delayed message time to arrive; it arrives once, not twice.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        List<Integer> whats = new ArrayList<>();
        got.forEach(msg -> whats.add(msg.what));
        // The four immediate messages in the order of the calls, then the delayed one last.
        assertEquals(List.of(101, 102, 103, 105, 104), whats);
        // The HotBean reaches the handler serialized as JSON under hotBean, while the userId in
        // the conversation Bundle passes through unchanged.
        assertEquals("{\"userId\":\"42\"}", got.get(0).getData().getString("hotBean"));
        assertEquals("42", got.get(1).getData().getString("userId"));

        // After a new connectRongIM, one more error again yields the delayed message as the sixth
        // entry, so a later error can ask again.
        host.connectRongIM(app);
        host.sendErrorMsg();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(104, got.get(5).what);
    }

    @Test
    public void chatRoomHistoryReachesAddedHandlersAndPrivateMessagesAreKept() {
        List<Object> got = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                got.add(msg.obj);
            }
        };
        // Index 0 counts callback successes and index 1 counts errors, for both joins and quits.
        int[] results = new int[2];
        RongIMClient.OperationCallback callback = new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                results[0]++;
            }

            @Override
            public void onError(int errorCode) {
                results[1]++;
            }
        };
        TextMessage hello = new TextMessage("hello");
        GiftMessage gift = new GiftMessage();
        // Joined before any handler is added; the gift sent before its type is registered does not
        // show up in the history delivered later.
        host.joinChatRoom("room-im", 10, callback);
        host.sendMessage(gift);
        host.registerMessageType(GiftMessage.class);
        host.sendMessage(hello);
        host.sendMessage(gift);
        host.quitChatRoom(callback);
        // A handler added after the messages were sent still receives them on the next
        // joinChatRoom, so the join delivers the room's history; a count of 2 here yields both
        // kept messages.
        host.addEventHandler(handler);
        host.joinChatRoom("room-im", 2, callback);
        idle();
        assertEquals(List.of(hello, gift), got);
        // Once the handler is removed, a further join delivers nothing to it, yet the join
        // callback still fires: three joins plus one quit give the four successes checked below.
        host.removeEventHandler(handler);
        host.joinChatRoom("room-im", 2, callback);
        idle();
        assertEquals(2, got.size());
        assertEquals(4, results[0]);
        assertEquals(0, results[1]);

        TextMessage call = new TextMessage("call");
        // The call id is written into the message extra as JSON, and the message is stored in the
        // private conversation keyed by the third argument, u2.
        host.insertRongMessage("c9", call, "u2", "u1");
        assertEquals("{\"extracall\":\"c9\"}", call.getExtra());
        assertEquals(List.of(call), RongIMClient.getInstance().getMessages(Conversation.ConversationType.PRIVATE, "u2"));

        Bundle bundle = new Bundle();
        bundle.putString("title", "Anna");
        // The title from the bundle is carried as an extra on the activity started from the given
        // context.
        pm.startPrivateChat(app, bundle);
        assertEquals("Anna", shadowOf(app).getNextStartedActivity().getStringExtra("title"));
        assertEquals("rong-app-key", PluginManager.readRongAppKey(app));
    }

    @Test
    public void payOpensWebPayOrWeChatAndAlipayAnswersUnpaid() throws Exception {
        Activity activity = Robolectric.buildActivity(VipActivity.class).setup().get();
        // Type 2 with url and referer in the JSON opens EmbedHtmlActivity with a fixed title
        // extra; the page then loads that URL, sends the referer as a Referer header and uses the
        // title as its own.
        host.doPay("{\"url\":\"https://pay.example/wx\",\"referer\":\"https://shop.example\"}", 2, null, activity);
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(EmbedHtmlActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("正在发起微信支付...", web.getStringExtra("title"));
        EmbedHtmlActivity page = Robolectric.buildActivity(EmbedHtmlActivity.class, web).setup().get();
        // The WebView is taken as the first child of the content view, so this check depends on
        // the page placing it there.
        WebView webView = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://pay.example/wx", shadowOf(webView).getLastLoadedUrl());
        assertEquals("https://shop.example", shadowOf(webView).getLastAdditionalHttpHeaders().get("Referer"));
        assertEquals("正在发起微信支付...", page.getTitle());

        // Type 2 with type app in the JSON builds a PayReq from the JSON fields instead of opening
        // a page; the test reads the last request that WXAPIFactory recorded.
        host.doPay("{\"type\":\"app\",\"appid\":\"wx1\",\"partnerid\":\"m1\",\"prepayid\":\"p1\",\"package\":\"Sign=WXPay\","
                + "\"noncestr\":\"n1\",\"timestamp\":\"1700000000\",\"sign\":\"s1\"}", 2, null, activity);
        PayReq request = WXAPIFactory.sentRequests.get(WXAPIFactory.sentRequests.size() - 1);
        assertEquals("wx1|m1|p1|Sign=WXPay|n1|1700000000|s1", String.join("|", request.appId, request.partnerId,
                request.prepayId, request.packageValue, request.nonceStr, request.timeStamp, request.sign));

        // The type 1 answer arrives on the given handler's own looper, not the main looper, so the
        // test waits on a blocking queue for up to ten seconds instead of idling.
        HandlerThread thread = new HandlerThread("pay");
        thread.start();
        BlockingQueue<Message> answers = new LinkedBlockingQueue<>();
        host.doPay("order", 1, new Handler(thread.getLooper(), msg -> answers.add(Message.obtain(msg))), activity);
        Message answer = answers.poll(10, TimeUnit.SECONDS);
        assertEquals(106, answer.what);
        assertTrue(((String) answer.obj).contains("resultStatus={6001}"));
        thread.quit();

        // getPayCode gives different codes for the two pay types used above.
        assertEquals(12, host.getPayCode(2));
        assertEquals(301, host.getPayCode(1));
    }

    @Test
    public void purchaseScreensOpenAndTheRechargeFlagIsReadOnce() {
        Activity activity = Robolectric.buildActivity(VipActivity.class).setup().get();
        // openRechargeActivity consumes returnClassAfterPay: the recharge intent carries 3 in the
        // jump extra, and the static field is cleared to null.
        MyApplication.returnClassAfterPay = VipActivity.class;
        host.openRechargeActivity(activity, 5);
        Intent recharge = shadowOf(activity).getNextStartedActivity();
        assertEquals(RechargeVoiceActivity.class.getName(), recharge.getComponent().getClassName());
        assertEquals(3, recharge.getIntExtra("int_jump_class_after_buy_coin_success", 0));
        assertNull(MyApplication.returnClassAfterPay);
        // The video pay screen still gets 3 while returnClassAfterPay is already null, so that
        // extra does not come only from the field.
        host.openVideoPayActivity(activity, new Bundle());
        assertEquals(3, shadowOf(activity).getNextStartedActivity().getIntExtra("int_jump_class_after_buy_coin_success", 0));
        host.openVipActivity(activity);
        assertEquals(VipActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        Bundle live = new Bundle();
        live.putString("roomId", "r9");
        host.openPresentDialog(activity, live);
        Intent gift = shadowOf(activity).getNextStartedActivity();
        assertEquals(GiftActivity.class.getName(), gift.getComponent().getClassName());
        assertEquals("r9", gift.getStringExtra("roomId"));

        // isRechargeSuccess reads the TalkBuyCoinSuccess flag and clears it: false at first, true
        // once after the flag is set, then false again.
        assertFalse(host.isRechargeSuccess());
        Preferences.putBoolean("TalkBuyCoinSuccess", true);
        assertTrue(host.isRechargeSuccess());
        assertFalse(host.isRechargeSuccess());
    }

    @Test
    public void accountComesFromTheUserAndLogOutReturnsToLoading() {
        host.setUserCoins(12.5);
        assertEquals(12.5, host.getUserCoins(), 0);
        // isVip depends on MyApplication.user and its last constructor argument as an expiry time:
        // no user gives false, one second in the past gives false, one minute ahead gives true.
        assertFalse("a guest is no VIP", host.isVip());
        MyApplication.user = new User(7L, "Ann", "head.png", 0, "tok", System.currentTimeMillis() - 1000);
        assertFalse("VIP time is over", host.isVip());
        MyApplication.user = new User(7L, "Ann", "head.png", 0, "tok", System.currentTimeMillis() + 60000);
        assertTrue(host.isVip());
        assertEquals("tok", host.getToken());
        assertEquals("official", host.getAPKChannel());
        assertEquals("OK", host.getString(android.R.string.ok));

        // A started screen lets the test check that LogOut finishes it; runStartedServices drains
        // the service intents already sent, so the next one read below is the one LogOut sent.
        ActivityController<VipActivity> screen = Robolectric.buildActivity(VipActivity.class).setup();
        host.sendUserModel(new UserMode());
        runStartedServices();
        // LogOut finishes the current screen, returns to LoadingActivity with CLEAR_TOP, sets
        // loginOut and News_clear, clears is_regist_new, drops the stored user mode, sends a
        // SubmitMicrospot intent carrying the logged-in user and records session_end.
        host.LogOut();
        assertTrue(screen.get().isFinishing());
        Intent back = shadowOf(screen.get()).getNextStartedActivity();
        assertEquals(LoadingActivity.class.getName(), back.getComponent().getClassName());
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(Preferences.getBoolean("loginOut", false));
        assertTrue(Preferences.getBoolean("News_clear", false));
        assertFalse(Preferences.getBoolean("is_regist_new", true));
        assertNull(HostCommUtils.getInstance().getmUserMode());
        Intent session = shadowOf(app).getNextStartedService();
        assertTrue(session.getAction().endsWith(".SubmitMicrospot"));
        assertEquals(7L, (long) ((User) session.getSerializableExtra("loggedUser")).getUserId());
        assertTrue(AnalyticsReporter.loadLocalMicrospot().getMicrospots().toString().contains("session_end"));
    }

    @Test
    public void pluginLoginResultIsBroadcastAndEventsAreRecorded() {
        // Code 19 broadcasts success with the long value as endTime and code 20 broadcasts
        // failure; code 7 sends no broadcast, which is why three calls yield two broadcasts, and
        // both results are also recorded as events.
        host.sendPluginLoginResult(19, 1234L);
        host.sendPluginLoginResult(20, 0L);
        host.sendPluginLoginResult(7, 0L);
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        assertEquals(2, broadcasts.size());
        assertEquals("pluginLoginSuccess", broadcasts.get(0).getAction());
        assertEquals(1234L, broadcasts.get(0).getLongExtra("endTime", 0));
        assertEquals("pluginLoginFail", broadcasts.get(1).getAction());

        // An event is recorded under event_ followed by the code, with its strings stored as a
        // JSON array.
        host.onEvent(7, "a", "b");
        String records = AnalyticsReporter.loadLocalMicrospot().getMicrospots().toString();
        assertTrue(records.contains("plugin_login_success"));
        assertTrue(records.contains("plugin_login_fail"));
        assertTrue(records.contains("\"event\":\"event_7\""));
        assertTrue(records.contains("[\"a\",\"b\"]"));
    }

    @Test
    public void signalsReachTheSignalingClientWithTheirFields() {
        // The logged-in user supplies the sender fields in the invite payload: user id 7, nickname
        // and head URL.
        MyApplication.user = new User(7L, "Ann", "head.png", 0, "tok", 0);
        Map<String, Object> params = new HashMap<>(Map.of("callId", "c1", "channel", "ch", "userId", "u2",
                "strategyId", "s1", "city", "Paris", "isBusy", "1", "message", "hi"));
        // Every type receives the same map and each picks out only the fields it needs; the
        // signaling client records each call as a pipe-joined string.
        for (int type = 0; type <= 4; type++) {
            host.sendSignature(type, params);
        }
        host.checkSignalingAlive(0);
        host.checkSignalingAlive(1);
        // Compared as a whole, so the order of the calls and every field value both count,
        // including the JSON key order in the invite payload.
        assertEquals(List.of("login|agora-app-id|7",
                "channelInviteUser2|ch|u2|{\"user_id\":\"7\",\"nickname\":\"Ann\",\"head_url\":\"head.png\","
                        + "\"call_id\":\"c1\",\"strategyId\":\"s1\",\"needWait\":\"1\",\"city\":\"Paris\"}",
                "channelInviteAccept|ch|u2|0|",
                "channelInviteRefuse|ch|u2|0|{\"isBusy\":\"1\"}",
                "channelInviteEnd|ch|u2|0",
                "messageInstantSend|u2|0|hi|",
                "login|agora-app-id|7"), SignalingService.signalingApi.sent);
    }

    @Test
    public void liveCloseListenerIsTheOpenGiftScreenOnly() {
        // getLiveCloseListener returns the resumed GiftActivity itself; once that screen is paused
        // and another one opens, it returns null.
        ActivityController<GiftActivity> gift = Robolectric.buildActivity(GiftActivity.class).setup();
        ILiveCloseListener listener = host.getLiveCloseListener();
        assertSame(gift.get(), listener);
        // onLiveClose finishes the gift screen.
        listener.onLiveClose();
        assertTrue(gift.get().isFinishing());
        gift.pause();
        Robolectric.buildActivity(VipActivity.class).setup();
        assertNull(host.getLiveCloseListener());
    }

    @Test
    public void onlyChangedUserInfoIsPostedAndSaved() throws Exception {
        SharedPreferences config = app.getSharedPreferences("host_config", 0);
        UserInfoData old = new UserInfoData(new JSONObject("{\"nickName\":\"Ann\",\"height\":170,\"hobby\":\"go\",\"avatar\":\"a.png\"}"));
        // A copy with the same data posts nothing and leaves user_info_json unset.
        pm.submitUserInfoChanges(old, new UserInfoData(new JSONObject(old.getJsonObjctFromData().toString())));
        assertNull(config.getString("user_info_json", null));

        // Only nickName and height differ, so only they are posted, with height sent as the string
        // 171; the whole new JSON is still saved under user_info_json.
        JSONObject changed = new JSONObject("{\"nickName\":\"Anna\",\"height\":171,\"hobby\":\"go\",\"avatar\":\"a.png\"}");
        pm.submitUserInfoChanges(old, new UserInfoData(changed));
        assertEquals(changed.toString(), config.getString("user_info_json", null));
        // The wait of up to ten seconds covers a post that may reach the loopback server after
        // submitUserInfoChanges returns.
        assertEquals(List.of("{\"nickName\":\"Anna\",\"height\":\"171\"}"), received("spectator/updateSpectatorInfo.do", 1));

        File thumb = new File(app.getFilesDir(), "thumb.jpg");
        Files.write(thumb.toPath(), new byte[] {1, 2, 3});
        // The file bytes are posted Base64-encoded: bytes 1, 2 and 3 become AQID.
        pm.uploadThumb(thumb.getPath());
        assertEquals(List.of("{\"thumb\":\"AQID\"}"), received("spectator/uploadThumb.do", 1));
    }

    @Test
    public void callingListOfType1IsSortedByCallingTime() {
        // Type 1 returns the list sorted by calling time, 30, 10, 20 becoming 10, 20, 30; the type
        // 0 call comes after the sort and still sees 30, 10, 20, so sorting leaves the stored
        // order alone.
        pm.setCallingList(new ArrayList<>(List.of(new CallingData(30), new CallingData(10), new CallingData(20))));
        assertEquals(List.of(10, 20, 30), times(pm.getCallingList(1)));
        assertEquals(List.of(30, 10, 20), times(pm.getCallingList(0)));
    }

    /**
     * Maps each entry to its calling time, so that order can be compared as plain integers.
     */
    private static List<Integer> times(List<CallingData> list) {
        List<Integer> times = new ArrayList<>();
        for (CallingData data : list) {
            times.add(data.getCallingTime());
        }
        return times;
    }

    @Test
    public void deviceInfoNamesWifiAndChecksAddresses() {
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        // A connected Wi-Fi NetworkInfo, set both as the active network and for TYPE_WIFI, gives
        // WIFI; with no active network the name is an empty string.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI,
                0, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setActiveNetworkInfo(wifi);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        assertEquals("WIFI", pm.getNetworkTypeName(app));
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals("", pm.getNetworkTypeName(app));
        assertEquals("1.0", pm.getAppVersionName(app));
        // An empty prefix is rejected and an rtmp URL is accepted.
        assertFalse(pm.isValidPrefix(""));
        assertTrue(pm.isValidPrefix("rtmp://live"));
    }
}
