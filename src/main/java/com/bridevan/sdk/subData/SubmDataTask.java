/*
 * Runs FDSubmitData.submitData on an AsyncTask worker thread while a non-cancelable spinner covers
 * the SDK's current activity. onPreExecute shows the dialog on the UI thread, doInBackground
 * submits only the first UserExtraData given to execute, and onPostExecute dismisses the dialog.
 * onPostExecute does nothing with the SubmitResult.
 */
package com.bridevan.sdk.subData;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.bridevan.sdk.FDSDK;
import com.bridevan.sdk.UserExtraData;

public class SubmDataTask extends AsyncTask<UserExtraData, Void, SubmitResult>{
	
	private ProgressDialog loadingDialog;
	private UserExtraData userExtraData;
	
	public SubmDataTask() {
		loadingDialog = null;
	}
	
	private void hideProgressDialog(final Activity cxt) {
		if (loadingDialog != null) {
			try {
				loadingDialog.dismiss();
			} catch(Exception e) {
			}
			// Clearing the field lets a later showProgressDialog build a new dialog; errors from
			// dismiss are swallowed so cleanup still finishes.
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
	protected SubmitResult doInBackground(UserExtraData... params) {
		userExtraData = params[0];
		return FDSubmitData.submitData(userExtraData);
	}
	
	@Override
	protected void onPostExecute(SubmitResult result) {
		hideProgressDialog(FDSDK.getInstance().getContext());
	}

	@Override
	protected void onPreExecute() {
		showProgressDialog(FDSDK.getInstance().getContext(), "正在获取订单号...");
	}
	
}
