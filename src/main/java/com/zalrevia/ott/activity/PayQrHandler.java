/*
 * Turns message codes from the pay threads into UI on the controller's handler thread. Codes 100,
 * 102 and 103 show the controller's result dialog and then showPaySuccess; 101 shows a failure
 * dialog unless the reason is empty or a cancel word; 104 shows a timeout dialog. Any message,
 * handled or not, ends by dismissing the controller's progressDialog when set. Each handled case
 * logs msg.obj.toString(), so those messages need a non-null obj.
 */
package com.zalrevia.ott.activity;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.zalrevia.ott.dialog.DialogFactory;
import com.zalrevia.ott.util.log.Log2;

class PayQrHandler extends Handler{

	final PayQrController controller;
	PayQrHandler(PayQrController c){
		controller=c;
	}
	
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 100:
				//询问状态结束!支付成功
				final Dialog dialog=controller.createResultDialog(controller.activity, "恭喜您!支付成功!");
				dialog.show();
				controller.showPaySuccess();
				Log2.debug("info-PaybforActivity-result",
						"成功结果:" + msg.obj.toString());
				break;

			case 101:
				//询问状态结束!并且出错!
				if (!TextUtils.isEmpty((String) msg.obj)
						&& !"取消".equals(msg.obj) && !"cancel".equals(msg.obj)) {
					DialogFactory
							.createOrderResultDialog(
									controller.activity,
									"支付失败了?如果已扣款，请10分钟后再次查看，给您带来的不便，请谅解...")
							.show();
				}
				Log2.debug("info-PaybforActivity-result",
						"失败原因:" + msg.obj.toString());
				break;
			case 102:
				//询问状态结束!并且已经订购
				final Dialog dialog2=controller.createResultDialog(controller.activity, 
						"您已经购买成功了！请不要重复订购!");
				dialog2.show();
				controller.showPaySuccess();
				Log2.debug("info-PaybforActivity-result",
						"失败原因:" + msg.obj.toString());
			break;
			case 103:
				//询问状态结束!并且已经订购
				final Dialog dialog3=controller.createResultDialog(controller.activity, 
					"您已经购买成功了！请不要重复订购!");
				dialog3.show();
				controller.showPaySuccess();
				Log2.debug("info-PaybforActivity-result",
					"失败原因:" + msg.obj.toString());
				break;
			case 104:
				//询问状态结束!并且超时!
				DialogFactory
						.createOrderResultDialog(
								controller.activity,
								"超时了!建议您10分钟后,再次查看!不要重复订购噢!")
						.show();
				Log2.debug("info-PaybforActivity-result",
						"失败原因:" + msg.obj.toString());
				break;
		}
		if (controller.progressDialog != null) {
			controller.progressDialog.dismiss();
		}
	}

}
