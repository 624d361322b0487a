/*
 * Fetches a video's play information from a cloud API while a spinner is shown. requestPlayUrl
 * stores the credentials in SignUtils, signs the query and queues a Volley GET. Both the success
 * and the error answer go to CloudVideoListener, and the dialog is shown afterwards. The dialog
 * and the last decoded play URL live in static fields shared with CloudVideoListener and
 * LeBasePlayActivity, which close the dialog through dismissProgress.
 */
package com.zalrevia.ott.util.self;

import android.app.ProgressDialog;
import android.content.Context;

import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.letv.playutils.PlayUtils;

import java.util.UUID;

@SuppressWarnings("deprecation")
public class CloudPlayUtils extends PlayUtils {
	static ProgressDialog progressDialog;
	static String playUrl = "";
	
	public static void dismissProgress(){
		if (progressDialog != null
				&& progressDialog.isShowing()) {
			progressDialog.cancel();
			progressDialog.dismiss();
		}
		// Not kept, so it does not hold on to its activity.
		progressDialog = null;
	}
	
	/**
	 * With a null dialog a new spinner is built on the given context; otherwise the passed dialog
	 * becomes the shared one before it is shown.
	 */
	private static void showProgress(Context context, ProgressDialog dialog) {
		if (dialog == null) {
			progressDialog = new ProgressDialog(context);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setMessage("加载播放地址");
		} else {
			progressDialog = dialog;
		}
		progressDialog.show();
	}
	
    private static String apiUrl = "http://api.letvcloud.com/gpc.php?";
    
    /**
     * Credentials go into SignUtils before signing so the query carries them. The spinner shows
     * after the request is queued and is closed when the answer arrives.
     */
    public static void requestPlayUrl(Context context,String signKey,String userId,String vendorId,String videoName) {
		SignUtils.setParams(signKey,userId,vendorId);
		String query=SignUtils.buildSignedQuery(SignUtils.commonParams());
        String url = apiUrl.concat(query);
        // 0: GET
        Volley.newRequestQueue(context).add(new JsonObjectRequest(0, url, null, new CloudVideoListener(context,videoName,1),
        		new CloudVideoListener(context,videoName,1)));
        showProgress(context, null);
	}
	
    /**
     * 生成随机的UUID字符串
     * @return
     */
    public static String generateUuid(){
    	UUID uuid = UUID.randomUUID();
    	String uuidStr = uuid.toString();
    	StringBuilder sb = new StringBuilder();
    	sb
    	.append(uuidStr.substring(0, 8)).append(uuidStr.substring(9, 13))
    	.append(uuidStr.substring(14, 18)).append(uuidStr.substring(19, 23))
    	.append(uuidStr.substring(24, uuidStr.length()));
    	return sb.toString();
    }
}
