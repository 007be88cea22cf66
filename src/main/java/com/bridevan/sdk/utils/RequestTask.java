/*
 * Posts one RequestParams to its address through FDHttpUtils on an AsyncTask worker thread, with a
 * non-cancelable spinner over the SDK's current activity meanwhile. The raw reply string, which
 * may be null, reaches the ReqResult given to the constructor on the UI thread after the dialog is
 * dismissed.
 */
package com.bridevan.sdk.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.bridevan.sdk.FDSDK;

public class RequestTask extends AsyncTask<RequestParams, Void, String>{
	
	private ProgressDialog loadingDialog;
	private ReqResult reqResult;
	
	public RequestTask(ReqResult reqResult) {
		loadingDialog = null;
		this.reqResult = reqResult;
	}
	
	private void hideProgressDialog(final Activity cxt) {
		if (loadingDialog != null) {
			try {
				loadingDialog.dismiss();
			} catch(Exception e) {
			}
			loadingDialog = null;
		}
	}
	
	private void showProgressDialog(final Activity cxt, final String message) {
		if (loadingDialog == null) {
			loadingDialog = new ProgressDialog(cxt);
			loadingDialog.setIndeterminate(true);
			loadingDialog.setCancelable(false);
			loadingDialog.setMessage(message);
			loadingDialog.show();
		}
	}
	
	@Override
	protected String doInBackground(RequestParams... params) {
		// Only the first RequestParams is used; executing with none throws.
		RequestParams reqParams = params[0];
		return FDHttpUtils.httpPost(reqParams.reqAddress, reqParams.params);
	}
	
	@Override
	protected void onPostExecute(String result) {
		hideProgressDialog(FDSDK.getInstance().getContext());
		this.reqResult.requestResult(result);
	}

	@Override
	protected void onPreExecute() {
		showProgressDialog(FDSDK.getInstance().getContext(), "正在请求服务器...");
	}
	
}
