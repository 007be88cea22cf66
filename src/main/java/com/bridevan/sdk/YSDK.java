/*
 * A single shared instance connects the game's FDSDK layer to YSDKApi for login, logout and
 * recharge, and to IxvizaSdk for a second payment path. initSDK copies the configuration, forwards
 * activity lifecycle events to YSDKApi, registers listeners, initializes IxvizaSdk, reports
 * completion to FDSDK and then runs any login requested earlier. The SDKState field sets the
 * order: a login before StateInited is only recorded, OnLoginNotify is handled only in StateLogin,
 * and onLogin moves to StateLogined or reports an account switch. Session tokens saved by onLogin
 * are later sent to finishOrderUrl after a successful recharge.
 */
package com.bridevan.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Looper;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.bridevan.sdk.verify.UToken;
import com.bridevan.task.PayBackResult;
import com.bridevan.task.PayResultTask;
import com.ixviza.sdk.ErrorCode;
import com.ixviza.sdk.IxvizaSdk;
import com.ixviza.sdk.InitParam;
import com.ixviza.sdk.PayCallback;
import com.ixviza.sdk.PayParam;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.icon.IconApi;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

import java.io.ByteArrayOutputStream;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

public class YSDK {
	private Timer currentTimer;
	
	private static final String TAG = "YSDK";
	
	/**
	 * The code compares ordinals, so isInited, login and OnLoginNotify all depend on this
	 * declaration order.
	 */
	enum SDKState {
		StateDefault,
		StateIniting,
		StateInited,
		StateLogin,
		StateLogined;
	};

	private static YSDK instance;
	private SDKState state;
	private String domain;
	private String finishOrderUrl;
	private String gameID ;
	private String imgUrl;
	private String appKey;
	private String cpID;
	private String channelID;
	/**
	 * Scales price times buyNum, which is then divided by 10, to get the recharge amount in
	 * payWithYyb.
	 */
	private int Ratio;
	/**
	 * Pixel offset subtracted from the screen height to place the top edge of the login overlay in
	 * changeLogin.
	 */
	private int Height;
	
	// ============== ysdk login result ================
	private String openId;
	/**
	 * These session fields are set only by onLogin on flag 0 and read by getOrderExtension; before
	 * that, string concatenation shows them as "null" and 0. openKey holds the same access token
	 * as accessToken.
	 */
	private String openKey;
	private String pf;
	private String pfKey;
	private int platform;
	private String accessToken;
	private String payToken;
	// ================================
	private boolean loginAfterInit;
	private boolean isQQ;
	
	/**
	 * Creates the instance on first call; every caller then shares its state and session fields.
	 */
	public static YSDK getInstance() {
		if (instance == null) {
			instance = new YSDK();
		}
		return instance;
	}
	
	private YSDK() {
		this.state = SDKState.StateDefault;
		this.loginAfterInit = false;
	}
	
	/**
	 * Must run before initSDK(Activity), which reads domain, gameID, appKey, channelID and cpID.
	 */
	private void parseSDKParams(SDKParams params) {
		domain = params.getString("Domain");
		finishOrderUrl = params.getString("FinishOrderUrl");
		gameID = params.getString("GameID");
		appKey  = params.getString("AppKey");
		cpID = params.getString("CPID");
		channelID = params.getString("ChannelID");
		Height = params.getInt("height"); 
		imgUrl = params.getString("ImgUrl"); 
		Ratio = params.getInt("ratio");
	}
	
	/**
	 * 初始化qqSDK
	 * @param context
	 * @param params 初始化所需的配置参数，包括：Domain, FinishOrderUrl, GameID, AppKey, CPID, ChannelID, height, ImgUrl, ratio
	 */
	public void initSDK(Activity context, SDKParams params) {
		this.parseSDKParams(params);
		initSDK(context);
	}
	
