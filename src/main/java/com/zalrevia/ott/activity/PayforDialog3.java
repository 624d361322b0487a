/*
 * Shows a subscription screen with the order's title, monthly and quarterly prices, two order
 * buttons and a "more" button. The order is taken from MyApp when the screen opens, so it must be
 * stored just before launch and can only be read once. Focus moves a highlight image between the
 * buttons. Order clicks report an event and, if the order is already paid, post message 102 to the
 * handler. A payment result in onActivityResult either starts PayUtils.startPayCheck or posts
 * message 101 with the server's text. createResultDialog builds a non-cancelable dialog for
 * showing such results.
 */
package com.zalrevia.ott.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrevia.ott.base.BaseActivity;
import com.zalrevia.ott.bbaqjy.R;
import com.zalrevia.ott.model.DetailEntity;
import com.zalrevia.ott.util.pay.PayUtils;
import com.zalrevia.ott.util.self.EventTracker;
import com.zalrevia.ott.util.self.PriceFormatter;
import com.zalrevia.ott.util.support.PackageUtil;
import com.zalrevia.ott.util.toast.DialogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class PayforDialog3 extends BaseActivity implements View.OnClickListener,
		View.OnFocusChangeListener {
	/**
	 * Is non-null whenever the click, result and dialog code runs, because initViews finishes the
	 * activity when no order was waiting.
	 */
	private DetailEntity order;

	private boolean enabled = true;

	private boolean paying = false;

	private TextView descriptionView;

	private TextView qPriceView;

	private TextView qDiscountView;

	private TextView mPriceView;

	private TextView mDiscountView;

	private String amount = "0";

	private String orderNo = "";

	private String token = "";

	private int resultCode = -1;

	private String subject = "";

	private String body = "";

	private String notifyUrl = "";

	private String sign = "";

	private String callbackUrl = null;

	ProgressDialog progressDialog;

	private Handler handler;

	@Override
	public void onNetConnected() {
	}

	@Override
	public void onNetDisconnected() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_payfor);
		initViews();
	}

	/**
	 * Besides wiring the views, this takes the pending order; without one the dialog closes.
	 */
	private void initViews() {
		order = ((MyApp) getApplication()).takeOrderInfo();
		if (order == null) {
			// Recreated after the order was taken: there is nothing to show.
			finish();
			return;
		}

		// The handler is only created once an order is present. Message 101 and message 102 are
		// both sent to it.
		handler = new PayforDialog3Handler(this);

		Button qOrder = (Button) findViewById(R.id.bt_q_order_dialog_payfor);
		qOrder.setOnClickListener(this);
		qOrder.setOnFocusChangeListener(this);
		// Each button's tag is the ImageView that onFocusChange lights up, so every button wired
		// to this listener needs an ImageView tag.
		qOrder.setTag(findViewById(R.id.iv_q_dialog_payfor));

		Button mOrder = (Button) findViewById(R.id.bt_m_order_dialog_payfor);
		mOrder.setOnClickListener(this);
		mOrder.setOnFocusChangeListener(this);
		mOrder.setTag(findViewById(R.id.iv_m_dialog_payfor));

		Button more = (Button) findViewById(R.id.bt_more_dialog_payfor);
		more.setOnClickListener(this);
		more.setOnFocusChangeListener(this);
		more.setTag(findViewById(R.id.iv_more_dialog_payfor));

		descriptionView = (TextView) findViewById(R.id.tv_description_dialog_payfor);
		qPriceView = (TextView) findViewById(R.id.tv_q_price_dialog_payfor);
		qDiscountView = (TextView) findViewById(R.id.tv_q_discount_dialog_payfor);
		mPriceView = (TextView) findViewById(R.id.tv_m_price_dialog_payfor);
		mDiscountView = (TextView) findViewById(R.id.tv_m_discount_dialog_payfor);

		descriptionView.setText(order.getTitle());

		qPriceView.setText(PriceFormatter.formatPrice(order.getQuarterPrice()));
		qDiscountView.setText(PriceFormatter.formatPrice(order.getDiscountQuarterPrice()));

		// The monthly price fields come from monthPrice and subtitle, and the quarterly ones from
		// quarterPrice and discountQuarterPrice, as mapped here.
		mPriceView.setText(PriceFormatter.formatPrice(order.getMonthPrice()));
		mDiscountView.setText(PriceFormatter.formatPrice(order.getSubtitle()));
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.bt_more_dialog_payfor:
			// The dialog pointing users to the app store is shown whenever the install state of
			// that package is anything other than 1.
			if (1 != PackageUtil.getInstallState(this, "com.zalrevia.ott")) {
				DialogUtil.show(this, "请到应用商店下载儿童王国，更多精彩!");
			}
			break;
		case R.id.bt_m_order_dialog_payfor:
		case R.id.bt_q_order_dialog_payfor:
			// The event is reported for both order buttons before the paid check runs.
			EventTracker
					.reportEvent(this, "1", "enter_order_count");

			if (PayUtils.isPaid(order)) {
				// Sends what 102, with the message string as obj, to PayforDialog3Handler.
				Message.obtain(handler, 102,
						"102用户已经订购!").sendToTarget();
				break;
			}

			break;
		default:
			break;
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		ImageView img = (ImageView) v.getTag();
		if (hasFocus) {
			img.setImageResource(R.drawable.selected_bg_payfor_dialog);
		} else {
			// Clears the highlight by setting a null bitmap.
			img.setImageBitmap(null);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null result Intent, as when the launched screen returns none, is ignored.
		if (data == null) {
			return;
		} else {
			String res = data.getStringExtra("payCashResult");
			try {
				JSONObject jsonObject = new JSONObject(res);
				// "N000000" starts the payment check with the order, the handler and callbackUrl.
				if (jsonObject.getString("code").equals("N000000")) {
					PayUtils.startPayCheck(order, handler, callbackUrl);
				} else if (jsonObject.getString("code").equals(
						"E000014")) {
					Message.obtain(handler, 101,
							jsonObject.getString("message")).sendToTarget();
				} else {
					Message.obtain(handler, 101,
							jsonObject.getString("message")).sendToTarget();
				}
			} catch (JSONException e) {
				Log.i("PayforActivity_pengboshi_token", e.getMessage());
				e.printStackTrace();
			}
		}
	}

	/**
	 * The confirm ImageView carries the dialog as its tag so FinishDialogClickListener can reach
	 * it. The dialog cannot be dismissed with Back. The listener is built with this activity
	 * rather than the activity argument.
	 */
	protected Dialog createResultDialog(final BaseActivity activity,
			String msg) {
		View view = View.inflate(activity, R.layout.dialog_order_result, null);
		TextView message = (TextView) view
				.findViewById(R.id.tv_dialog_order_result);
		message.setText(msg);
		ImageView confirm = (ImageView) view
				.findViewById(R.id.bt_back_order_result_dialog);
		Dialog dialog = new Dialog(activity, R.style.dialog);
		confirm.setTag(dialog);
		dialog.setCancelable(false);
		confirm.setOnClickListener(new FinishDialogClickListener(this));
		dialog.setContentView(view);
		return dialog;
	}
}
