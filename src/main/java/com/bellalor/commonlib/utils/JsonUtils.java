/*
 * Wraps org.json parsing and building so callers never see a JSONException: bad input logs a
 * warning through LogUtils and yields null, or leaves the element out.
 */
package com.bellalor.commonlib.utils;

import com.ByteStringDecoder;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * description：JsonUtils
 */
public class JsonUtils {
    /**
     * Returns null when the text is not a valid JSON object, so callers must check for null before
     * use.
     */
    public static JSONObject getJSONObeject(String args) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(args);
        } catch (JSONException e) {
            LogUtils.w(ByteStringDecoder.decode(new byte[]{}, ""), e.getMessage(), true);
        }
        return jsonObject;
    }

    public  static  JSONArray  getJSONArray(String args){
        JSONArray jsonArray = null;
        try {
            jsonArray = new JSONArray(args);
        } catch (JSONException e) {
            LogUtils.w(ByteStringDecoder.decode(new byte[]{}, ""), e.getMessage(), true);
        }
        return jsonArray;
    }

    /**
     * Keys are list positions as strings, so [a, b] becomes {"0":"a","1":"b"}; an element that put
     * rejects is logged and skipped, and an empty list gives {}.
     */
    public static String getJSONString(ArrayList arr){
        JSONObject jsonObject =new JSONObject();
        for(int z=0;z<arr.size();z++){
            try {
                jsonObject.put(""+z, arr.get(z));
            } catch (JSONException e) {
                LogUtils.w(ByteStringDecoder.decode(new byte[]{}, ""), e.getMessage(), true);
            }
        }
        return jsonObject.toString();
    }
}
