/*
 * Builds the signed query for the cloud API. setParams stores the signing key, user id and vendor
 * id in static fields read by commonParams and buildSignedQuery, so it must run first.
 * buildSignedQuery merges in the common parameters, sorts the keys and writes URL-encoded
 * key=value& pairs. It then appends sign, the MD5 of every key and raw value in that order
 * followed by the key.
 */
package com.zalrevia.ott.util.self;

import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SignUtils {
	protected static String signKey = null;
	protected static String userId = null;
	protected static String vendorId = null;
    protected static String md5(String t) {
        StringBuilder stringBuilder = null;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            byte[] data = messageDigest.digest(t.getBytes());
            stringBuilder = new StringBuilder(data.length * 2);
     
            for (byte b : data) {
                // Bytes below 0x10 get a leading zero so each byte gives two hex digits, e.g. 0x0a
                // becomes "0a", for a 32-character digest.
                if ((b & 0xff) < 0x10)
                    stringBuilder.append("0");
     
                stringBuilder.append(Integer.toHexString(b & 0xff));
            }
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("Huh, MD5 should be supported?", e);
        }
        return stringBuilder.toString();
    }
    
    protected static String buildSignedQuery(Map paramsMap) {
    	// Common keys overwrite same-named keys in paramsMap, which is changed in place.
    	paramsMap.putAll(commonParams());
		StringBuffer signQuery=new StringBuffer();
        List<String> keys = new ArrayList<String>(paramsMap.keySet());
     	Collections.sort(keys);
     	StringBuffer signSource=new StringBuffer();
     	try {
	    	// Sorted order for the common keys is cf, format, sdkversion, uu, ver, vu; the
	    	// signature uses raw values, the query encoded ones.
	    	for(String k: keys) {
	    		String value=(String)paramsMap.get(k);
	    		signSource.append(k).append(value);
	    		// A null value, such as an unset userId, makes encode throw; the catch ends the
	    		// loop, so later keys are left out of both strings.
	    		String encodedValue=URLEncoder.encode(value,"utf-8");
	    		signQuery.append(k).append("=").append(encodedValue).append("&");
	    	}
     	} catch (Exception e) {
     		e.printStackTrace();
     	}
     	// sign 参数为排序后的参数串加上 signKey 计算出的签名
     	String sign = SignUtils.md5(signSource.append(signKey).toString());
    	signQuery.append("sign").append("=").append(sign);
     	return signQuery.toString();
    }
    
    protected static Map commonParams(){
    	Date date=new Date();
    	long currentTime=date.getTime();
    	Map commonParams=new HashMap();
    	commonParams.put("uu", userId);
    	commonParams.put("vu", vendorId);
    	commonParams.put("cf", "ios");
    	commonParams.put("format", "json");
    	commonParams.put("ver", "2.0");
    	commonParams.put("sdkversion", "1.01");
    	return commonParams;
    }
    
    public static void setParams(String skey,String uid,String vid){
    	signKey=skey;
    	userId=uid;
    	vendorId=vid;
    }
    
}
