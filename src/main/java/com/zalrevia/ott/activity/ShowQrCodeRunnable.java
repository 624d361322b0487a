/*
 * On the UI thread, marks the response's QR request selected, attaches the controller as its
 * payload and loads it into the QR view through the activity.
 */
package com.zalrevia.ott.activity;

class ShowQrCodeRunnable implements Runnable{
	
	final  OrderRequestThread task;
	ShowQrCodeRunnable(OrderRequestThread task){
		this.task=task;
	}
	@Override
	public void run() {
		task.response.getQrcodeRequest().setSelected(true);
			task.response.getQrcodeRequest().setPayload(task.controller);
			task.controller.activity.setImage(task.controller.qrCodeView, task.response.getQrcodeRequest());
	}

}