	/**
	 * Returns early only while StateIniting; a call made after StateInited runs the whole setup
	 * again and registers the callbacks again.
	 */
	public void initSDK(final Activity context) {
		if (this.state == SDKState.StateIniting) {
			return;
		}
		
		this.state = SDKState.StateIniting;
		YSDKApi.onCreate(context);
		FDSDK fdsdk = FDSDK.getInstance();
		
		// Each forwarded event is gated by isInited, so events that arrive before this method
		// reaches StateInited are not passed on.
		fdsdk.setActivityCallback(new ActivityCallbackAdapter() {
			@Override
			public void onResume() {
				Log.i("YSDK_life", "onResume");
				if (isInited()) {
					YSDKApi.onResume(context);
				}
				if (vmLogin != null) {
					vmLogin.setVisibility(View.VISIBLE);
				}
			}
			
			@Override
			public void onStop() {
				Log.i("YSDK_life", "onStop");
				if (isInited()) {
					YSDKApi.onStop(context);
				}
			}
			
			@Override
			public void onPause() {
				Log.i("YSDK_life", "onPause");
				if (isInited()) {
					YSDKApi.onPause(context);
				}
				
				// The overlay is hidden while paused and shown again in onResume.
				if (vmLogin != null) {
					vmLogin.setVisibility(View.GONE);
				}
			}
			
			@Override
			public void onRestart() {
				Log.i("YSDK_life", "onRestart");
				if (isInited()) {
					YSDKApi.onRestart(context);
				}
			}
			
			@Override
			public void onNewIntent(Intent intent) {
				if (isInited()) {
					YSDKApi.handleIntent(intent);
				}
			}
			
			@Override
			public void onActivityResult(int requestCode, int resultCode, Intent data) { 
				if (isInited()) {
					YSDKApi.onActivityResult(requestCode, resultCode, data);
				}
			}
			
			@Override
			public void onDestroy() {
				Log.i("YSDK_life", "onDestroy");
				if (isInited()) {
					YSDKApi.onDestroy(context);
				}
			}
		});
		
		fdsdk.setSDKListener(new IFDSDKListener() {
			public void onResult(int code, String msg) {
				
			}

			public void onInitResult(InitResult result) {
			}

			public void onLoginResult(String data) {
				Log.d("YSDK", "登录结果的方法");
			}

			public void onSwitchAccount() {

			}

			public void onSwitchAccount(String data) {

			}

			public void onLogout() {

			}

			// Only this callback acts: a successful auth removes the overlay from its parent and
			// nulls vmLogin, so a later changeLogin would build a new one.
			public void onAuthResult(UToken authResult) {
				if(authResult.isSuc() && vmLogin != null){
					ViewGroup currentViewGroup =  (ViewGroup)vmLogin.getParent();
					if(currentViewGroup!=null){
						currentViewGroup.removeView(vmLogin);
					}
					vmLogin = null;
				}
			}

			public void onPayResult(PayResult payResult) {

			}
		});
		
		
		YSDKApi.setUserListener(new UserListener() {
			public void OnLoginNotify(UserLoginRet loginRet) {
				// Results are handled only after login or changeLogin has set StateLogin;
				// notifications in any other state are ignored.
				if (state.ordinal() == SDKState.StateLogin.ordinal()) {
					Log.d("OnLoginNotify", "Notify");
					onLogin(context, loginRet);
				}
			}
			public void OnWakeupNotify(WakeupRet wakeupRet) {

			}
			public void OnRelationNotify(UserRelationRet relationRet) {

			}
		});
		YSDKApi.setBuglyListener(new BuglyListener() {
			public byte[] OnCrashExtDataNotify()
			{
				return null;
			}
			public String OnCrashExtMessageNotify() 
			{
				return null;
			}
		});
		
		YSDKApi.handleIntent(context.getIntent());
		
		
		//霍武初始化
		InitParam param = new InitParam();  
		param.gameId = gameID;    
		param.appKey = appKey;
		param.channelId = channelID;
		param.cpId = cpID;
		// Debug mode is on only when Domain is exactly "test"; domain must be non-null here, or
		// equals throws.
		param.isDebug = this.domain.equals("test");
		
		IxvizaSdk.getInstance().init(context, param);
		
		
		
		// Set as soon as init returns, without waiting on any result from IxvizaSdk.
		state = SDKState.StateInited;
		
		FDSDK.getInstance().onResult(1, "yyb inited success.");
		InitResult ir = new InitResult(false);
		FDSDK.getInstance().onInitResult(ir);
		Log.i("FDSDK", "init Finish 初始化完成");
		// Cleared before the call, so the replayed login does not defer itself again.
		if (loginAfterInit) {
			loginAfterInit = false;
			login(context, isQQ);
		}
	}
	@SuppressLint("NewApi")
	public void changeLogin(final Activity context){
		UserLoginRet ret = new UserLoginRet();
		YSDKApi.getLoginRecord(ret);
		Log.d("YSDK", "UserLoginRet标识符：" + ret.flag);
		if (ret.flag == 0) {
			// StateLogin is needed so onLogin reports a first login rather than an account switch.
			state = SDKState.StateLogin;
			Log.d("FDSDK", "已登路");
			IconApi.getInstance().loadIcon();
			onLogin(context,ret);
			
		} else {
			// The overlay is built only once while it exists.
			if(vmLogin==null){
				// The layout and button ids are looked up by name at runtime, so the app must
				// include a layout yyb_login with views btn_qq and btn_wx.
				int layoutId = context.getResources().getIdentifier("yyb_login","layout", context.getPackageName());
				vmLogin = context.getLayoutInflater().inflate(layoutId, null);//layoutId为R.layout.XXX
				
		        FrameLayout.LayoutParams mParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);  
		        // An unspecified measure fills getMeasuredWidth/Height before layout, which the
		        // margins below need.
		        vmLogin.measure(0, 0); 
		        mParams.gravity = Gravity.TOP | Gravity.LEFT;

		        Display display = context.getWindowManager().getDefaultDisplay();
		        Point screenSize = new Point();
		        display.getSize(screenSize);
		        
		        // Centres the overlay horizontally: for a 1080 px screen and a measured width of
		        // 400, (1080 − 400)/2 = 340, plus getWidth(), which is 0 for a view not yet laid
		        // out.
		        mParams.leftMargin   = vmLogin.getWidth() + (screenSize.x  - vmLogin.getMeasuredWidth())/2 ; 
		        // Example: a 1920 px screen, a measured height of 200 and Height 100 give a top
		        // margin of 1620.
		        mParams.topMargin  =screenSize.y - vmLogin.getMeasuredHeight() - Height ;
		        Log.d("YSDK_xy",String.format("%d,%d,%d,%d,%d,%d", mParams.leftMargin,mParams.topMargin,screenSize.x,screenSize.y,
						vmLogin.getMeasuredWidth(),vmLogin.getMeasuredHeight()));
		        context.addContentView(vmLogin, mParams);
		        
		        final View btnQQ = vmLogin.findViewById(context.getResources().getIdentifier("btn_qq", "id", context.getPackageName()));
		        final View btnWX = vmLogin.findViewById(context.getResources().getIdentifier("btn_wx", "id", context.getPackageName()));
		        // Each button sets isQQ through login: true for QQ and false for WX.
		        vmLogin.post(new Runnable() {
		      	  public void run() {
				        btnQQ.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								Log.d("FDSDK", "点击QQ");
								login(context,true);
							}
						});
				        btnWX.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								Log.d("FDSDK", "点击微信");
								login(context,false);
							}
						});
		      	  }
		      	});
		        	
			}
		}
		
	}
	/**
	 * Defers if not yet initialized; otherwise it checks the network and enters StateLogin so
	 * OnLoginNotify results are handled.
	 */
	public void login(final Activity context, boolean isQQ) {
		this.isQQ = isQQ;
		Log.d("FDSDK", "Login"+isQQ);
		if (this.state.ordinal() < SDKState.StateInited.ordinal()) {
			this.loginAfterInit = true;
		} else {
			if(SDKTools.isNetworkAvailable(context) == false) {
				FDSDK.getInstance().onResult(0, "The network now is unavailable");
				return;
			}
			this.state = SDKState.StateLogin;
			
			UserLoginRet ret = new UserLoginRet();
			YSDKApi.getLoginRecord(ret);
			
			// A valid record for the requested platform finishes at once. For QQ, a record from
			// another platform goes straight to login(QQ); for WX, the session is logged out
			// first.
			if (ret.flag == 0) {
				if(isQQ){
					if (ret.platform == ePlatform.QQ.val()) {
						onLogin(context,ret);
					} else {
						YSDKApi.login(ePlatform.QQ);
					}
				}else {
					if (ret.platform == ePlatform.WX.val()) {
						onLogin(context,ret);
					} else {
						YSDKApi.logout();
						YSDKApi.login(ePlatform.WX);
					}
				}
				
			} else if (ret.flag == 3102) {
				Log.d("FDSDK", "票据检查= 3102");
				Log.i("FDSDK", "3101");
				YSDKApi.login(ePlatform.None);
			} else {
				YSDKApi.logout();
				IconApi.getInstance().loadIcon();
				if(isQQ){
					YSDKApi.login(ePlatform.QQ);
				}else {
					YSDKApi.login(ePlatform.WX);
				}
				
			}
		}
	}
	
	/**
	 * Not null only while the overlay exists: changeLogin creates it and a successful onAuthResult
	 * clears it.
	 */
	View vmLogin = null;

	/**
	 * Only flag 0 saves the session. The other listed flags report code 5 to FDSDK, and flags not
	 * listed do nothing.
	 */
	private void onLogin(Activity context, UserLoginRet ret) {
		Log.d("FDSDK", "onlogin"+ret.flag);
		switch(ret.flag) {
		case 0:
			openId = ret.open_id;
			openKey = ret.getAccessToken();
			pf = ret.pf;
			pfKey = ret.pf_key;
			platform = ret.platform;
			accessToken = ret.getAccessToken();
			payToken = ret.getPayToken();
			// Example: platform=1&openid=abc&openkey=t&accessToken=t, where both token values come
			// from getAccessToken.
			String result = "platform=" + this.platform 
					+ "&openid=" + this.openId
					+ "&openkey=" + this.openKey
					+ "&accessToken=" + this.accessToken;
			FDSDK.getInstance().onResult(4, result);
			// A success that arrives while already logged in is reported as an account switch.
			if (this.state == SDKState.StateLogined) {
				Log.d("FDSDK", "onSwitchAccount");
				FDSDK.getInstance().onSwitchAccount(result);
			} else {
				this.state = SDKState.StateLogined;
				FDSDK.getInstance().onLoginResult(result);			
			}
			break;
		case 1001:
		case 2002:
			// After a cancel, the overlay is shown again so the user can pick a platform.
			if(vmLogin!=null){
				vmLogin.setVisibility(View.VISIBLE);
			}
			FDSDK.getInstance().onResult(5, "用户取消授权");
			Toast.makeText(context, "用户取消授权", Toast.LENGTH_SHORT).show();
			break;
		case 1002:
			FDSDK.getInstance().onResult(5, "登录失败");
			Toast.makeText(context, "QQ登录失败", Toast.LENGTH_SHORT).show();
			break;
		case 1003:
			FDSDK.getInstance().onResult(5, "登录失败");	
			break;
		case 1004:
			FDSDK.getInstance().onResult(5, "QQ未安装");	
			Toast.makeText(context, "QQ未安装", Toast.LENGTH_SHORT).show();
			break;
		case 2000:
			FDSDK.getInstance().onResult(5, "微信未安装");			
			Toast.makeText(context, "微信未安装", Toast.LENGTH_SHORT).show();
			break;		
		case 2003:
			FDSDK.getInstance().onResult(5, "用户拒绝微信授权逻辑");			
			Toast.makeText(context, "用户拒绝微信授权", Toast.LENGTH_SHORT).show();
			break;
		case 2004:
			FDSDK.getInstance().onResult(5, "登录失败");			
			break;
		case 3100:
			// Reruns changeLogin, which reads the stored record again and shows the overlay if the
			// record is still not valid.
			changeLogin(context);
			break;
		case 3101:
			FDSDK.getInstance().onResult(5, "没实名注册");			
			break;
		}
	}
	
	/**
	 * Returns to StateInited so the next success counts as a first login; the session fields are
	 * kept as they are.
	 */
	public void logout() {
		Log.d("YSDK", "进入logout");
		YSDKApi.logout();
		IconApi.getInstance().hideIcon();
		state = SDKState.StateInited;
		FDSDK.getInstance().onResult(8, "登录失败");
		FDSDK.getInstance().onLogout();
	}
	
	/**
	 * Sent with the order id to finishOrderUrl after a successful recharge; unset fields appear as
	 * "null".
	 */
	public String getOrderExtension(){
		String orderExtension = "platform=" + this.platform 
				+ "&openid=" + this.openId
				+ "&openkey=" + this.openKey
				+ "&pf=" + this.pf
				+ "&pfkey=" + this.pfKey
				+ "&pay_token=" + this.payToken
				+ "&accessToken=" + this.accessToken;
		return orderExtension;
	}
	
	public void pay(Activity context, PayParams params) {
		if (isInited() == false) {
			FDSDK.getInstance().onResult(2, "The sdk is not inited.");
			return;
		}
		if(SDKTools.isNetworkAvailable(context) == false) {
			FDSDK.getInstance().onResult(0, "The network now is unavailable");
			return;
		}
		int payWay = params.getPayWay();
		// A payWay of 0 means it is read from the extension JSON instead.
		if(payWay==0){
			JSONObject extension;
			try {
				extension = new JSONObject(params.getExtension());
				payWay = extension.getInt("payWay");
			} catch (JSONException e) {
				
				// If the extension is not valid JSON or has no payWay, payWay stays 0 and the
				// recharge branch below is used.
				e.printStackTrace();
			}
			 
		}
		// Only payWay 2 uses IxvizaSdk.
		if(payWay==2){
			payWithIxviza(context,params);
		}else{
			JSONObject poExt;
			int payStatus  = 0;
			try {
				poExt = new JSONObject(params.getExtension());
				payStatus = poExt.getInt("payStatus");
			} catch (JSONException e) {
				
				// If parsing fails, payStatus stays 0, which only logs.
				e.printStackTrace();
			}
			
			// Only payStatus 1 starts a recharge; 0, 2 and 3 only log, and other values do
			// nothing.
			if(payStatus==0){
				Log.d("YSDK", "支付成功");
				/**不须做什么了**/
			}else if(payStatus==1){
				Log.d("YSDK", "拉起支付");
				payWithYyb(context, params);
			}else if(payStatus==2){
				Log.d("YSDK", "拉起支付失败");
				
			}else if(payStatus==3){
				Log.d("YSDK", "查询余额失败");
				
			}	
		}
		
	}
	
	/**
	 * True for StateInited and every later state, including a login in progress.
	 */
	public boolean isInited() {
		if (this.state.ordinal() >= SDKState.StateInited.ordinal()) {
			return true;
		}
		return false;
	}
	
	
	private void payWithYyb(final Activity context, final PayParams params) {

		final String zoneId= "1";
		
		// Example: price 600, buyNum 2, Ratio 10 gives 600·2·10/10 = 12000; the division is done
		// after the multiplication.
		final String saveValue = String.valueOf(params.getPrice()*params.getBuyNum()*Ratio/10);
		boolean isCanChange = false;
		
		Resources rs = context.getResources();
		// imgUrl is resolved as "package:imgUrl", so it must be a type/entry resource name; the
		// image is PNG-encoded and passed to recharge as bytes.
		int id = rs.getIdentifier(context.getPackageName()+":"+imgUrl, null,null);
		Bitmap bmp = BitmapFactory.decodeResource(rs, id);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
		byte[] appResData = baos.toByteArray();
		// The order id is passed through as the recharge extension.
		String ysdkExt = params.getOrderID();
		YSDKApi.recharge(zoneId, saveValue, isCanChange,appResData , ysdkExt, new PayListener(){
			@Override
			public void OnPayNotify(PayRet payRet) {
				Log.d("YSDK", "状态：进入支付回调");
				// payState is checked only when ret is 0; otherwise the flag chooses a toast, a
				// YSDKApi logout or nothing.
				if(payRet.ret==0){
					switch(payRet.payState) {
					case 0:
						Log.d("YSDK", "状态：成功支付");
						// On success, FDSDK is notified first, then PayResultTask posts the
						// session extension and order id to finishOrderUrl.
						PayResult pr = new PayResult();
						pr.setProductID(params.getProductId());
						pr.setProductName(params.getProductName());
						pr.setExtension(params.getExtension());
						Log.i("YSDK","线程判断1-----"+ YSDK.this.isInMainThread());
						Log.i("YSDK","线程判断2-----" + YSDK.this.isInMainThread());
						FDSDK.getInstance().onResult(10, "pay success");
						FDSDK.getInstance().onPayResult(pr);
						
						String extension = getOrderExtension();
						Log.d("YSDK", "状态：成功充值y");
						PayResultTask payTask = new PayResultTask(finishOrderUrl, extension);
						PayBackResult payParams = new PayBackResult();
						payParams.setOrderID(params.getOrderID());
						payTask.execute(payParams);
						break;
					case 1:
						Log.d("YSDK", "支付取消");
						FDSDK.getInstance().onResult(11, "pay cancel");
						break;
					case 2:
						Log.d("YSDK", "状态：支付错误");
						FDSDK.getInstance().onResult(11, "pay fail");
						break;
					case -1:
						Log.d("YSDK", "状态：未知");
						break;
				}
				}else if(payRet.flag==4001){
					
					
				}else if(payRet.flag==3100){
					// Logs out only from YSDKApi; state stays as it was and FDSDK is not told.
					YSDKApi.logout();
					
				}else if(payRet.flag==4002){
					Toast.makeText(context, "支付失败，参数错误", Toast.LENGTH_LONG).show();
				}else{
					Toast.makeText(context, "支付异常", Toast.LENGTH_LONG).show();
				}
			}
		});
	}
	
	/**
	 * Reads the stored record; any flag other than 0 gives ePlatform.None.
	 */
	public ePlatform getPlatform(){
		UserLoginRet ret = new UserLoginRet();
		YSDKApi.getLoginRecord(ret);
		
		if(ret.flag ==0){
			return ePlatform.getEnum(ret.platform);
		}else{
			return ePlatform.None;
		}
	}
	
	public void exit(final Activity context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("提醒");
		builder.setMessage("亲，就这样离开了吗？");
		builder.setCancelable(true);
		// This button only closes the dialog. The neutral button finishes the activity and ends
		// the process.
		builder.setPositiveButton("好吧", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int whichButton) {

			}
		});
		builder.setNeutralButton("一会再玩", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				context.finish();
				System.exit(0);
			}
		});

		builder.show();
	}
	

	private void payWithIxviza(final Activity context, final PayParams params) {
		PayParam param = new PayParam();
		param.subject = params.getProductName(); 
		// Example: price 600, buyNum 2 gives 600·2/100 = 12; the scale differs from payWithYyb.
		param.amount = params.getPrice()*params.getBuyNum()/100;
		param.cpOrderNo = params.getOrderID();
		param.roleId = params.getRoleId();
		param.roleName = params.getRoleName();
		param.serverId = params.getServerId();
		param.customInfo = params.getExtension();
		
		param.callback = new PayCallback() {
			public void onResult(int errorCode) {
				// Any error code other than SUCCESS is reported as code 11.
				if (errorCode == ErrorCode.SUCCESS) {
					FDSDK.getInstance().onResult(10, "支付成功");
					PayResult pr = new PayResult();
					pr.setProductID(params.getProductId());
					pr.setProductName(params.getProductName());
					pr.setExtension(params.getExtension());
					FDSDK.getInstance().onPayResult(pr);
				} else {
					FDSDK.getInstance().onResult(11, "支付失败");
				}
			}
		};
		IxvizaSdk.getInstance().pay(param);
	}
	
	private boolean isInMainThread() {
		// A thread without a looper gets null here, so the check returns false for it.
		Looper l = Looper.myLooper();
		Looper m = Looper.getMainLooper();
		if (l == m) {
			return true;
		} else {
			return false;
		}
	}
}
