package com.bridevan.sdk.plugin;

import com.bridevan.sdk.FDSDK;
import com.bridevan.sdk.IPay;
import com.bridevan.sdk.PayParams;
import com.bridevan.sdk.impl.FDSDKDefaultPay;
import com.bridevan.sdk.utils.FDJsonUtils;
import com.bridevan.sdk.utils.ReqResult;
import com.bridevan.sdk.utils.RequestParams;
import com.bridevan.sdk.utils.RequestTask;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The pay plugin the config names under FD_PAY_PLUGIN, else the default channel's.
 */
public class FDPay {

	private static FDPay instance;
	private IPay payPlugin;

	public static FDPay getInstance() {
		if (instance == null) {
			instance = new FDPay();
		}
		return instance;
	}

	public void init() {
		payPlugin = (IPay) FDSDK.getInstance().newPlugin("FD_PAY_PLUGIN");
		if (payPlugin == null) {
			payPlugin = new FDSDKDefaultPay(FDSDK.getInstance().getContext());
		}
	}

	/**
	 * Asks the FD server for an order, then pays it with the plugin. The order's id and extension
	 * (payWay, payStatus) go into the params. A failed order gives result 11 and no pay.
	 */
	public void orderAndPay(final PayParams params) {
		FDSDK sdk = FDSDK.getInstance();
		Map<String, String> map = new HashMap<String, String>();
		map.put("appID", "" + sdk.getAppID());
		map.put("channelID", "" + sdk.getCurrChannel());
		map.put("userID", "" + sdk.getUserId());
		map.put("productID", params.getProductId());
		map.put("productName", params.getProductName());
		map.put("price", "" + params.getPrice());
		map.put("buyNum", "" + params.getBuyNum());
		map.put("roleID", params.getRoleId());
		map.put("serverID", params.getServerId());
		map.put("extension", params.getExtension());
		map = FDJsonUtils.sortMapByKey(map);
		map.put("sign", FDJsonUtils.reqDataMD5(map));

		new RequestTask(new ReqResult() {
			@Override
			public void requestResult(String result) {
				JSONObject order = FDJsonUtils.resultMessage(result);
				try {
					params.setOrderID(order.getString("orderID"));
					params.setExtension(order.getString("extension"));
				} catch (Exception e) {
					FDSDK.getInstance().onResult(11, "get order failed");
					return;
				}
				payPlugin.pay(params);
			}
		}).execute(new RequestParams(map, sdk.getURL("FD_ORDER_URL")));
	}
}
