/*
 * Describes one cloud-stored recording addressed by an m3u8 path, on top of RecordInfo's interval
 * handling. The thumbnail and a signed playback URL are fetched lazily through a bound
 * CloudOperator, each guarded by an in-flight flag, and the signed URL is reused for five minutes.
 * Start and end times prefer the local yyyyMMddHHmmss strings, shifted by the default zone's
 * offsets, over the interval.
 */
package com.dalvafen.bussiness.pojo;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.dalvafen.bussiness.bus.BusCallback;
import com.dalvafen.bussiness.device.cloud.CloudEventProperty;
import com.dalvafen.bussiness.device.cloud.CloudOperator;
import com.bravora.commonutils.utils.Interval;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class CloudRecordInfo extends RecordInfo implements CloudEventProperty {
    /**
     * 300 seconds; getUrl multiplies by 1000 and compares against milliseconds since signing.
     */
    public final static int SIGNED_EXPIRED_TIME_IN_SEC = 5 * 60;

    @Expose
    private int mTokenPrefix;
    @Expose
    private String mM3U8Path;
    @Expose
    private int mCloudType;

    @Expose
    private String mDate;

    private String mThumbnail;
    private String mSignedContent;
    private long mSignedTime;

    private CloudOperator mCloudOperator;
    private boolean mIsGettingThumb;
    private boolean mIsSigning;
    private final SimpleDateFormat mDateFormat;

    public CloudRecordInfo(String path, Interval interval, int type, int cloudType) {
        super(interval, type);
        mM3U8Path = path;
        mCloudType = cloudType;

        // YYYYMMDDHHMMSS
        mDateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
    }

    /**
     * Until an operator is bound, getThumbnail and getUrl start no requests, and getUrl answers
     * only from a still-valid cached signature.
     */
    public void bindOperator(CloudOperator operator) {
        mCloudOperator = operator;
    }

    public void setTokenPrefix(int prefix) {
        mTokenPrefix = prefix;
    }

    @Override
    public int getTokenPrefix() {
        return mTokenPrefix;
    }

    public void setThumbnail(String thumb) {
        mThumbnail = thumb;
    }

    @Override
    public String getThumbnail() {
        // Returns whatever is cached right away, so the fetched value appears only on a later
        // call. The picture path swaps folder and extension: ".../m3u8/a.m3u8" becomes
        // ".../pic/a.jpg".
        if (mThumbnail == null && mCloudOperator != null && !mIsGettingThumb) {
            mIsGettingThumb = true;
            final String picPath = mM3U8Path.replace("/m3u8/", "/pic/")
                    .replace(".m3u8", ".jpg");
            mCloudOperator.getThumbnail(mCloudType, mTokenPrefix, picPath, new BusCallback<String>() {
                @Override
                public void onDataAvailable(int code, String thumb, IOException e) {
                    // The flag is cleared and the result stored even when it is null, which lets a
                    // later call try again.
                    mIsGettingThumb = false;
                    mThumbnail = thumb;
                }
            });
        }

        return mThumbnail;
    }

    @Override
    public String getPath() {
        return mM3U8Path;
    }

    @Override
    public int getCloudType() {
        return mCloudType;
    }

    @Override
    public void getUrl(final BusCallback<String> callback) {
        if (mSignedContent != null) {
            // A signature younger than 300000 ms is handed back synchronously with code 0; an
            // older one is dropped and re-signed.
            if (System.currentTimeMillis() - mSignedTime < SIGNED_EXPIRED_TIME_IN_SEC * 1000) {
                if (callback != null) {
                    callback.onDataAvailable(0, mSignedContent, null);
                }
                return;
            }

            mSignedContent = null;
        }
        if (mCloudOperator != null && !mIsSigning) {
            mIsSigning = true;
            mCloudOperator.signContent(mCloudType, mTokenPrefix, mM3U8Path,
                    new BusCallback<String>() {
                        @Override
                        public void onDataAvailable(int code, String data, IOException e) {
                            // Time and content are stored whatever the code, so a null result
                            // makes the next call sign again.
                            mSignedTime = System.currentTimeMillis();
                            mSignedContent = data;
                            mIsSigning = false;

                            if (callback != null) {
                                callback.onDataAvailable(code, data, e);
                            }
                        }
                    });
        }
    }

    @Override
    public String getDate() {
        if (mDate == null) {
            // Takes the fifth '/'-separated part; a leading slash yields an empty first part, so
            // "/a/b/c/D/f.m3u8" gives "D". The path needs at least five parts.
            mDate = mM3U8Path.split("/")[4];
        }
        return mDate;
    }

    @Override
    public CloudRecordInfo cloneSelf() {
        // Only type and time points come from the parent clone; token prefix, operator, thumbnail,
        // signature, local times and index are not carried over. Points go back in through
        // addTimePoint, which drops any not strictly inside the interval.
        RecordInfo parent = super.cloneSelf();
        List<Integer> nodes = parent.getTimePoints();

        CloudRecordInfo info = new CloudRecordInfo(mM3U8Path, getTimeInterval(),
                parent.getType(), mCloudType);
        if (nodes != null && !nodes.isEmpty()) {
            for (int i = 0; i < nodes.size(); i++) {
                info.addTimePoint(i, nodes.get(i));
            }
        }
        return info;
    }

    @Override
    public int getStartTime() {
        String localStartTime = getLocalStartTime();
        if (!TextUtils.isEmpty(localStartTime)) {
            try {
                // The parser uses the default zone, so date is the true instant; adding the raw
                // offset and that date's DST offset gives local wall-clock seconds counted as if
                // UTC, e.g. +28800 in a UTC+8 zone without DST. Empty or unparseable strings fall
                // back to the interval.
                Date date = mDateFormat.parse(localStartTime);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                int zoneOffset = calendar.get(Calendar.DST_OFFSET);
                long daylightTime = date.getTime() + TimeZone.getDefault().getRawOffset() + zoneOffset;
                return (int) (daylightTime / 1000);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return super.getStartTime();
    }

    @Override
    public void reduceStartTime() {
        // The base tries Integer.parseInt on the local start; a 14-digit yyyyMMddHHmmss value
        // exceeds int range, so it decrements the interval's left edge instead.
        super.reduceStartTime();
    }


    @Override
    public int getEndTime() {
        String localEndTime = getLocalEndTime();
        if (!TextUtils.isEmpty(localEndTime)) {
            try {
                // Same conversion as getStartTime, falling back to the interval end.
                Date date = mDateFormat.parse(localEndTime);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                int zoneOffset = calendar.get(Calendar.DST_OFFSET);
                long daylightTime = date.getTime() + TimeZone.getDefault().getRawOffset() + zoneOffset;
                return (int) (daylightTime / 1000);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return super.getEndTime();
    }
}
