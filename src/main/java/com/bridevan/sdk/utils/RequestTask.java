package com.bridevan.sdk.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.bridevan.sdk.FDSDK;

/**
 * Posts the fields off the UI thread behind a spinner. The raw response, possibly null, goes to
 * reqResult on the UI thread.
 */
public class RequestTask extends AsyncTask<RequestParams, Void, String>{
	
	private ProgressDialog loadingActivity;
	private ReqResult reqResult;
	
	public RequestTask(ReqResult reqResult) {
		loadingActivity = null;
		this.reqResult = reqResult;
	}
	
	private void hideProgressDialog(final Activity cxt) {
		if (loadingActivity != null) {
			try {
				loadingActivity.dismiss();
			} catch(Exception e) {
			}
			loadingActivity = null;
		}
	}
	
	private void showProgressDialog(final Activity cxt, final String message) {
		if (loadingActivity == null) {
			loadingActivity = new ProgressDialog(cxt);
			loadingActivity.setIndeterminate(true);
			loadingActivity.setCancelable(false);
			loadingActivity.setMessage(message);
			loadingActivity.show();
		}
	}
	
	@Override
	protected String doInBackground(RequestParams... params) {
		RequestParams reqParams = params[0];
		return FDHttpUtils.httpPost(reqParams.reqAddress, reqParams.params);
	}
	
	@Override
	protected void onPostExecute(String result) {
		hideProgressDialog(FDSDK.getInstance().getContext());
		// The dialog is already gone when the callback runs, so the callback may open its own UI.
		// reqResult must not be null.
		this.reqResult.requestResult(result);
	}

	@Override
	protected void onPreExecute() {
		showProgressDialog(FDSDK.getInstance().getContext(), "正在请求服务器...");
	}
	
}
