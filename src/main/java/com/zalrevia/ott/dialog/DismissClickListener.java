/*
 * Dismisses the Dialog stored in the clicked view's tag, so that tag must hold one.
 */
package com.zalrevia.ott.dialog;

import android.app.Dialog;
import android.view.View;

class DismissClickListener implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		((Dialog) v.getTag()).dismiss();
	}
	
}
