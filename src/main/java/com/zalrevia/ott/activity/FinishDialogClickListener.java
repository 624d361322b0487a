/*
 * Dismisses the Dialog stored in the clicked view's tag, then calls finish on the PayforDialog3,
 * so the tag must hold a Dialog.
 */
package com.zalrevia.ott.activity;

import android.app.Dialog;
import android.view.View;

class FinishDialogClickListener implements
View.OnClickListener {
	final PayforDialog3 dialog;
	FinishDialogClickListener(PayforDialog3 d){
		dialog=d;
	}
	@Override
	public void onClick(View v) {
		((Dialog) v.getTag()).dismiss();
		dialog.finish();
	}
}
