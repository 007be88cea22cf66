/*
 * Reports a finished payment order to a caller-given address and reduces the server's reply to a
 * status word. setPayResult builds the form map, signs it with generateSign and posts it with
 * FDHttpUtils. parsePayBackResult then maps errorCode 0 to "success" and any other code to "fail".
 */
package com.bridevan.task;

import android.util.Log;

import com.bridevan.sdk.FDSDK;
import com.bridevan.sdk.utils.EncryptUtils;
import com.bridevan.sdk.utils.FDHttpUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PayResultUtils {
	public static String setPayResult(String address, PayBackResult data, String orderExt) {
		String payBackResult = null;
		
		try {
			Map<String,String> dataMap = new HashMap<String,String>();
			dataMap.put("appID", "" + FDSDK.getInstance().getAppID());
			dataMap.put("channelID", "" + FDSDK.getInstance().getCurrChannel());
			dataMap.put("orderID", "" + data.getOrderID());
			dataMap.put("subID", String.valueOf(FDSDK.getInstance().getSubId()));
			String sign = generateSign(data.getOrderID());
		    dataMap.put("sign", sign);
		    // orderExt is sent only when non-null, and it is not part of the signature.
		    if(orderExt != null){
		    	dataMap.put("orderExt", orderExt);
		    }
		    String result = FDHttpUtils.httpPost(address, dataMap);
		    Log.d("FDSDK", "The yyb payBackResult is " + result);
		    payBackResult = parsePayBackResult(result);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		// Null means the reply had no parseable errorCode or signing threw
		// UnsupportedEncodingException; any other exception reaches the caller.
		return payBackResult;
	}
	
	private static String generateSign(String orderID) throws UnsupportedEncodingException{
		StringBuilder sb = new StringBuilder();
		// Fields are joined with & except before the app key, then MD5-hashed and lowercased. For
		// example, appID 5, channel 2 and order A1 hash "appID=5&channelID=2&orderID=A1" plus the
		// key; subID is sent but not signed.
		sb.append("appID=").append(FDSDK.getInstance().getAppID()).append("&");
		sb.append("channelID=").append(FDSDK.getInstance().getCurrChannel()).append("&");
	    sb.append("orderID=").append(orderID).append(FDSDK.getInstance().getAppKey());
	    
	    String sign = EncryptUtils.md5(sb.toString()).toLowerCase();
		Log.d("FDSDK", "The getOrderID sign is " + sign);
		
		return sign;
	}
	
	private static String parsePayBackResult(String payBackResult) {
		String result = null;
		try {
			JSONObject jsonObject = new JSONObject(payBackResult);
			//根据返回来的errorCode判断订单状态是成功还是失败
			int state = jsonObject.getInt("errorCode");
			if (state == 0) {
				Log.d("FDSDK", "yyb payBackResult failed. the state is " + state);
				result = "success";
			} else {
				result = "fail";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}	
}
