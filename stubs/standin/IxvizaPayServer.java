// Stand-in for the Ixviza pay server (POST /api.php, method addOrderInfo): a small loopback HTTP
// server for tests and the example. Answers {"errorCode":N,"data":{...}}; a bad sign gives
// errorCode 1 {"msg":"sign error"}.
package standin;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import static standin.StandinHttp.answer;
import static standin.StandinHttp.escapeHtml;
import static standin.StandinHttp.get;
import static standin.StandinHttp.obj;

public final class IxvizaPayServer {
    private static final Map<Integer, IxvizaPayServer> RUNNING = new HashMap<>();

    /** Every request's decoded fields plus "_path", in arrival order. */
    public final List<Map<String, String>> requests = new CopyOnWriteArrayList<>();

    private final String appKey;
    private final AtomicLong nextOrder = new AtomicLong(1);

    private IxvizaPayServer(String appKey) {
        this.appKey = appKey;
    }

    /** Starts the server on 127.0.0.1:port, or returns the one already running on that port. */
    public static synchronized IxvizaPayServer start(int port, String appKey) {
        IxvizaPayServer running = RUNNING.get(port);
        if (running != null) {
            return running;
        }
        IxvizaPayServer s = new IxvizaPayServer(appKey);
        StandinHttp.start(port, s::handle);
        RUNNING.put(port, s);
        return s;
    }

    private StandinHttp.Reply handle(String path, Map<String, String> f) {
        requests.add(Collections.unmodifiableMap(f));
        if (!path.equals("/api.php")) {
            return StandinHttp.notFound();
        }
        if (!StandinHttp.genericSign(f, appKey).equals(f.get("sign"))) {
            return StandinHttp.signError();
        }
        if (!get(f, "method").equals("addOrderInfo")) {
            return answer(1, obj("msg", "unknown method"));
        }
        String orderNo = "IX" + String.format("%08d", nextOrder.getAndIncrement());
        String payWay = get(f, "payWay");
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Pay</title></head><body>"
                + "<h3>Stand-in pay page</h3>"
                + "<p>Order: " + escapeHtml(orderNo) + "</p>"
                + "<p>Subject: " + escapeHtml(get(f, "subject")) + "</p>"
                + "<p>Amount: " + escapeHtml(get(f, "amount")) + "</p>"
                + "<p>Pay way: " + escapeHtml(payWay) + " (" + payWayName(payWay) + ")</p>"
                + "</body></html>";
        return answer(0, obj("orderNo", orderNo, "orderInfo", page));
    }

    private static String payWayName(String payWay) {
        switch (payWay) {
            case "9":
                return "WeChat";
            case "8":
                return "Alipay";
            case "7":
                return "UnionPay";
            default:
                return "unknown";
        }
    }
}
