/*
 * Button handler built by LoadingDialogUtil for the disconnect dialog; a click calls exitApp on
 * the stored application.
 */
package com.zalrevia.ott.util.self;

import android.view.View;

import com.zalrevia.ott.base.BaseApplication;

class DialogClickListener implements View.OnClickListener {
	private final BaseApplication application;
	DialogClickListener(BaseApplication application) {
		this.application = application;
	}
	@Override
	public void onClick(View paramView) {
		this.application.exitApp();
	}
}
