/*
 * Builds HTTP requests for card-management, app-service, image and login endpoints and hands each
 * to doCall on the common client, returning whatever doCall returns. The card-management calls
 * share one pattern: they join field names and values in a fixed order into a source string, sign
 * it with EncryptionUtil.encodeWithKey(0, ...), and send that signature as "sign" beside the same
 * values in a form map. sendRequest instead takes its URL, body and Authorization header from a
 * HelpRequestInfo and picks the body type from the HTTP method.
 */
package com.dalvafen.http.api.iot;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.dalvafen.http.api.VRCamOpenApi;
import com.dalvafen.http.api.base.BaseIOTController;
import com.dalvafen.http.http.JAHttpManager;
import com.dalvafen.http.http.request.JARequestBuild;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.HelpRequestInfo;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.bravora.commonutils.utils.encryption.EncryptionUtil;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class EseeIOTController extends BaseIOTController {

	private static final String TAG = "EseeIOTController";

	@Override
	public <T extends BaseInfo> long getMobileTraffic(String iccid, String eseeId, String phone,
													  Type outType, JAResultListener<Integer, T> callback) {
		//get host
		String host = VRCamOpenApi.get4GTrafficBalanceHost();
		String url = host + "/IotCardManage/getTrafficBalance";
		// Signature source order is appBound, eseeid, iccid, phone. For eseeId "E1", an empty
		// iccid and phone "P", the source is "appBound" + bundle + "eseeidE1phoneP", and iccid is
		// left out of the map as well.
		StringBuilder sourceBuilder = new StringBuilder();
		sourceBuilder.append("appBound").append(VRCamOpenApi.REAL_APP_BUNDLE);
		if (eseeId != null) {
			sourceBuilder.append("eseeid").append(eseeId);
		} else {
			// A null eseeId becomes empty so the map below still sends an eseeid key, with the
			// same empty value that went into the signature.
			eseeId = "";
			sourceBuilder.append("eseeid").append("");
		}
		// Empty or null iccid and phone are skipped in both the signature and the map, so the two
		// always carry the same fields.
		if (!TextUtils.isEmpty(iccid)) {
			sourceBuilder.append("iccid").append(iccid);
		}
		if (!TextUtils.isEmpty(phone)) {
			sourceBuilder.append("phone").append(phone);
		}
		String sign = EncryptionUtil.encodeWithKey(0, sourceBuilder.toString());
		Map<String, Object> map = new HashMap<>();
		map.put("sign", sign);
		if (!TextUtils.isEmpty(iccid)) {
			map.put("iccid", iccid);
		}
		map.put("eseeid", eseeId);
		map.put("appBound", VRCamOpenApi.REAL_APP_BUNDLE);
		if (!TextUtils.isEmpty(phone)) {
			map.put("phone", phone);
		}
		JARequestBuild build = new JARequestBuild();
		build.setUrl(url);
		build.setEntity(map);
		return doCall(JAHttpManager.ClientTag.COMMON, build.build(), outType, callback);
	}

	@Override
	public <T extends BaseInfo> long getSelfcardAllow(String eseeId, Type outType, JAResultListener<Integer, T> callback) {
		//get host
		String host = VRCamOpenApi.get4GTrafficBalanceHost();
		String url = host + "/IotCardManage/getSelfcardAllow";
		// Unlike the other card calls, eseeId is not defaulted here; string concatenation turns a
		// null into the text "null" while the map holds null.
		String sourceBuilder = "appBound" + VRCamOpenApi.REAL_APP_BUNDLE +
				"eseeid" + eseeId;

		String sign = EncryptionUtil.encodeWithKey(0, sourceBuilder);
		Map<String, Object> map = new HashMap<>();
		map.put("sign", sign);
		map.put("appBound", VRCamOpenApi.REAL_APP_BUNDLE);
		map.put("eseeid", eseeId);
		JARequestBuild build = new JARequestBuild();
		build.setUrl(url);
		build.setEntity(map);
		return doCall(JAHttpManager.ClientTag.COMMON, build.build(), outType, callback);
	}

	@Override
	public <T extends BaseInfo> long getPackageList(String iccid, String eseeId, Type outType, JAResultListener<Integer, T> callback) {
		//get host
		String host = VRCamOpenApi.get4GTrafficBalanceHost();
		String url = host + "/IotCardManage/getCardBoughtPackageList";
		Map<String, Object> map = new HashMap<>();
		// Both ids default to empty so neither the signature nor the map carries null; this
		// signature has no appBound part and starts with eseeid.
		if (iccid == null) {
			iccid = "";
		}
		if (eseeId == null) {
			eseeId = "";
		}
		// Example: eseeId "E1" and iccid "I9" give the source "eseeidE1iccidI9".
		String sign = EncryptionUtil.encodeWithKey(0, "eseeid" + eseeId + "iccid" + iccid);
		map.put("sign", sign);
		map.put("iccid", iccid);
		map.put("eseeid", eseeId);
		JARequestBuild build = new JARequestBuild();
		build.setUrl(url);
		build.setEntity(map);
		return doCall(JAHttpManager.ClientTag.COMMON, build.build(), outType, callback);
	}

	@Override
	public <T extends BaseInfo> long getOtherCardImg(String methodName, String appName, Type outType, JAResultListener<Integer, T> callback) {

		//get host
		String host = VRCamOpenApi.getHostName();
		String url = host + "/app_adv/shopimg";
		Map<String, Object> map = new HashMap<>();
		map.put("method", methodName);
		map.put("app_bound", appName);
		JARequestBuild build = new JARequestBuild();
		build.setUrl(url);
		build.setEntity(map);
		return doCall(JAHttpManager.ClientTag.COMMON, build.build(), outType, callback);
	}

	@Override
	public <T extends BaseInfo> long unLockCard(String iccid, String eseeId, Type outType, JAResultListener<Integer, T> callback) {

		//get host
		String host = VRCamOpenApi.get4GTrafficBalanceHost();
		String url = host + "/IotCardManage/setToActive";
		Map<String, Object> map = new HashMap<>();
		if (iccid == null) {
			iccid = "";
		}
		if (eseeId == null) {
			eseeId = "";
		}

		// Same fields as getPackageList but prefixed with appBound, and the map carries appBound
		// too.
		String sourceBuilder = "appBound" + VRCamOpenApi.REAL_APP_BUNDLE +
				"eseeid" + eseeId + "iccid" + iccid;

		String sign = EncryptionUtil.encodeWithKey(0, sourceBuilder);
		map.put("sign", sign);
		map.put("iccid", iccid);
		map.put("eseeid", eseeId);
		map.put("appBound", VRCamOpenApi.REAL_APP_BUNDLE);
		JARequestBuild build = new JARequestBuild();
		build.setUrl(url);
		build.setEntity(map);
		return doCall(JAHttpManager.ClientTag.COMMON, build.build(), outType, callback);
	}

	@Override
	public <T extends BaseInfo> long sendRequest(HelpRequestInfo info, String realUrl, boolean isPostUrl,
												 String method, byte[] data, Type outType, JAResultListener<Integer, T> callback) {
		String url = info.getUrl();
		JARequestBuild build = new JARequestBuild();

		// Branches are tested in order and method is compared case-sensitively, so it must be
		// non-null, and only lowercase "post" or "get" select those paths; any other value, such
		// as "put", reaches the last branch. Only the upload case appends realUrl to the base URL
		// and sends data as the raw body; otherwise realUrl and data are not used.
		if (isPostUrl && method.equals("post")) {
			url = url + realUrl;
			build.setImageEntity(data);
		} else if (!isPostUrl && method.equals("post")) {
			//需要使用gson将请求参数转成json
			String json = new Gson().toJson(info.getRequiredParams());
			build.setEntity(json);
		} else if (method.equals("get")) {
			// GET requests get no body, so the required params are not sent on this path.
			build.setGet();
		} else {
			//需要使用gson将请求参数转成json
			String json = new Gson().toJson(info.getRequiredParams());
			build.setEntityForPut(json);
		}

		//添加请求的url
		build.setUrl(url);
		//将认证数据添加到请求里面
		build.setHeader("Authorization", info.getHeaders().getAuthorization());

		return doCall(JAHttpManager.ClientTag.COMMON, build.build(), outType, callback);
	}

	@Override
	public <T extends BaseInfo> long getAppServices(String accessToken, int companyId,
													String area, Type type, JAResultListener<Integer, T> callback) {
		//get host
		String host = VRCamOpenApi.getHostName();
		String url = host + "/NewAppApi/SaasApi/getAppService";
		Map<String, Object> map = new HashMap<>();
		// Sent unsigned; companyId goes into the map boxed as an Integer.
		map.put("accessToken", accessToken);
		map.put("appBundle", VRCamOpenApi.REAL_APP_BUNDLE);
		map.put("companyId", companyId);
		map.put("area", area);
		JARequestBuild build = new JARequestBuild();
		build.setUrl(url);
		build.setEntity(map);
		return doCall(JAHttpManager.ClientTag.COMMON, build.build(), type, callback);
	}


	@Override
	public <T extends BaseInfo> long loginDianJiang(String appHost, String appKey, String keyType,
													String accountToken, String code,
													Type outType, JAResultListener<Integer, T> callback) {
		//get host
		String host = appHost;

		String url = host + "/openapi/2020-07/login_or_register";
		JARequestBuild build = new JARequestBuild();
		build.setUrl(url);
		build.setHeader("Access-Token", appKey);

		Map<String, Object> map = new HashMap<>();
		map.put("contact_type", keyType);
		// keyType is sent as contact_type and also picks the field name: "email" puts accountToken
		// under email, any other value under phone. keyType must be non-null.
		if(keyType.equals("email")){
			map.put("email", accountToken);
		}else {
			map.put("phone", accountToken);
		}
		build.setEntity(map);
		Log.e(TAG, "loginDianJiang: ----------------------");
		return doCall(JAHttpManager.ClientTag.COMMON, build.build(), outType, callback);
	}
}
