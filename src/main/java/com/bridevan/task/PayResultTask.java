package com.bridevan.task;

import android.os.AsyncTask;

/**
 * Tells the finish-order address off the UI thread that an order was paid.
 */
public class PayResultTask extends AsyncTask<PayBackResult, Void, String> {

	private String address;
	private String orderExt;

	public PayResultTask(String address, String orderExt) {
		this.address = address;
		this.orderExt = orderExt;
	}

	@Override
	protected String doInBackground(PayBackResult... params) {
		return PayResultUtils.setPayResult(address, params[0], orderExt);
	}
}
