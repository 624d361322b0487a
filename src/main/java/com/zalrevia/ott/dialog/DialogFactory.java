/*
 * Builds the app's dialogs by inflating a layout, wiring its buttons and wrapping it in a Dialog
 * with the dialog style. Where a button's tag holds the dialog, a click listener can dismiss the
 * dialog from the view alone, as DismissClickListener does. Dialogs marked not cancelable close
 * only through their buttons.
 */
package com.zalrevia.ott.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrevia.ott.base.BaseActivity;
import com.zalrevia.ott.bbaqjy.R;

public class DialogFactory {

	/**
	 * 弹出订购结果提示框
	 */
	public static Dialog createOrderResultDialog(Activity activity, String message) {
		View rootView = View.inflate(activity, R.layout.dialog_order_result, null);
		
		TextView tv_dialog_order_result = (TextView) rootView.findViewById(R.id.tv_dialog_order_result);
		tv_dialog_order_result.setText(message);
		
		ImageView bt_back_order_result_dialog = (ImageView) rootView.findViewById(R.id.bt_back_order_result_dialog);
		
		Dialog dialog = new Dialog(activity, R.style.dialog);
		// The tag lets DismissClickListener find and dismiss this dialog when the back button is
		// clicked.
		bt_back_order_result_dialog.setTag(dialog);
		dialog.setCancelable(false);
		
		bt_back_order_result_dialog.setOnClickListener(new DismissClickListener());
		dialog.setContentView(rootView);
		
		return dialog;
	}

	/**
	 * 退出当前播放
	 */
	public static Dialog createExitDialog(BaseActivity activity, View.OnClickListener clickListener) {
		View rootView = View.inflate(activity, R.layout.dialog_exit_video, null);
		ImageView bt_yes_dialog = (ImageView) rootView.findViewById(R.id.bt_yes_dialog);
		ImageView bt_no_dialog = (ImageView) rootView.findViewById(R.id.bt_no_dialog);

		// Both buttons share the caller's listener, which must tell them apart by the clicked
		// view. This dialog keeps the default cancelable setting, so Back also closes it.
		bt_yes_dialog.setOnClickListener(clickListener);
		bt_no_dialog.setOnClickListener(clickListener);

		Dialog dialog = new Dialog(activity, R.style.dialog);

		dialog.setContentView(rootView);
		return dialog;
	}

	public static Dialog createDownloadDialog(BaseActivity activity, View.OnClickListener clickListener,String message) {
		// Reuses the exit layout and swaps its background, text and button images, so both dialogs
		// share the same view ids.
		View rootView = View.inflate(activity, R.layout.dialog_exit_video, null);
		
		((ImageView) rootView.findViewById(R.id.bg_dialog_video)).setImageResource(R.drawable.bg_dialog_order);
		((TextView) rootView.findViewById(R.id.tv_dialog_dialog_video)).setText(message);
		
		ImageView bt_yes_dialog = (ImageView) rootView.findViewById(R.id.bt_yes_dialog);
		bt_yes_dialog.setImageResource(R.drawable.selector_btn_yes_noti_download_dialog);
		
		ImageView bt_no_dialog = (ImageView) rootView.findViewById(R.id.bt_no_dialog);
		bt_no_dialog.setImageResource(R.drawable.selector_btn_no_noti_download_dialog);

		bt_yes_dialog.setOnClickListener(clickListener);
		bt_no_dialog.setOnClickListener(clickListener);

		Dialog dialog = new Dialog(activity, R.style.dialog);
		// Both tags carry the dialog, so the shared listener can dismiss it from either button.
		bt_yes_dialog.setTag(dialog);
		bt_no_dialog.setTag(dialog);
		
		dialog.setContentView(rootView);
		dialog.setCancelable(false);
		return dialog;
	}

	public static Dialog createDisconnectDialog(BaseActivity activity, View.OnClickListener clickListener) {
		View rootView = View.inflate(activity, R.layout.dialog_disconnect, null);
		ImageView bt_exit_disconnect_dialog = (ImageView) rootView.findViewById(R.id.bt_exit_disconnect_dialog);
		// The single exit button gets the caller's listener and no tag, and Back cannot cancel the
		// dialog.
		bt_exit_disconnect_dialog.setOnClickListener(clickListener);
		Dialog dialog = new Dialog(activity, R.style.dialog);
		dialog.setContentView(rootView);
		dialog.setCancelable(false);
		return dialog;
	}

}
