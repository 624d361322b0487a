/*
 * Drives a QR-code payment dialog for one DetailEntity. show builds the dialog on first use and
 * reuses its views afterwards, fills in the title and prices, then either reports an existing
 * purchase or starts an OrderRequestThread to fetch the QR code alongside an OrderPollThread that
 * watches for payment. Both threads report back through the PayQrHandler made in the constructor,
 * whose no-argument Handler binds to the constructing thread's Looper. The poll thread is stopped
 * only by clearing its polling flag, from show, dismiss or onDismiss.
 */
package com.zalrevia.ott.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrevia.ott.base.BaseActivity;
import com.zalrevia.ott.bbaqjy.R;
import com.zalrevia.ott.bean.RequestItem;
import com.zalrevia.ott.model.DetailEntity;
import com.zalrevia.ott.util.log.Log2;
import com.zalrevia.ott.util.self.PriceFormatter;

/**
 * 二维码支付控制器
 */
public class PayQrController implements View.OnClickListener, DialogInterface.OnDismissListener,
		View.OnFocusChangeListener {

	private Dialog payDialog;
	private TextView descriptionView;
	private TextView priceView;
	private TextView discountView;
	RequestItem qrCodeInfo;
	ImageView qrCodeView;

	private ProgressBar progressBar;
	ProgressDialog progressDialog;
	boolean paid = false;

	DetailEntity order;
	BaseActivity activity;

	Handler handler;

	/**
	 * Only the newest poll thread is referenced; dropping the reference leaves the old thread to
	 * exit on its next pass.
	 */
	private OrderPollThread pollThread;

	/**
	 * Shared by both worker threads as their log tag.
	 */
	String logTag = "info-payfor-Two-dimensional-code";

	
	/**
	 * The handler is created here, so the controller must be constructed on a thread with a
	 * Looper, normally the UI thread.
	 */
	public PayQrController(BaseActivity activity, DetailEntity order) {
		this.activity=activity;
		setOrder(order);
		initHandler();
	}

	/**
	 * Builds a non-cancelable result dialog whose back button carries the dialog as its tag;
	 * DismissDialogClickListener reads that tag, so closing the result dialog also closes the pay
	 * dialog and stops polling.
	 */
	final Dialog createResultDialog(BaseActivity ctx, final String message) {
		final View view = View.inflate(ctx, R.layout.dialog_order_result, null);
		final TextView messageView = ((TextView) view
				.findViewById(R.id.tv_dialog_order_result));
		messageView.setText(message);
		final ImageView backBt = ((ImageView) view
				.findViewById(R.id.bt_back_order_result_dialog));
		final Dialog dialog = new Dialog(ctx, R.style.dialog);
		backBt.setTag(dialog);
		dialog.setCancelable(false);
		backBt.setOnClickListener(new DismissDialogClickListener(this));
		dialog.setContentView(view);
		return dialog;
	}

	private void initHandler() {
		handler = new PayQrHandler(this);
	}
	
	
	/**
	 * Marks the program as ordered and replaces the QR image with a fixed drawable. A failure in
	 * setPaid is only logged, so the UI still updates.
	 */
	final void showPaySuccess(){
		try {
			order.getProgram().setPaid("1");
		} catch (Exception e) {
			Log2.warn("info-PayforAcitivity", e);
		}
		activity.cancelImage(order.getPosterRequest(), qrCodeView);
		qrCodeView.setImageResource(R.drawable.img_qrcode);
		progressBar.setVisibility(View.GONE);
	}

	public void show() {
		// Views are looked up only on the first call, so every other method that touches them
		// requires show to have run once.
		if (payDialog == null) {
			payDialog = new Dialog(activity, R.style.dialog);
			final View view = View.inflate(activity,
					R.layout.dialog_payfor2, null);
			payDialog.setContentView(view);
			descriptionView = ((TextView) view
					.findViewById(R.id.tv_description_dialog_payfor2));
			priceView = (TextView) view
					.findViewById(R.id.tv_q_price_dialog_payfor2);
			discountView = (TextView) view
					.findViewById(R.id.tv_q_discount_dialog_payfor2);
			qrCodeView = (ImageView) view
					.findViewById(R.id.iv_qcode_dialog_payfor2);
			progressBar = (ProgressBar) view
					.findViewById(R.id.pb_dialog_payfor2);
			payDialog.setOnDismissListener(this);
		}
		//设置显示
		descriptionView.setText(order.getTitle());
		priceView.setText(PriceFormatter.formatPrice(order.getQuarterPrice()));
		discountView.setText(PriceFormatter.formatPrice(order.getDiscountQuarterPrice()));
		// Clears the previous QR image and shows the spinner until showPaySuccess or updateQrState
		// replaces them.
		qrCodeView.setImageBitmap(null);
		progressBar.setVisibility(View.VISIBLE);
		payDialog.show();
		//关闭轮询线程
		if(pollThread!=null){
			// Stops any earlier poll thread before possibly starting a new one, so a repeated show
			// does not leave two threads polling.
			pollThread.polling=false;
			pollThread=null;
		}
		if(paid){
			// When already paid, message 102 goes straight to the handler, which shows the
			// already-bought dialog and showPaySuccess without any network request.
			Message.obtain(handler, 102,"已经订购过了!").sendToTarget();
		}else{
			// Polling starts at once, in parallel with the QR request, and does not wait for the
			// QR code to arrive.
			new OrderRequestThread(this).start();
			pollThread=new OrderPollThread(this);
			pollThread.start();
		}
	}

	/**
	 * Copies the quarter price into price and the discount quarter price into discountPrice; a
	 * null order is stored without this copying.
	 */
	public void setOrder(DetailEntity order) {
		this.order = order;
		if(this.order!=null){
			//设置价格和优惠价
			order.setPrice(order.getQuarterPrice());
			order.setDiscountPrice(order.getDiscountQuarterPrice());
		}
	}

	/**
	 * Hides the spinner in both cases; only when paid is the image also replaced with the fixed
	 * drawable.
	 */
	public void updateQrState() {
		if (paid) {
			qrCodeView.setImageResource(R.drawable.img_qrcode);
			progressBar.setVisibility(View.GONE);
		} else {
			progressBar.setVisibility(View.GONE);
		}
	}

	/**
	 * Like updateQrState, requires show to have run, since progressBar is set only there.
	 */
	public void showQrError() {
		progressBar.setVisibility(View.GONE);
		Toast.makeText(activity, "二维码获取失败,请重试!", Toast.LENGTH_LONG).show();
	}

	/**
	 * Clears polling before closing; payDialog's dismiss then fires onDismiss, which finds
	 * pollThread null and cancels the QR load.
	 */
	public void dismiss(){
		if(pollThread!=null){
			pollThread.polling=false;
			pollThread=null;
		}
		if(payDialog!=null){
			payDialog.dismiss();
		}
	}
	
	@Override
	public void onClick(View v) {
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if(pollThread!=null){
			pollThread.polling=false;
			pollThread=null;
		}
		if(qrCodeInfo!=null){
			activity.cancelImage(qrCodeInfo, qrCodeView);
		}
		
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
	}

}
