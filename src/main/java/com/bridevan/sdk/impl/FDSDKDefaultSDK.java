/*
 * Routes a game's login, logout, exit, payment and role-data calls through one shared instance
 * that holds the Activity, the logged-in openId, the last pay parameters and the account. Login
 * and pay open FDSDKActivity with a URL taken from FDSDK. JSON handed to request is posted through
 * httpPost. Every post goes through authRequest, which adds the appId, sorts and signs the map,
 * and sends it to the "visualURL" endpoint, then parses the reply on the main thread. initSDK must
 * run before anything that shows UI, and pay, logout and submitExtraData need the openId that
 * getLoginResult sets.
 */
package com.bridevan.sdk.impl;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.bridevan.sdk.FDSDK;
import com.bridevan.sdk.PayParams;
import com.bridevan.sdk.PayResult;
import com.bridevan.sdk.UserExtraData;
import com.bridevan.sdk.utils.FDJsonUtils;
import com.bridevan.sdk.utils.ReqResult;
import com.bridevan.sdk.utils.RequestParams;
import com.bridevan.sdk.utils.RequestTask;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FDSDKDefaultSDK {
	// 请求方式
	@SuppressWarnings("javadoc")
	enum RequestType {
		/**
		 * httpPost picks PAYREQUEST only when "method" is "pay"; every other method is treated as
		 * LOGINREQUEST.
		 */
		LOGINREQUEST, PAYREQUEST;
	}

	/**
	 * Used for toasts, dialogs and starting FDSDKActivity; it stays null until initSDK runs.
	 */
	private Context aContext;
	/**
	 * Set from the login reply; null means not logged in, and a logout reply sets it back to null.
	 */
	private String openId;
	/**
	 * Kept by pay so that insertPayKey and getPayResult can read the order once the server reply
	 * arrives.
	 */
	private PayParams payParams;
	/**
	 * Read from the "account" key of JSON passed to request, and later sent as "accounts" with
	 * role data.
	 */
	private String account;

	private static FDSDKDefaultSDK instance;

	/**
	 * 获取 FDSDKDefaultSDK 单例。
	 * 
	 * @return FDSDKDefaultSDK 单例。
	 */
	public static FDSDKDefaultSDK getInstance() {
		// Created on the first call and reused on every later call.
		if (instance == null) {
			instance = new FDSDKDefaultSDK();
		}
		return instance;
	}

	/**
	 * @param activity
	 *            SDK 所使用的 Activity
	 */
	public void initSDK(Activity activity) {
		aContext = activity;
	}

	/**
	 * 接口认证参数
	 */
	public void insertGameKey(Map<String, String> map) {
		// Appending "" turns the appId into a string; any existing "appId" entry is overwritten.
		map.put("appId", FDSDK.getInstance().getAppID() + "");
	}

	/**
	 * 登录
	 */
	public void login() {
		String url = FDSDK.getInstance().getURL("loginURL");
		// With no login URL configured, only a toast is shown and no screen is opened.
		if (url == null) {
			Toast.makeText(aContext, "找不到相关的地址", Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent = new Intent(aContext, FDSDKActivity.class);
		intent.putExtra("url", url);
		aContext.startActivity(intent);

	}

	/**
	 * 登出
	 */
	public void logout() {
		// Only null is rejected here, while submitExtraData also rejects an empty openId.
		if (this.openId == null) {
			Toast.makeText(aContext, "请先登录", Toast.LENGTH_SHORT).show();
			return;
		}

		AlertDialog.Builder mBuilder = new AlertDialog.Builder(aContext);
		mBuilder.setTitle("SDK注销帐号确认");
		mBuilder.setMessage("主公，当前角色不能让你爽？");
		mBuilder.setCancelable(true);

		// The positive button only closes the dialog; logging out happens only from the neutral
		// button.
		mBuilder.setPositiveButton("挺爽的", new OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				// do nothing
				return;
			}
		});

		mBuilder.setNeutralButton("我要换帐号", new OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("method", "logout");
				// openId is read when the button is tapped, not when the dialog is built.
				map.put("openId", openId);
				FDSDKDefaultSDK.this.authRequest(map, new RequestCallBack() {
					@Override
					public void onResult(int errorCode, JSONObject jsonObject) {
						super.onResult(errorCode, jsonObject);

						Log.d("FDSDKDefaultSDK", "Logout interface");
						// This runs only when parseAuthResult got a JSON reply; clearing openId
						// makes pay and logout refuse until the next login.
						openId = null;
						// 回调运营
						FDSDK.getInstance().onResult(8,
								"CODE_LOGOUT_SUCCESS!");
						FDSDK.getInstance().onLogout();

					}
				});
			}
		});

		mBuilder.show();
	}

	/**
	 * 退出游戏
	 */
	public void exit() {
		AlertDialog.Builder mBuilder = new AlertDialog.Builder(aContext);
		mBuilder.setTitle("SDK退出确认");
		mBuilder.setMessage("主公，现在还早，要不要再玩一会？");
		mBuilder.setCancelable(true);

		mBuilder.setPositiveButton("好吧", new OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				// do nothing
				return;
			}
		});

		mBuilder.setNeutralButton("一会再玩", new OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("method", "exit");
				map.put("openId", openId);
				FDSDKDefaultSDK.this.authRequest(map, new RequestCallBack() {
					@Override
					public void onResult(int errorCode, JSONObject jsonObject) {
						super.onResult(errorCode, jsonObject);
						Log.d("FDSDKDefaultSDK", "exit interface");
						FDSDK.getInstance().onResult(33,
								"CODE_EXIT_SUCCESS!");
						// The process ends right after reporting code 33, and only if the exit
						// request got a parsed reply.
						System.exit(0);

					}
				});
			}
		});

		mBuilder.show();
	}

	/**
	 * 支付
	 * 
	 * @param payParams
	 */
	public void pay(PayParams payParams) {
		if (this.openId == null) {
			Toast.makeText(aContext, "还没登陆，请先登陆", Toast.LENGTH_SHORT).show();
			return;
		}
		if (payParams == null) {
			Toast.makeText(aContext, "支付数据为空，请检查数据", Toast.LENGTH_SHORT).show();
			return;
		}

		// Stored before the page opens so the later pay reply can still reach the order data.
		this.payParams = payParams;

		String url = FDSDK.getInstance().getURL("payURL");

		Intent intent = new Intent(aContext, FDSDKActivity.class);
		intent.putExtra("url", url);

		// 设置商品金额
		int price = payParams.getPrice() / 100;
		intent.putExtra("price", price + "");

		// 设置 subject
		intent.putExtra("subject", payParams.getProductDesc());

		// The role name is passed under the "account" extra.
		intent.putExtra("account", payParams.getRoleName());
		aContext.startActivity(intent);

	}

	/**
	 * Post 之前插入认证数据
	 */
	public void insertPayKey(Map<String, String> map) {
		// Needs payParams from an earlier pay call. The order ID fills both "bridevanOrderId" and
		// "extension", and "amount" is the raw price, not divided by 100.
		map.put("bridevanOrderId", payParams.getOrderID());
		map.put("openId", openId);
		map.put("amount", payParams.getPrice() + "");
		map.put("extension", payParams.getOrderID());
	}

	/**
	 * 上传角色数据
	 * 
	 * @param extraData
	 */
	public void submitExtraData(UserExtraData extraData) {
		// isEmpty rejects both null and "".
		if (TextUtils.isEmpty(openId)) {
			Toast.makeText(aContext, "请先登录", Toast.LENGTH_SHORT).show();
			return;
		}

		if (extraData != null) {
			Map<String, String> map = setUserData(extraData);
			if (map != null) {
				// HttpPost
				authRequest(map, new RequestCallBack() {
					@Override
					public void onResult(int errorCode, JSONObject jsonObject) {
						Log.d("FDSDKDefaultSDK", "Submit data Success!");
					}
				});
			}
		}

	}

	/**
	 * 设置上传角色的数据
	 * 
	 * @param extraData
	 */
	private Map<String, String> setUserData(UserExtraData extraData) {

		Map<String, String> map = null;

		if (extraData == null) {
			return null;
		}
		map = new HashMap<String, String>();
		map.put("method", "submit");

		map.put("accounts", this.account);
		map.put("roleName", extraData.getRoleName());
		map.put("roleLevel", extraData.getRoleLevel());
		map.put("serverID", extraData.getServerID() + "");
		map.put("vipLv", extraData.getVipLv() + "");
		map.put("moneyNum", extraData.getMoneyNum() + "");
		map.put("createTime", extraData.getCreateTime() + "");
		// Appending "" turns the data type into a string, e.g. 3 becomes "3".
		String datatypeStr = extraData.getDataType() + "";
		if (TextUtils.isEmpty(datatypeStr)) {
			Toast.makeText(aContext, "dateType呢", Toast.LENGTH_SHORT).show();
		}
		// Maps data-type codes to labels for the toast: "3" shows 进入游戏, and a code not listed
		// shows "null".
		Map<String, String> datas = new HashMap<String, String>();
		datas.put("2", "创建角色");
		datas.put("3", "进入游戏");
		datas.put("4", "退出游戏");
		datas.put("5", "角色升级");
		Toast.makeText(aContext, "submitExtraData--------" + datas.get(datatypeStr), Toast.LENGTH_SHORT)
				.show();
		map.put("dataType", datatypeStr);
		Log.d("FDSDKDefaultSDK", "上传角色数据----" + map.toString());
		return map;
	}

	/**
	 * user 数据请求
	 * 
	 * @param json
	 */
	@SuppressWarnings("unchecked")
	public void request(String json, RequestCallBack callBack) {

		// Null or non-JSON input is dropped, and the callback is never called.
		if (json != null && FDJsonUtils.isJson(json)) {
			Map<String, String> map = new HashMap<String, String>();
			try {
				FDJsonUtils.jsonObjectInsertToMap(map, new JSONObject(json));
				// account changes only if parsing succeeds; on a parse error the map may be
				// partial, and it is still posted.
				this.account = map.get("account");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The map must hold a "method" key, since httpPost calls equals on its value.
			httpPost(map, callBack);
		}
	}

	/**
	 * HTTP Post 请求
	 * 
	 * @param map
	 */
	public void httpPost(Map<String, String> map, final RequestCallBack callBack) {

		RequestType requestType = null;
		if (map.get("method").equals("pay")) {
			requestType = RequestType.PAYREQUEST;
		} else {
			requestType = RequestType.LOGINREQUEST;
		}

		if (requestType == RequestType.PAYREQUEST) {
			Log.d("FDSDKDefaultSDK", "请求支付");
			// Pay fields are added before authRequest so they are covered by the signature.
			insertPayKey(map);
		}
		final RequestType fRequestType = requestType;

		authRequest(map, new RequestCallBack() {
			@Override
			public void onResult(int errorCode, JSONObject jsonObject) {
				super.onResult(errorCode, jsonObject);
				// parseAuthResult always passes 0, so a non-zero code comes only from other
				// callers and skips both the result handling and the caller's callback.
				if (errorCode != 0) {
					return;
				}
				// 按照类型处理返回的消息
				switch (fRequestType) {
				case LOGINREQUEST:

					getLoginResult(jsonObject);
					break;
				case PAYREQUEST:
					getPayResult(jsonObject);
					break;
				default:
					break;
				}

				// The caller's callback runs after the internal handling, so openId or the pay
				// result is already in place when it runs.
				if (callBack != null) {
					callBack.onResult(errorCode, jsonObject);
				}
			}
		});

	}

	/**
	 * 支付请求结果获取支付结果
	 * 
	 * @param data
	 */
	public void getPayResult(JSONObject data) {
		// 处理返回的支付数据

		try {
			// The result is built from the stored payParams; the reply JSON is not read.
			PayResult payResult = new PayResult();
			payResult.setProductID(payParams.getProductId());
			payResult.setProductName(payParams.getProductName());
			payResult.setExtension(payParams.getOrderID());
			FDSDK.getInstance().onResult(10, "SDK PAY SUCCESS！");
			FDSDK.getInstance().onPayResult(payResult);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 登录请求结果获取登录结果
	 * 
	 * @param data
	 */
	@SuppressWarnings("unchecked")
	public void getLoginResult(JSONObject data) {
		// 处理返回的 Login 数据
		try {
			Log.d("FDSDKDefaultSDK", "login information:" + data.toString());
			// If the reply lacks "openId", getString throws before the assignment, the outer catch
			// swallows it, and nothing is reported.
			this.openId = data.getString("openId");
			String result = "openId=" + this.openId;
			FDSDK.getInstance().onResult(4, "SDK LOGIN SUCCESS!");
			FDSDK.getInstance().onLoginResult(result);

			Map<String, String> map = new HashMap<String, String>();
			try {
				// "InterfaceStatus" holds a JSON string. Each entry whose value is "0" is listed,
				// e.g. {"pay":"0","exit":"1"} gives "pay、" followed by the notice.
				FDJsonUtils
						.jsonObjectInsertToMap(map, new JSONObject(data.getString("InterfaceStatus")));
				StringBuilder sb = new StringBuilder();
				for (Iterator<String> key = map.keySet().iterator(); key.hasNext();) {
					String keyString = key.next();
					if (map.get(keyString).equals("0")) {
						sb.append(keyString + "、");
					}
				}
				if (sb.length() != 0) {
					sb.append("这几个接口还没接入！");
					TextView view = new TextView(aContext);
					view.setText(sb);
					AlertDialog dialog = new AlertDialog.Builder(aContext).setTitle("信息")
							.setView(view).setPositiveButton("确定", null).create();
					dialog.show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		} catch (Exception e) {
		}
	}

	/**
	 * Http 请求
	 * 
	 * @param map
	 */
	private void authRequest(Map<String, String> map, final RequestCallBack callBack) {
		if (map != null) {
			// 请求需要的基本数据
			insertGameKey(map);

			// 添加 md5
			map = FDJsonUtils.sortMapByKey(map);
			String reqSign = FDJsonUtils.reqDataMD5(map);
			map.put("sign", reqSign);

			// Every method, including login, logout, exit, submit and pay, is posted to the same
			// "visualURL" endpoint.
			RequestParams params = new RequestParams(map, FDSDK.getInstance().getURL("visualURL"));
			new RequestTask(new ReqResult() {
				@Override
				public void requestResult(final String result) {
					// Parsing is moved onto the main thread so callbacks can show toasts and
					// dialogs and update UI.
					FDSDK.getInstance().runOnMainThread(new Runnable() {
						@Override
						public void run() {
							parseAuthResult(result, callBack);
						}
					});
				}
			}).execute(params);

		}
	}

	/**
	 * 服务器返回的解析方法
	 * 
	 * @param result
	 * @param callBack
	 */
	public void parseAuthResult(String result, final RequestCallBack callBack) {

		// A null or unparseable reply never reaches the callback, so callers hear nothing on
		// failure.
		if (result != null) {
			JSONObject resultJson = FDJsonUtils.resultMessage(result);
			if (resultJson != null) {
				if (callBack != null) {
					callBack.onResult(0, resultJson);
				}
			}
		}
	}

	/**
	 * 显示Sdk异常
	 * 
	 * @param result
	 */
	public void showErrorMsg(int errorCode, JSONObject result) {
		// A null result or a missing "msg" leaves msg null, which shows as "null".
		String msg = null;
		try {
			msg = result.getString("msg");
		} catch (Exception e) {

		}
		// For example, code 2 with msg "x" gives "errorCode:2, errorMessage:x".
		String errMsg = "errorCode:" + errorCode + ", errorMessage:" + msg;
		Toast.makeText(aContext, errMsg, Toast.LENGTH_SHORT).show();
	}
}
