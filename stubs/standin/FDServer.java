// Stand-in for the game's FD server (sign-in check, orders, role data, order finishing, the
// "visual" test channel and its login/pay pages): a small loopback HTTP server for tests and the
// example. Answers {"errorCode":N,"data":{...}}; a bad sign gives errorCode 1 {"msg":"sign error"}.
package standin;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONException;
import org.json.JSONObject;

import static standin.StandinHttp.answer;
import static standin.StandinHttp.get;
import static standin.StandinHttp.obj;

public final class FDServer {
    private static final Map<Integer, FDServer> RUNNING = new HashMap<>();
    private static final String[] VISUAL_METHODS = {"login", "pay", "logout", "exit", "submit"};

    /** Every request's decoded fields plus "_path", in arrival order. */
    public final List<Map<String, String>> requests = new CopyOnWriteArrayList<>();

    private final String appKey;
    private final Map<String, Integer> userIds = new ConcurrentHashMap<>();
    private final AtomicInteger nextUserId = new AtomicInteger(10001);
    private final AtomicLong nextOrder = new AtomicLong(100000001L);
    private final Set<String> issuedOrders = ConcurrentHashMap.newKeySet();
    private final Set<String> visualCalled = ConcurrentHashMap.newKeySet();
    private final AtomicInteger visualAccounts = new AtomicInteger(1);

    private FDServer(String appKey) {
        this.appKey = appKey;
    }

    /** Starts the server on 127.0.0.1:port, or returns the one already running on that port. */
    public static synchronized FDServer start(int port, String appKey) {
        FDServer running = RUNNING.get(port);
        if (running != null) {
            return running;
        }
        FDServer s = new FDServer(appKey);
        StandinHttp.start(port, s::handle);
        RUNNING.put(port, s);
        return s;
    }

    private StandinHttp.Reply handle(String path, Map<String, String> f) {
        requests.add(Collections.unmodifiableMap(f));
        switch (path) {
            case "/fd/auth":
                return auth(f);
            case "/fd/order":
                return order(f);
            case "/fd/submit":
                return submit(f);
            case "/fd/finish":
                return finish(f);
            case "/fd/visual":
                return visual(f);
            case "/fd/login.html":
                return StandinHttp.html(LOGIN_PAGE);
            case "/fd/pay.html":
                return StandinHttp.html(PAY_PAGE);
            default:
                return StandinHttp.notFound();
        }
    }

    private boolean genericSignOk(Map<String, String> f) {
        return StandinHttp.genericSign(f, appKey).equals(f.get("sign"));
    }

    private StandinHttp.Reply auth(Map<String, String> f) {
        if (!genericSignOk(f)) {
            return StandinHttp.signError();
        }
        String extension = get(f, "extension");
        Map<String, String> ext = new HashMap<>();
        StandinHttp.parseForm(extension, ext);
        String sdkUser = ext.containsKey("openid") ? ext.get("openid") : ext.get("openId");
        if (sdkUser == null || sdkUser.isEmpty()) {
            return answer(3, obj("msg", "no openid in extension"));
        }
        int userId = userIds.computeIfAbsent(sdkUser, k -> nextUserId.getAndIncrement());
        return answer(0, obj(
                "userID", userId,
                "username", "fd_" + userId,
                "sdkUserID", sdkUser,
                "sdkUsername", sdkUser,
                "token", StandinHttp.randomHex(16),
                "extension", extension));
    }

    private StandinHttp.Reply order(Map<String, String> f) {
        if (!genericSignOk(f)) {
            return StandinHttp.signError();
        }
        int payWay = 1;
        try {
            payWay = new JSONObject(get(f, "extension")).getInt("payWay");
        } catch (JSONException e) {
            // not the game's JSON, or no payWay in it: 1
        }
        String orderId = String.valueOf(nextOrder.getAndIncrement());
        issuedOrders.add(orderId);
        return answer(0, obj(
                "orderID", orderId,
                "extension", "{\"payWay\":" + payWay + ",\"payStatus\":1}"));
    }

