/*
 * Collects URL, headers, query parameters, a tag and one kind of body, and turns them into an
 * OkHttp Request in build(). Query and form maps keep insertion order and accumulate across calls.
 * The other body setters overwrite. When several bodies are set, build() picks only one by a fixed
 * precedence. The tag it sets is what JAHttpManager uses to track and cancel the call.
 */
package com.dalvafen.http.http.request;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * 请求构造：setEntityForGET 的参数加到 URL 的查询串，setEntity(Map) 作为表单 POST，
 * setEntity(String) 作为 JSON POST，setEntityForPut 作为 JSON PUT，setImageEntity 作为图片 POST。
 * 设置顺序不限，build 时才组装。未调用 setTag 时使用一个进程内唯一的 Long 作为 tag，
 * JAHttpManager.removeCall 靠它取消请求。
 */
public class JARequestBuild {

    /**
     * Seeded from the clock at class load and incremented atomically, so tags never repeat within
     * a process. The first tag is the seed plus one.
     */
    private static final AtomicLong sTagSeed = new AtomicLong(System.currentTimeMillis());

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final MediaType IMAGE = MediaType.parse("image/jpeg");

    private String mUrl;
    private Object mTag;
    private boolean mGet;
    private final Map<String, String> mHeaders = new LinkedHashMap<>();
    private final Map<String, Object> mQuery = new LinkedHashMap<>();
    /**
     * Created lazily, so null means no form body was requested.
     */
    private Map<String, Object> mForm;
    private String mJson;
    private String mPutJson;
    private byte[] mImage;

    /**
     * 每次调用生成一个新的请求 tag。
     */
    public static long newTag() {
        return sTagSeed.incrementAndGet();
    }

    public JARequestBuild setUrl(String url) {
        mUrl = url;
        return this;
    }

    public JARequestBuild setTag(Object tag) {
        mTag = tag;
        return this;
    }

    public JARequestBuild setHeader(String key, String value) {
        mHeaders.put(key, value);
        return this;
    }

    public JARequestBuild setGet() {
        mGet = true;
        return this;
    }

    public JARequestBuild setEntityForGET(Map<String, ?> params) {
        if (params != null) {
            mQuery.putAll(params);
        }
        return this;
    }

    public JARequestBuild setEntity(Map<String, ?> params) {
        if (params != null) {
            if (mForm == null) {
                mForm = new LinkedHashMap<>();
            }
            mForm.putAll(params);
        }
        return this;
    }

    public JARequestBuild setEntity(String json) {
        mJson = json;
        return this;
    }

    public JARequestBuild setEntityForPut(String json) {
        mPutJson = json;
        return this;
    }

    public JARequestBuild setImageEntity(byte[] image) {
        mImage = image;
        return this;
    }

    public Request build() {
        // HttpUrl.get throws IllegalArgumentException for a null or malformed URL, so setUrl must
        // come before build.
        HttpUrl url = HttpUrl.get(mUrl);
        if (!mQuery.isEmpty()) {
            HttpUrl.Builder urlBuilder = url.newBuilder();
            for (Map.Entry<String, Object> entry : mQuery.entrySet()) {
                // Null values are skipped: {"a":1,"b":null} adds only a=1. Other values use
                // String.valueOf.
                if (entry.getValue() != null) {
                    urlBuilder.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
            url = urlBuilder.build();
        }

        Request.Builder builder = new Request.Builder().url(url);
        for (Map.Entry<String, String> header : mHeaders.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        // A fresh tag is drawn on every build without setTag, so building the same builder twice
        // gives two different tags.
        builder.tag(mTag != null ? mTag : newTag());

        // Precedence is GET, then PUT JSON, then image, then JSON POST, then form POST. setGet
        // discards any body that was set. With nothing set, the OkHttp builder's default method,
        // GET, is used.
        if (mGet) {
            builder.get();
        } else if (mPutJson != null) {
            builder.put(RequestBody.create(JSON, mPutJson));
        } else if (mImage != null) {
            builder.post(RequestBody.create(IMAGE, mImage));
        } else if (mJson != null) {
            builder.post(RequestBody.create(JSON, mJson));
        } else if (mForm != null) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, Object> entry : mForm.entrySet()) {
                if (entry.getValue() != null) {
                    form.add(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
            // If every form value was null, an empty form body is still POSTed.
            builder.post(form.build());
        }
        return builder.build();
    }
}
