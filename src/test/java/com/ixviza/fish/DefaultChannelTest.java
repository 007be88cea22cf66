/*
 * Drives the channel with the FD user and pay plugin keys removed through login, role submit, pay
 * and logout, in that order, against the FD server that Harness starts. Login and pay each open an
 * FDSDKActivity; the test calls that page's JavaScript interface directly, as the page itself
 * would. Results are read back from the Lua callback log (lua) and from the requests the FD server
 * recorded (sent). The steps build on one another: the pay and logout checks expect the openId
 * made at login.
 */
package com.ixviza.fish;

import static com.ixviza.fish.Harness.lua;
import static com.ixviza.fish.Harness.sent;
import static com.ixviza.fish.Harness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.bridevan.sdk.impl.FDSDKActivity;

import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** The default channel (no plugin configured) against the FD visual test server. */
@RunWith(RobolectricTestRunner.class)
public class DefaultChannelTest {

    @Test
    public void loginSubmitPayLogout() throws Exception {
        // Arguments come in key, value pairs, and a null value removes that meta-data key, so both
        // plugin entries are gone before the SDK starts.
        Harness.startGame("FD_USER_PLUGIN", null, "FD_PAY_PLUGIN", null);

        SDKApi.login();
        FDSDKActivity login = Harness.nextActivity();
        assertTrue(shadowOf(web(login)).getLastLoadedUrl().endsWith("/fd/login.html"));
        // Calls the interface with the JSON the login page would post; the account "fisher" comes
        // back below as sdkUserID "visual_fisher".
        page(login).request("{\"method\":\"login\",\"account\":\"fisher\"}");
        // waitFor idles the main looper until Lua callback type 2 has logged a value, giving up
        // after ten seconds.
        assertTrue(waitFor(() -> !lua(2).isEmpty()));
        JSONObject user = new JSONObject(lua(2).get(0));
        assertEquals("visual_fisher", user.getString("sdkUserID"));
        assertTrue(user.getInt("userID") > 0);
        assertTrue(user.getString("token").matches("[0-9a-f]{32}"));
        AlertDialog info = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(info.isShowing());
        assertTrue(((TextView) shadowOf(info).getView()).getText().toString().endsWith("这几个接口还没接入！"));
        assertTrue(login.isFinishing());

        SDKApi.submitExtraData("{\"dataType\":3,\"roleID\":\"r1\",\"roleName\":\"Fisher\","
                + "\"roleLevel\":\"5\",\"serverID\":7}");
        // The progress dialog must be captured now, while it shows; the wait then needs both that
        // dialog gone and the FDSDK log line with errorCode 0.
        Dialog spinner = ShadowDialog.getLatestDialog();
        assertTrue(spinner instanceof ProgressDialog && spinner.isShowing());
        assertTrue(waitFor(() -> !spinner.isShowing() && ShadowLog.getLogsForTag("FDSDK").stream()
                .anyMatch(l -> l.msg.contains("The submit result is {\"errorCode\":0"))));
        // sent returns the last /fd/submit request whose roleId is r1; the JSON keys roleID and
        // serverID arrive as roleId and serverId, and the number 7 arrives as the string "7".
        Map<String, String> submit = sent("/fd/submit", "roleId", "r1");
        assertEquals("Fisher", submit.get("roleName"));
        assertEquals("5", submit.get("roleLevel"));
        assertEquals("7", submit.get("serverId"));
        // The /fd/visual submit report is a separate request that can land later than the submit,
        // so it gets its own wait.
        assertTrue(waitFor(() -> sent("/fd/visual", "method", "submit") != null));
        Map<String, String> visualSubmit = sent("/fd/visual", "method", "submit");
        assertEquals("fisher", visualSubmit.get("accounts"));
        assertEquals("Fisher", visualSubmit.get("roleName"));

        // Price 600 with productDesc "gold" yields the page URL below with price=6 (600 / 100) and
        // subject=gold, while the visual pay report keeps amount 600.
        SDKApi.pay("{\"productId\":\"gold60\",\"productName\":\"60金币\",\"productDesc\":\"gold\","
                + "\"price\":600,\"buyNum\":1,\"roleName\":\"Fisher\"}");
        // The pay activity's intent is only peeked here, so nextActivity can still take it off the
        // queue.
        assertTrue(waitFor(() -> shadowOf(login.getApplication()).peekNextStartedActivity() != null));
        FDSDKActivity pay = Harness.nextActivity();
        assertTrue(shadowOf(web(pay)).getLastLoadedUrl()
                .endsWith("/fd/pay.html?price=6&subject=gold&account=Fisher"));
        page(pay).request("{\"method\":\"pay\",\"price\":\"6\",\"subject\":\"gold\",\"account\":\"Fisher\"}");
        assertTrue(waitFor(() -> !lua(5).isEmpty()));
        assertEquals("60金币", new JSONObject(lua(5).get(0)).getString("productName"));
        assertEquals("gold60", new JSONObject(lua(5).get(0)).getString("productID"));
        Map<String, String> paid = sent("/fd/visual", "method", "pay");
        assertEquals("visual_fisher", paid.get("openId"));
        assertEquals("600", paid.get("amount"));
        assertFalse(paid.get("bridevanOrderId").isEmpty());
        assertTrue(pay.isFinishing());

        // Logout first asks in an alert dialog; the type 3 callback and the /fd/visual logout only
        // follow the neutral button's click.
        SDKApi.logout();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("我要换帐号", confirm.getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());
        confirm.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        assertTrue(waitFor(() -> !lua(3).isEmpty()));
        assertEquals("visual_fisher", sent("/fd/visual", "method", "logout").get("openId"));
    }

    private static WebView web(FDSDKActivity page) {
        // Relies on the WebView being the first child of the content view.
        return (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** The object the page's JavaScript calls as FDSDK. */
    private static FDSDKActivity page(FDSDKActivity activity) {
        // The cast holds only because the activity registered itself under the name FDSDK.
        return (FDSDKActivity) shadowOf(web(activity)).getJavascriptInterface("FDSDK");
    }
}