    private StandinHttp.Reply submit(Map<String, String> f) {
        String expected = StandinHttp.md5("appId=" + get(f, "appId") + "channelId=" + get(f, "channelId")
                + "roleId=" + get(f, "roleId") + appKey);
        if (!expected.equals(f.get("sign"))) {
            return StandinHttp.signError();
        }
        return answer(0, obj(
                "roleId", get(f, "roleId"),
                "roleName", get(f, "roleName"),
                "roleLevel", get(f, "roleLevel"),
                "serverId", get(f, "serverId")));
    }

    private StandinHttp.Reply finish(Map<String, String> f) {
        String orderId = get(f, "orderID");
        String expected = StandinHttp.md5("appID=" + get(f, "appID") + "&channelID=" + get(f, "channelID")
                + "&orderID=" + orderId + appKey);
        if (!expected.equals(f.get("sign"))) {
            return StandinHttp.signError();
        }
        if (!issuedOrders.contains(orderId)) {
            return answer(2, obj("msg", "unknown order"));
        }
        return answer(0, obj("orderID", orderId));
    }

    private StandinHttp.Reply visual(Map<String, String> f) {
        if (!genericSignOk(f)) {
            return StandinHttp.signError();
        }
        String method = get(f, "method");
        boolean known = false;
        for (String m : VISUAL_METHODS) {
            known |= m.equals(method);
        }
        if (!known) {
            return answer(1, obj("msg", "unknown method"));
        }
        visualCalled.add(method);
        if (!method.equals("login")) {
            return answer(0, obj("method", method));
        }
        String account = f.get("account");
        if (account == null || account.isEmpty() || account.equals("null")) {
            account = String.valueOf(visualAccounts.getAndIncrement());
        }
        Map<String, Object> status = obj();
        for (String m : VISUAL_METHODS) {
            status.put(m, visualCalled.contains(m) ? "1" : "0");
        }
        return answer(0, obj(
                "openId", "visual_" + account,
                "InterfaceStatus", new JSONObject(status).toString()));
    }

    private static final String LOGIN_PAGE = "<!DOCTYPE html>\n"
            + "<html><head><meta charset=\"utf-8\">"
            + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
            + "<title>FD login</title></head>\n"
            + "<body>\n"
            + "<h3>FD test login</h3>\n"
            + "<p><input id=\"account\" type=\"text\" placeholder=\"account\"></p>\n"
            + "<p><button id=\"login\" onclick=\"doLogin()\">Login</button></p>\n"
            + "<script>\n"
            + "function doLogin() {\n"
            + "  var account = document.getElementById('account').value;\n"
            + "  FDSDK.request(JSON.stringify({method: 'login', account: account}));\n"
            + "}\n"
            + "</script>\n"
            + "</body></html>\n";

    private static final String PAY_PAGE = "<!DOCTYPE html>\n"
            + "<html><head><meta charset=\"utf-8\">"
            + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
            + "<title>FD pay</title></head>\n"
            + "<body>\n"
            + "<h3>FD test pay</h3>\n"
            + "<p>Price: <span id=\"price\"></span></p>\n"
            + "<p>Subject: <span id=\"subject\"></span></p>\n"
            + "<p>Account: <span id=\"account\"></span></p>\n"
            + "<p><button id=\"pay\" onclick=\"doPay()\">Pay</button></p>\n"
            + "<script>\n"
            + "function param(name) {\n"
            + "  var q = location.search.substring(1).split('&');\n"
            + "  for (var i = 0; i < q.length; i++) {\n"
            + "    var kv = q[i].split('=');\n"
            + "    if (decodeURIComponent(kv[0]) === name) {\n"
            + "      return decodeURIComponent((kv[1] || '').replace(/\\+/g, ' '));\n"
            + "    }\n"
            + "  }\n"
            + "  return '';\n"
            + "}\n"
            + "var price = param('price'), subject = param('subject'), account = param('account');\n"
            + "document.getElementById('price').textContent = price;\n"
            + "document.getElementById('subject').textContent = subject;\n"
            + "document.getElementById('account').textContent = account;\n"
            + "function doPay() {\n"
            + "  FDSDK.request(JSON.stringify({method: 'pay', price: price, subject: subject, account: account}));\n"
            + "}\n"
            + "</script>\n"
            + "</body></html>\n";
}
