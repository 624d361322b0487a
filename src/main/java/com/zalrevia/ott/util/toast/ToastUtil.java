/*
 * Shows short messages in a toast with a custom layout. initToast must run before showMessage,
 * because the constructor fills the static view and toast that showMessage reuses, and each new
 * instance replaces them.
 */
package com.zalrevia.ott.util.toast;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrevia.ott.bbaqjy.R;

public class ToastUtil {

	private static View layoutView;
	private static Toast toast;
	
	public ToastUtil(Context context) {
		LayoutInflater inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);   
		layoutView = inflater.inflate(R.layout.toast_common, null);
		toast = new Toast(context);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(layoutView);
	}
	
	public static void initToast(Context context){
		new ToastUtil(context);
	}
	
	public static void showMessage(String text) {
		TextView view = (TextView) layoutView.findViewById(R.id.text_title);
		// Appending "" turns a null text into "null".
		view.setText(text+"");
		toast.show();
	}
	
	public static void showPlaceholder(Context context,String text) {
	}

}
