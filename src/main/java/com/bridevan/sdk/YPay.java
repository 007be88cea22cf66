/*
 * A pay plugin that logs the call and passes the order, together with its activity, to YSDK.pay.
 */
package com.bridevan.sdk;

import android.app.Activity;
import android.util.Log;

public class YPay implements IPay {

	private Activity context;

	public YPay(Activity context) {
		this.context = context;
	}

	public void pay(PayParams data) {
		Log.d("FDSDK", "支付");
		YSDK.getInstance().pay(this.context, data);
	}
}
