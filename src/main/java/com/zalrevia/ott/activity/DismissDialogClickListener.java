/*
 * Closes the Dialog held in the clicked view's tag, then calls the controller's dismiss, which
 * also stops order polling.
 */
package com.zalrevia.ott.activity;

import android.app.Dialog;
import android.view.View;

class DismissDialogClickListener implements  View.OnClickListener{
	final PayQrController controller;
	DismissDialogClickListener(PayQrController c){
		controller=c;
	}

	@Override
	public void onClick(View v) {
		((Dialog) v.getTag()).dismiss();
		controller.dismiss();
	}

}
