/*
 * Covers the YSDK channel one flow per test: start-up with splash and wake lock, login by button,
 * by platform and without network, logout and exit, recharge unpaid then paid, the pay desk, app
 * and device getters with APK install, and push and share reaching a configured plugin. Each test
 * starts a fresh game through Harness.startGame and calls SDKApi as the Lua game would. Outcomes
 * are read from the Lua callback log, the requests the FD and pay servers recorded, and
 * Robolectric shadows of dialogs, toasts, views, the wake lock and system services.
 */
package com.ixviza.fish;

import static com.ixviza.fish.Harness.lua;
import static com.ixviza.fish.Harness.sent;
import static com.ixviza.fish.Harness.view;
import static com.ixviza.fish.Harness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.bridevan.sdk.IPush;
import com.bridevan.sdk.IShare;
import com.bridevan.sdk.ShareParams;
import com.ixviza.lib.DeviceInfo;
import com.ixviza.sdk.IxvizaActivity;
import com.tencent.ysdk.api.YSDKApi;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The YSDK channel's flows, one test each, driven as the Lua game drives them.
 */
@RunWith(RobolectricTestRunner.class)
public class YSDKChannelTest {

    /**
     * Left without its closing brace so a test can append fields such as an extension before
     * adding "}".
     */
    private static final String PAY = "{\"productId\":\"gold60\",\"productName\":\"60金币\",\"price\":600,"
            + "\"buyNum\":1,\"roleId\":\"r1\",\"serverId\":\"1\"";

    @Test
    public void startShowsSplashInitsAndKeepsTheWakeLockWhileResumed() {
        GameActivity game = Harness.startGame();
        assertNotNull(game.findViewById(R.id.splash));
        // Init leaves exactly one empty value on type 1, and the first type 7 value carries code
        // 1.
        waitFor(() -> lua(1).size() == 1);
        assertEquals("", lua(1).get(0));
        assertTrue(lua(7).get(0).contains("\"code\":1"));
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());

