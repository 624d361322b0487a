/*
 * Builds pay-server request URLs and parses the server's JSON replies to track whether a product
 * has been bought. startPayCheck starts a PayThread, which calls pollPayStatus; that polls the
 * ispay endpoint and reports the outcome to a Handler as message 100, 101 or 104. queryPayStatus
 * asks the server by user and product instead. markPaid writes the paid state onto the
 * DetailEntity's list, items and program, and isPaid reads it back. Replies are read into a
 * KeyValue with res as key and reason as value, each becoming 无 when absent.
 */
package com.zalrevia.ott.util.pay;

import android.os.Handler;
import android.os.Message;

import com.zalrevia.ott.api.AppConfig;
import com.zalrevia.ott.model.DetailEntity;
import com.zalrevia.ott.model.KeyValue;
import com.zalrevia.ott.model.ListHolder;
import com.zalrevia.ott.model.QrcodeEntity;
import com.zalrevia.ott.util.download.ThreadSleeper;
import com.zalrevia.ott.util.log.Log2;
import com.zalrevia.ott.util.support.HttpUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PayUtils{


	private static String	logTag	= "info-aliPayfor";

	// 获取二维码
	public static String buildQrCodeUrl(DetailEntity info, String outTradeNo) throws UnsupportedEncodingException	{

		// uid, platform, vendor, version and dpi are appended unencoded, so they must already be
		// URL-safe.
		StringBuffer qrcodeUrlBuilder = new StringBuffer();
		qrcodeUrlBuilder.append("http://pay.example:19090/ottthreepoint").append("/qrcode.htm").append("?");
		qrcodeUrlBuilder.append("uid=").append(AppConfig.uid).append("&");
		qrcodeUrlBuilder.append("platform=").append(AppConfig.platform).append("&");
		qrcodeUrlBuilder.append("vendor=").append(AppConfig.vendor).append("&");
		qrcodeUrlBuilder.append("version=").append(AppConfig.version).append("&");
		qrcodeUrlBuilder.append("channel=").append("demo_channel").append("&");
		qrcodeUrlBuilder.append("dpi=").append(AppConfig.dpi).append("&");
		// productType 1 sends the id as packageId and 2 sends it as productId; any other value
		// throws a RuntimeException before the URL is returned.
		if (info.getProductType() == 1) {
			qrcodeUrlBuilder.append("packageId=");
		} else if (info.getProductType() == 2) {
			qrcodeUrlBuilder.append("productId=");
		} else {
			throw new RuntimeException("未知订购产品种类");
		}

		qrcodeUrlBuilder.append(info.getProductId()).append("&");
		// A null payType leaves the parameter out entirely rather than sending it empty.
		if (info.getPayType() != null) {
			qrcodeUrlBuilder.append("payType=").append(info.getPayType()).append("&");
		}
		// Description, order serial, title and discount price are UTF-8 URL-encoded, and
		// URLEncoder.encode throws NullPointerException on a null value, so all four must be
		// non-null.
		qrcodeUrlBuilder.append("packageName=").append(URLEncoder.encode(info.getDescription(), "UTF-8")).append("&");
		qrcodeUrlBuilder.append("order_serial=").append(URLEncoder.encode(outTradeNo,"UTF-8")).append("&");
		qrcodeUrlBuilder.append("packageDesc=").append(URLEncoder.encode(info.getTitle(), "UTF-8")).append("&");
		qrcodeUrlBuilder.append("price=").append(URLEncoder.encode(info.getDiscountPrice(), "UTF-8"));

		return qrcodeUrlBuilder.toString();
	}

	// 判断是否支付的接口
	public static String buildIsPayUrl(String outTradeNo){
		StringBuffer buffer = new StringBuffer();
		buffer.append("http://pay.example:19090/ottthreepoint").append("/ispay.htm").append("?");
		buffer.append("uid=").append(AppConfig.uid).append("&");
		buffer.append("platform=").append(AppConfig.platform).append("&");
		buffer.append("vendor=").append(AppConfig.vendor).append("&");
		buffer.append("channel=").append("demo_channel").append("&");
		// The order serial is appended as-is, so it must contain no reserved URL characters.
		buffer.append("order_serial=").append(outTradeNo);
		return buffer.toString();
	}

	/** 开始一个自动查询是否支付成功的线程 */
	public static void startPayCheck(DetailEntity info, Handler handler,String order_serial) {
		// Returns at once; the result arrives later on the handler's thread as message 100, 101 or
		// 104 sent by pollPayStatus.
		PayThread payThread = new PayThread(info, handler,order_serial);
		payThread.start();
	}
	
	/** 输入json字符串，解析成KeyValue */
	public static void fillResultFromJson(KeyValue result , String json ) throws JSONException{
		// Fills the caller's KeyValue in place. A body that is not a JSON object throws
		// JSONException, while a missing reason or res only becomes 无.
		JSONObject object = new JSONObject(json);
		try {
			result.setValue(object.getString("reason"));
		} catch (Exception e) {
			result.setValue("无");
		}
		try {
			result.setKey(object.getString("res"));
		} catch (Exception e) {
			result.setKey("无");
		}
	}
	
	/** 判断某产品是否支付过 */
	public static boolean isPaid(DetailEntity info) {
		// Example: 3 items all flagged hasMore sets the list's flag and returns true; 2 of 3
		// flagged leaves the list's own earlier flag to decide. A null list returns false.
		boolean hasPay = false;
		if ( info.getList()!= null ) {
			if (info.getList().getItems()!=null && info.getList().getItems().size() !=0) {
				int product_size=info.getList().getItems().size();
				int product_num=0;
				for (ListHolder listHolder :(ArrayList<ListHolder>) info.getList().getItems()) {
					if (listHolder.isHasMore()) {
						product_num++;
					}
				}
				if (product_num==product_size) {
					info.getList().setHasMore(true);
				}
			}
			if ( info.getList().isHasMore() == true ) {
				hasPay = true;
			}	
		}
		return hasPay;
	}
	
	/** 查询某个产品是否支付过，如果支付过会把产品对象相关属性设为true */
	public static boolean queryPayStatus(DetailEntity info, KeyValue result) {
		// Asks isPayByUserId for this uid and product, making up to 5 tries 2 s apart. A
		// caller-given result is filled in place so the caller sees res and reason; with null, a
		// local KeyValue is used and the caller sees nothing.
		boolean hasPay = false;
		StringBuffer buffer = new StringBuffer();
		buffer.append("http://pay.example:19090/ottthreepoint").append("/isPayByUserId.htm").append("?");
		buffer.append("uid=").append(AppConfig.uid).append("&");
		buffer.append("platform=").append(AppConfig.platform).append("&");
		buffer.append("vendor=").append(AppConfig.vendor).append("&");
		buffer.append("version=").append(AppConfig.version).append("&");
		buffer.append("channel=").append("demo_channel").append("&");
		buffer.append("dpi=").append(AppConfig.dpi).append("&");
		if (info.getProductType() == 1) {
			buffer.append("packageId=");
		} else if (info.getProductType() == 2) {
			buffer.append("productId=");
		} else {
			throw new RuntimeException("未知订购产品种类");
		}
		buffer.append(info.getProductId());
		String statusUrl = buffer.toString();
		// The unknown-type exception above is thrown before this try, so it reaches the caller,
		// while failures in here are only logged.
		try {
			if ( result == null ) {
				String response = HttpUtil.httpGetWithRetry(statusUrl, "info-verifyOrder", 5, 2000);
				result = parseResult(response);
			} else {
				String response = HttpUtil.httpGetWithRetry(statusUrl, "info-verifyOrder", 5, 2000);
				fillResultFromJson(result, response);
			}
			// A res parsing to an integer above 0 marks the entity paid. A non-numeric res such as
			// 无, an unparsable reply or a null response throws inside the try and gives false.
			if (Integer.valueOf(result.getKey()) > 0) {
				markPaid(info);
				hasPay = true;
			}
		} catch (Exception e) {
			Log2.error("info-verifyOrder", e);
		}
		return hasPay;
	}

	/** 输入json字符串，解析成KeyValue */
	public static KeyValue parseResult(String json) throws JSONException {
		// Same parsing as fillResultFromJson, but into a new KeyValue.
		KeyValue kv = new KeyValue();
		JSONObject object = new JSONObject(json);
		try {
			kv.setValue(object.getString("reason"));
		} catch (Exception e) {
			kv.setValue("无");
		}
		try {
			kv.setKey(object.getString("res"));
		} catch (Exception e) {
			kv.setKey("无");
		}
		return kv;
	}
	
	/**
	 * Sets every marker isPaid reads: the list's hasMore, each item's hasMore, and the program's
	 * paid field set to "1". A null list or program is skipped.
	 */
	public static void markPaid(DetailEntity info) {
		if (info.getList() != null) {
			info.getList().setHasMore(true);
			ArrayList<ListHolder> category = info.getList().getItems();
			if (null != category && !category.isEmpty()) {
				for (ListHolder listHolder : category) {
						listHolder.setHasMore(true);
				}
			}
		}
		if (null != info.getProgram()) {
			info.getProgram().setPaid("1");
		}			
	}
	
	/**
	 * A missing uid or qrcodeUrl throws JSONException to the caller; the fail reason is read under
	 * the key failReaon and defaults to 无, and a missing packageId is only logged, leaving that
	 * field unset.
	 */
	public static QrcodeEntity parseQrCodeResult(String httpResponse) throws JSONException {
		String tagString = "info-payfor-Two-dimensional-code";
		QrcodeEntity qrcodeEntity = new QrcodeEntity();
		JSONObject jsonObject;
		jsonObject = new JSONObject(httpResponse);
		qrcodeEntity.setUid(jsonObject.getString("uid"));
		qrcodeEntity.setQrcodeUrl(jsonObject.getString("qrcodeUrl"));
		try {
			qrcodeEntity.setFailReason(jsonObject.getString("failReaon"));
		} catch (Exception e) {
			qrcodeEntity.setFailReason("无");
		}
		try{
			qrcodeEntity.setPackageId(jsonObject.getString("packageId"));
		}catch(Exception e){
			Log2.error(tagString,e);
		}
		return qrcodeEntity;
		
	}
	
	
     /**
      * Each GET itself tries twice, 1 s apart, and the loop repeats up to 5 times while res is
      * "2". Example: replies 2, 2, 1 end after the third pass with message 100; five replies of 2
      * end with message 104.
      */
     static void pollPayStatus(DetailEntity info, Handler handler, String outTradeNo) {
		String payStatusUrl = buildIsPayUrl(outTradeNo);
		KeyValue kv = new KeyValue();
		int count = 0;
		do {
			count++;
			try {
				String response = HttpUtil.httpGetWithRetry(payStatusUrl, logTag, 2, 1000);
				fillResultFromJson(kv,response);
				// A failed request or parse jumps past this sleep, so that pass repeats without
				// the 2 s pause.
				ThreadSleeper.sleep(2000L);
			} catch (Exception e) {
			}
		} while ( "2".equals(kv.getKey())  && count < 5);
		// res "1" marks the entity paid and sends 100, "0" sends 101, and anything else sends 104;
		// each message carries the reason as obj.
		if ( "1".equals(kv.getKey()) ) {
			markPaid(info);
			Message.obtain(handler, 100, kv.getValue()).sendToTarget();
		} else if ( "0".equals(kv.getKey()) ) {
			Message.obtain(handler, 101, kv.getValue()).sendToTarget();
		} else {
			Message.obtain(handler, 104, kv.getValue()).sendToTarget();
		}
	}
     
     
	
}
