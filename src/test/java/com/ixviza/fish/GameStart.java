/*
 * Runs the whole game flow once as a printed walk-through rather than a check: start, QQ login
 * from the login view, role submit, a pay-desk pay, a YSDK recharge, logout and the getters Lua
 * calls. Nothing is asserted and every waitFor result is ignored, so a step that never completes
 * only costs its ten-second wait and the run carries on. The output comes from the Lua callback
 * lines and the println calls in between.
 */
package com.ixviza.fish;

import static com.ixviza.fish.Harness.lua;
import static com.ixviza.fish.Harness.waitFor;

import android.webkit.WebView;
import android.widget.ListView;

import com.ixviza.lib.DeviceInfo;
import com.ixviza.sdk.IxvizaActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * The start: Robolectric hosts the app, the stand-in servers answer, and this plays the Lua
 * game's part through SDKApi. Every Lua callback prints as "lua function <handle> <- <value>"
 * (handle 100 + callback type). Run with: mvn -q test -Dtest=GameStart
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {

    @Test
    public void play() {
        // No config pairs, so the meta-data stays as shipped, which selects the YSDK channel the
        // other prints refer to.
        GameActivity game = Harness.startGame();
        System.out.println("== GameActivity started, init done");

        System.out.println("== login: the QQ button of the login view");
        SDKApi.login();
        // The login view appears only after login is called, so the button is looked up by
        // resource name once it exists.
        waitFor(() -> Harness.view(game, "btn_qq") != null);
        Harness.view(game, "btn_qq").performClick();
        waitFor(() -> !lua(2).isEmpty());

        System.out.println("== role data (the YSDK channel does not take it: nothing is sent)");
        SDKApi.submitExtraData("{\"dataType\":3,\"roleID\":\"r1\",\"roleName\":\"Fisher\",\"roleLevel\":\"5\",\"serverID\":1}");

        System.out.println("== pay with the Ixviza pay desk (payWay 2)");
        // payWay 2 sits inside extension, escaped twice (a JSON string inside a Java string), and
        // sends this pay to the pay desk activity instead of a YSDK recharge.
        SDKApi.pay("{\"productId\":\"gold60\",\"productName\":\"60金币\",\"price\":600,\"buyNum\":1,"
                + "\"roleId\":\"r1\",\"serverId\":\"1\",\"extension\":\"{\\\"payWay\\\":2}\"}");
        waitFor(() -> Shadows.shadowOf(game.getApplication()).peekNextStartedActivity() != null);
        IxvizaActivity desk = Harness.nextActivity();
        ListView ways = (ListView) Harness.view(desk, "vw_pay_desk");
        System.out.println("pay desk: " + ways.getCount() + " ways; choosing Alipay");
        // Position 1 is the way the printout names Alipay; choosing it loads the pay page into
        // web_view.
        ways.performItemClick(null, 1, 1);
        waitFor(() -> Harness.view(desk, "web_view") != null);
        WebView page = (WebView) Harness.view(desk, "web_view");
        System.out.println("pay page: " + Shadows.shadowOf(page).getLastLoadDataWithBaseURL().data);

        System.out.println("== pay with YSDK recharge (the billing stand-in answers unpaid)");
        // With no payWay the pay goes to YSDK recharge, which answers unpaid because startGame
        // called setPaidForTest(false), so type 7 gets "pay fail".
        SDKApi.pay("{\"productId\":\"gold60\",\"productName\":\"60金币\",\"price\":600,\"buyNum\":1}");
        waitFor(() -> lua(7).stream().anyMatch(result -> result.contains("pay fail")));

        System.out.println("== logout");
        SDKApi.logout();
        // Type 3 receives the logout.
        waitFor(() -> !lua(3).isEmpty());

        System.out.println("== Lua getters");
        System.out.println("app name " + SDKApi.getAppName() + ", version code " + SDKApi.getVersionCode()
                + ", app id " + SDKApi.getAppID() + ", channel " + SDKApi.getCurrChannel()
                + ", logic channel " + SDKApi.getLogicChannel() + ", device token '" + SDKApi.getDeviceToken() + "'");
        System.out.println("device " + DeviceInfo.getBrand() + " " + DeviceInfo.getModel() + ", Android "
                + DeviceInfo.getVersion() + " (SDK " + DeviceInfo.getSdkVersion() + "), network status "
                + DeviceInfo.getInternetConnectionStatus());
    }
}