        SDKApi.login();
        waitFor(() -> view(game, "btn_qq") != null);
        // Pausing through the controller releases the wake lock and hides the parent of the login
        // buttons; resuming shows it again.
        Harness.game.pause();
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        assertEquals(View.GONE, ((View) view(game, "btn_qq").getParent()).getVisibility());
        Harness.game.resume();
        assertEquals(View.VISIBLE, ((View) view(game, "btn_qq").getParent()).getVisibility());
    }

    @Test
    public void loginButtonSignsInAndLuaGetsTheServersToken() throws Exception {
        GameActivity game = Harness.startGame();
        SDKApi.login();
        waitFor(() -> view(game, "btn_qq") != null && view(game, "btn_wx") != null);
        view(game, "btn_qq").performClick();
        assertTrue(waitFor(() -> !lua(2).isEmpty()));

        JSONObject token = new JSONObject(lua(2).get(0));
        // Without a field filter, sent returns the last /fd/auth request; its extension carries
        // the openid Lua got as sdkUserID.
        Map<String, String> auth = sent("/fd/auth");
        assertTrue(token.getBoolean("isSuc"));
        assertTrue(auth.get("extension").contains("openid=" + token.getString("sdkUserID")));
        // The server's token is 32 characters long.
        assertEquals(32, token.getString("token").length());
        // After a successful login, btn_qq no longer resolves, so the login view is gone.
        assertNull(view(game, "btn_qq"));
    }

    @Test
    public void loginWithAPlatformAndWithoutNetwork() throws Exception {
        Harness.startGame();
        // A named platform skips the buttons; YSDKApi names the user wx_user_N, so sdkUserID
        // starts with wx_.
        SDKApi.login("WX");
        assertTrue(waitFor(() -> !lua(2).isEmpty()));
        assertTrue(new JSONObject(lua(2).get(0)).getString("sdkUserID").startsWith("wx_"));

        // Signs YSDK out so the next login starts with nobody signed in; with the network then
        // removed, type 7 gets code 0 and type 2 keeps its single earlier value.
        YSDKApi.logout();
        Context app = Harness.game.get().getApplication();
        shadowOf((android.net.ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        SDKApi.login("QQ");
        waitFor(() -> lua(7).stream().anyMatch(r -> r.contains("\"code\":0")));
        assertEquals(1, lua(2).size());
    }

    @Test
    public void logoutReachesLuaAndExitAsks() {
        Harness.startGame();
        SDKApi.login("QQ");
        waitFor(() -> !lua(2).isEmpty());
        SDKApi.logout();
        // Exactly one logout value reaches type 3.
        assertTrue(waitFor(() -> lua(3).size() == 1));

        // exit only asks: the dialog shows, and nothing reaches type 6 while no button has been
        // pressed.
        SDKApi.exit();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("亲，就这样离开了吗？", shadowOf(dialog).getMessage().toString());
        assertTrue(lua(6).isEmpty());
    }

    @Test
    public void rechargeIsUnpaidUntilPaidThenLuaGetsTheProductAndTheOrderIsFinished() throws Exception {
        Harness.startGame();
        SDKApi.login("QQ");
        // User id 42 reaches the order as userID "42".
        SDKApi.setUserId(42);
        SDKApi.pay(PAY + "}");
        // setPaidForTest is still false, so this recharge gives "pay fail" on type 7 and nothing
        // on type 5.
        assertTrue(waitFor(() -> lua(7).stream().anyMatch(r -> r.contains("pay fail"))));
        assertTrue(lua(5).isEmpty());

        YSDKApi.setPaidForTest(true);
        SDKApi.pay(PAY + "}");
        // Waits for both the Lua value and the logged payBackResult with errorCode 0, so the
        // /fd/finish request has been recorded before it is read.
        assertTrue(waitFor(() -> !lua(5).isEmpty() && ShadowLog.getLogsForTag("FDSDK").stream()
                .anyMatch(l -> l.msg.contains("payBackResult is {\"errorCode\":0"))));
        JSONObject paid = new JSONObject(lua(5).get(0));
        assertEquals("gold60", paid.getString("productID"));
        // PAY has no extension, yet the extension Lua receives carries payWay 1 and payStatus 1.
        assertEquals("{\"payWay\":1,\"payStatus\":1}", paid.getString("extension"));
        assertEquals("42", sent("/fd/order").get("userID"));
        assertTrue(sent("/fd/finish").get("orderExt").contains("openid=qq_"));
    }

    @Test
    public void payDeskOrdersOnThePayServerAndShowsThePage() {
        GameActivity game = Harness.startGame();
        // payWay 2 in extension sends this pay to the pay desk activity.
        SDKApi.pay(PAY + ",\"extension\":\"{\\\"payWay\\\":2}\"}");
        waitFor(() -> shadowOf(game.getApplication()).peekNextStartedActivity() != null);
        IxvizaActivity desk = Harness.nextActivity();
        assertEquals("60金币", ((TextView) view(desk, "tv_goods_name")).getText().toString());
        // Price 600 shows as total 6.0, the price divided by 100.
        assertEquals("6.0", ((TextView) view(desk, "tv_total")).getText().toString());
        assertEquals("1元=10金币", ((TextView) view(desk, "tv_ratio")).getText().toString());

        // Counts earlier requests so only the ones made by choosing a way are checked.
        int before = Harness.payServer.requests.size();
        ListView ways = (ListView) view(desk, "vw_pay_desk");
        // Position 0 only toasts; across both clicks the pay server gets just one request, with
        // payWay 8, and the page loads into web_view.
        ways.performItemClick(null, 0, 0);
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        ways.performItemClick(null, 1, 1);
        assertTrue(waitFor(() -> view(desk, "web_view") != null));
        assertEquals(before + 1, Harness.payServer.requests.size());
        assertEquals("8", Harness.payServer.requests.get(before).get("payWay"));
        assertTrue(shadowOf((WebView) view(desk, "web_view")).getLastLoadDataWithBaseURL().data.contains("60金币"));
    }

    @Test
    public void luaQueriesDeviceInfoAndInstallApk() {
        GameActivity game = Harness.startGame();
        assertEquals("捕鱼", SDKApi.getAppName());
        assertEquals(1, SDKApi.getVersionCode());
        assertEquals(1, SDKApi.getAppID());
        assertEquals(2, SDKApi.getCurrChannel());
        assertEquals(2, SDKApi.getLogicChannel());
        // Sets the Wi-Fi network info to null; getInternetConnectionStatus then returns 2.
        shadowOf((ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        assertEquals(2, DeviceInfo.getInternetConnectionStatus());
        DeviceInfo.copyText("fish");
        // A condition that is always true makes waitFor idle the main looper once, so a clipboard
        // write posted there has run.
        waitFor(() -> true);
        ClipboardManager clipboard = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("fish", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // installApk sends an ACTION_VIEW intent with the path as a file URI and the APK MIME
        // type.
        SDKApi.installApk("/sdcard/fish.apk");
        Intent install = shadowOf(game.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("file:///sdcard/fish.apk", install.getDataString());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    /** A push and share plugin that records what reaches it. */
    public static class RecordingPlugin implements IPush, IShare {
        /**
         * Static, because the SDK creates its own instance from the configured class name; the
         * test clears and reads this list directly.
         */
        static final List<String> calls = new ArrayList<>();

        /**
         * Takes an Activity and keeps nothing from it.
         */
        public RecordingPlugin(android.app.Activity context) {
        }

        public void startPush() { calls.add("startPush"); }
        public void stopPush() { calls.add("stopPush"); }
        public void addAlias(String alias) { calls.add("addAlias " + alias); }
        public void removeAlias(String alias) { calls.add("removeAlias " + alias); }
        /**
         * Tags are recorded comma-joined, so "vip" and "new" become "addTags vip,new".
         */
        public void addTags(String... tags) { calls.add("addTags " + String.join(",", tags)); }
        public void removeTags(String... tags) { calls.add("removeTags " + String.join(",", tags)); }
        /**
         * Only the call is recorded, not its parameters.
         */
        public void share(ShareParams params) { calls.add("share"); }
    }

    @Test
    public void pushAndShareReachTheConfiguredPlugin() {
        RecordingPlugin.calls.clear();
        String plugin = RecordingPlugin.class.getName();
        // Both the push and the share key name this class.
        Harness.startGame("FD_PUSH_PLUGIN", plugin, "FD_SHARE_PLUGIN", plugin);
        SDKApi.addAlias("fisher");
        SDKApi.addTags("vip", "new");
        SDKApi.shareToWechat("http://game", "title");
        // startPush arrives first without the test calling it, followed by the alias, the tags and
        // the share in call order.
        assertEquals(List.of("startPush", "addAlias fisher", "addTags vip,new", "share"), RecordingPlugin.calls);
    }
}
