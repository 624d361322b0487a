/*
 * Handles the same message codes as PayQrHandler for a PayforDialog3: 100 shows its
 * createResultDialog, 101 a failure dialog unless the String reason is empty, 取消 or cancel, 102
 * and 103 the already-bought dialog, 104 the timeout dialog. Unlike PayQrHandler it updates no QR
 * view. Any message then dismisses progressDialog when set, and each handled case logs msg.obj,
 * which must be non-null.
 */
package com.zalrevia.ott.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.zalrevia.ott.dialog.DialogFactory;
import com.zalrevia.ott.util.log.Log2;

class PayforDialog3Handler extends Handler{
	final PayforDialog3 dialog;
	PayforDialog3Handler(PayforDialog3 d){
		this.dialog=d;
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 100:
				dialog.createResultDialog(dialog, "恭喜您!支付成功!").show();
				Log2.debug("info-PaybforActivity-result",
						"成功结果:" + msg.obj.toString());
				break;

			case 101:
				if (!TextUtils.isEmpty((String) msg.obj)
						&& !"取消".equals(msg.obj) && !"cancel".equals(msg.obj)) {
					DialogFactory
							.createOrderResultDialog(
									dialog,
									"支付失败了?如果已扣款，请10分钟后再次查看，给您带来的不便，请谅解...")
							.show();
				}
				Log2.debug("info-PaybforActivity-result",
						"失败原因:" + msg.obj.toString());
				break;
			case 102:
				DialogFactory.createOrderResultDialog(dialog, 
						"您已经购买成功了！请不要重复订购!").show();
				Log2.debug("info-PaybforActivity-result",
						"失败原因:" + msg.obj.toString());
				break;
			case 103:
				DialogFactory.createOrderResultDialog(dialog, 
				"您已经购买成功了！请不要重复订购!").show();
			Log2.debug("info-PaybforActivity-result",
						"失败原因:" + msg.obj.toString());
				break;
			case 104:
				DialogFactory
						.createOrderResultDialog(
								dialog,
								"超时了!建议您10分钟后,再次查看!不要重复订购噢!")
						.show();
				Log2.debug("info-PaybforActivity-result",
						"失败原因:" + msg.obj.toString());
				break;
		}
		if (dialog.progressDialog != null) {
			dialog.progressDialog.dismiss();
		}
	}

}
