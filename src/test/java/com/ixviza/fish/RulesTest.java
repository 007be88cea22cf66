/*
 * Pins down SDK behaviour other flows lean on: JSON helper edge cases, how pay JSON maps onto the
 * FD order, which payStatus lets a YSDK recharge through, and what login and pay do when a server
 * answers with an error or not at all. Each test starts a fresh game through Harness. Outcomes are
 * read from the Lua callback log, toasts, the FDSDK log and the requests the FD server recorded.
 */
package com.ixviza.fish;

import static com.ixviza.fish.Harness.lua;
import static com.ixviza.fish.Harness.sent;
import static com.ixviza.fish.Harness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.bridevan.sdk.PayParams;
import com.bridevan.sdk.YSDK;
import com.bridevan.sdk.utils.FDJsonUtils;
import com.tencent.ysdk.api.YSDKApi;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Rules the game's flows rest on that can break quietly. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    /**
     * Loopback port 1, used where a connection has to fail; the test waits for the FDSDK log line
     * that names this URL.
     */
    private static final String DEAD = "http://127.0.0.1:1/none";

    @Test
    public void jsonEdgeCases() {
        Harness.startGame();
        // A non-zero errorCode gives null and shows a toast built from errorCode and data.msg,
        // read by the next assertion.
        assertNull(FDJsonUtils.resultMessage("{\"errorCode\":2,\"data\":{\"orderID\":\"1\",\"msg\":\"m\"}}"));
        assertEquals("错误码：2, 错误信息：m", ShadowToast.getTextOfLatestToast());
        // An empty object does not pass isJson.
        assertFalse(FDJsonUtils.isJson("{}"));
        // An empty map yields null rather than an empty map, so callers have to check for null.
        assertNull(FDJsonUtils.sortMapByKey(new HashMap<>()));
        Map<String, String> keys = new HashMap<>(Map.of("a", "1", "B", "2"));
        // Keys sort in String order, where uppercase comes first: "B" (66) precedes "a" (97).
        assertEquals("[B, a]", FDJsonUtils.sortMapByKey(keys).keySet().toString());
    }

    /** Pay JSON fields reach the FD order under its names; a malformed field stops parsing there. */
    @Test
    public void payParamsReachTheOrderAndPayNeedsTheNetwork() {
        GameActivity game = Harness.startGame();
        // roleId, serverId and buyNum 2 arrive in the order as roleID, serverID and buyNum; the
        // recharge answers unpaid, so type 7 gets code 11 "pay fail".
        SDKApi.pay("{\"productId\":\"gold60\",\"productName\":\"60金币\",\"price\":600,\"buyNum\":2,"
                + "\"roleId\":\"r1\",\"serverId\":\"s1\",\"extension\":\"{\\\"payWay\\\":1}\"}");
        assertTrue(waitFor(() -> lua(7).contains("{\"code\":11,\"msg\":\"pay fail\"}")));
        Map<String, String> order = sent("/fd/order", "productID", "gold60");
        assertEquals("60金币", order.get("productName"));
        assertEquals("600", order.get("price"));
        assertEquals("2", order.get("buyNum"));
        assertEquals("r1", order.get("roleID"));
        assertEquals("s1", order.get("serverID"));
        assertEquals("{\"payWay\":1}", order.get("extension"));

        // "abc" is not a number: the order gets price 0, and because parsing stops at that field,
        // roleId r2 after it never reaches the order.
        SDKApi.pay("{\"productId\":\"gold61\",\"price\":\"abc\",\"roleId\":\"r2\"}");
        assertTrue(waitFor(() -> sent("/fd/order", "productID", "gold61") != null));
        Map<String, String> broken = sent("/fd/order", "productID", "gold61");
        assertEquals("0", broken.get("price"));
        assertNotEquals("r2", broken.get("roleID"));

        // With no active network, pay ends with code 0 and that message on type 7, and type 5
        // stays empty.
        shadowOf((ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        SDKApi.pay("{\"productId\":\"gold62\",\"price\":600}");
        assertTrue(waitFor(() -> lua(7).contains("{\"code\":0,\"msg\":\"The network now is unavailable\"}")));
        assertEquals(List.of(), lua(5));
    }

    /** YSDK recharges only an order whose extension says payStatus 1. */
    @Test
    public void orderPayStatusDecidesTheRecharge() {
        GameActivity game = Harness.startGame();
        // Every recharge now answers paid, so only the payStatus in each extension decides.
        YSDKApi.setPaidForTest(true);
        for (int payStatus : new int[] {0, 2, 1}) {
            PayParams order = new PayParams();
            order.setProductId("gold" + payStatus);
            order.setExtension("{\"payWay\":1,\"payStatus\":" + payStatus + "}");
            YSDK.getInstance().pay(game, order);
        }
        assertTrue(waitFor(() -> !lua(5).isEmpty()));
        // Of payStatus 0, 2 and 1, only gold1 reaches type 5; checking the size after the wait
        // also rules out a second value.
        assertEquals(1, lua(5).size());
        assertTrue(lua(5).get(0).contains("\"productID\":\"gold1\""));
    }

    @Test
    public void authErrorCodeGivesNoLogin() {
        // FD_AUTH_URL points at /fd/visual, which answers the auth call with errorCode 1, so login
        // shows that toast and type 2 gets nothing.
        Harness.startGame("FD_AUTH_URL", "http://127.0.0.1:18700/fd/visual");
        SDKApi.login("QQ");
        assertTrue(waitFor(() -> ShadowToast.showedToast("错误码：1, 错误信息：unknown method")));
        // The rejected request still carried channel 2 and the QQ openid, which YSDKApi forms as
        // qq_user_N.
        assertTrue(sent("/fd/visual", "channelID", "2").get("extension").contains("&openid=qq_user_"));
        assertEquals(List.of(), lua(2));
    }

    @Test
    public void deadServersGiveNoLoginAndNoPay() {
        // Both the auth and the order URL go to the unreachable address.
        Harness.startGame("FD_AUTH_URL", DEAD, "FD_ORDER_URL", DEAD);
        SDKApi.login("QQ");
        assertTrue(waitFor(() -> ShadowLog.getLogsForTag("FDSDK").stream()
                .anyMatch(l -> l.msg.startsWith("post to " + DEAD + " failed"))));
        // One more idle, so anything posted after the log line has run before type 7 is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The last type 7 value carries code 4.
        assertTrue(lua(7).get(lua(7).size() - 1).startsWith("{\"code\":4,"));
        assertEquals(List.of(), lua(2));

        // Recharges answer paid, so the failed order fetch is the only reason this pay can fail.
        YSDKApi.setPaidForTest(true);
        SDKApi.pay("{\"productId\":\"gold60\",\"price\":600,\"buyNum\":1}");
        assertTrue(waitFor(() -> lua(7).contains("{\"code\":11,\"msg\":\"get order failed\"}")));
        assertEquals(List.of(), lua(5));
    }
}
