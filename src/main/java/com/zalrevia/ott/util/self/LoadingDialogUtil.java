package com.zalrevia.ott.util.self;

import android.app.Dialog;

import com.zalrevia.ott.base.BaseActivity;
import com.zalrevia.ott.base.BaseApplication;
import com.zalrevia.ott.dialog.DialogFactory;

public class LoadingDialogUtil {

	private static Dialog dialog;
	
	/**
	 * The dialog is created once per activity and reused until dismissLoading clears it.
	 * Synchronization keeps show and dismiss from interleaving.
	 */
	public synchronized static void dismissLoading(){
		if(dialog!=null){
			dialog.dismiss();
			dialog=null;
		}
	}
	
	public synchronized static void showLoading(BaseActivity activity) {
		// A dialog left from another, possibly closed, activity is not reused.
		if (dialog == null || dialog.getOwnerActivity() != activity) {
			BaseApplication application=(BaseApplication)activity.getApplication();
			dialog = DialogFactory.createDisconnectDialog(activity,
					new DialogClickListener(application));
			dialog.setOwnerActivity(activity);
		}
		dialog.show();
	}
}
