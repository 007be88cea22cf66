/*
 * Reports a player's role data to the SDK's submit endpoint and turns the reply into a result.
 * submitData puts the app ID, current channel and role fields into a form map and signs them. It
 * posts the map with FDHttpUtils to the FD_SUBMIT_URL address and hands the reply text to
 * parseSubmitResult. A non-null SubmitResult means the server accepted the data; every failure,
 * whether an exception, a null reply, a parse error or a nonzero errorCode, comes back as null, so
 * callers need only a null check.
 */
package com.bridevan.sdk.subData;

import android.util.Log;

import com.bridevan.sdk.FDSDK;
import com.bridevan.sdk.UserExtraData;
import com.bridevan.sdk.utils.EncryptUtils;
import com.bridevan.sdk.utils.FDHttpUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class FDSubmitData {
	
	/**
	 * Returns a SubmitResult only when errorCode is 0 and the data field's text both contains
	 * braces and parses as a JSON object. A nonzero code is only logged, and a missing key or a
	 * plain-string data such as "ok" falls through to null.
	 */
	private static SubmitResult parseSubmitResult(String submitResult){
		if (submitResult != null) {
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(submitResult);
				//根据返回来的errorCode判断提交是成功还是失败
				int state = jsonObject.getInt("errorCode");
				if (state != 0) {
					Log.w("FDSDK","get order failed. the state is " +state);
				} else {
					String data = jsonObject.getString("data");
					if(data.contains("{") && data.contains("}")){
						// data must parse as a JSON object, otherwise the exception aborts with null
						jsonObject.getJSONObject("data");
						return new SubmitResult();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	public static SubmitResult submitData(UserExtraData userExtraData){
		
		try {
			Map<String,String> dataMap = new HashMap<String,String>();
			dataMap.put("appId", "" + FDSDK.getInstance().getAppID());
			dataMap.put("channelId", "" + FDSDK.getInstance().getCurrChannel());
			dataMap.put("roleId", userExtraData.getRoleID());
			dataMap.put("roleName", userExtraData.getRoleName());
			dataMap.put("roleLevel", userExtraData.getRoleLevel());
			dataMap.put("serverId", "" + userExtraData.getServerID());
			// The signature covers only appId, channelId and roleId, joined with no separators and
			// followed by the app key, then MD5-hashed and lowercased. For example, appId 5,
			// channel 2 and role r1 hash "appId=5channelId=2roleId=r1" plus the key; role name,
			// level and server ID are sent unsigned.
			StringBuilder sign = new StringBuilder();
			sign.append("appId=").append(FDSDK.getInstance().getAppID()).append("channelId=")
					.append(FDSDK.getInstance().getCurrChannel()).append("roleId=")
					.append(userExtraData.getRoleID()).append(FDSDK.getInstance().getAppKey());
			dataMap.put("sign", EncryptUtils.md5(sign.toString()).toLowerCase());
			
			String submitResult = FDHttpUtils.httpPost(FDSDK.getInstance().getURL("FD_SUBMIT_URL"), dataMap);
			Log.d("FDSDK", "request params is " + dataMap.toString() +
					"-- The submit result is " + submitResult);
			return parseSubmitResult(submitResult);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

	}
	
}
