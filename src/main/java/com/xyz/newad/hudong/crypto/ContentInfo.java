/*
 * Wraps an ad creative's JSON object so it can be read from text and written back; parse and
 * toJson are the only ways in and out.
 */
package com.xyz.newad.hudong.crypto;

import org.json.JSONObject;

/**
 * 广告素材内容（标题、图片等字段），原样保存服务端下发的 JSON 对象
 */
public final class ContentInfo {
    private JSONObject fields;

    /** 空文本或不是 JSON 对象时返回 null */
    public static ContentInfo parse(String json) {
        if (AdBean.isEmpty(json)) return null;
        try {
            ContentInfo info = new ContentInfo();
            // Malformed text or text that is not a JSON object throws here and is caught below, so
            // callers only ever see null on failure.
            info.fields = new JSONObject(json);
            return info;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String toJson(ContentInfo contentInfo) {
        if (contentInfo == null) return null;
        return contentInfo.fields.toString();
    }
}
