/*
 * Singleton that sends a statistics log with a device's id and model. It remembers the last model
 * sent per device, in memory, so repeated calls for an unchanged model send nothing. All methods
 * are synchronized on the one instance.
 */
package com.bravora.modulemain.helper;

import android.content.Context;
import android.text.TextUtils;

import com.dalvafen.http.log.CommonStsLog;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports each device's model once: a model already reported for a device is not sent again until
 * it changes or the helper is released.
 */
public class ModelUploadHelper {

    private static final String LOG_DEVICE_MODEL = "DeviceModel";

    private static ModelUploadHelper sInstance;

    /**
     * Device id mapped to the model last sent for it.
     */
    private final Map<String, String> mUploaded = new HashMap<>();

    private ModelUploadHelper(Context context) {
    }

    public static synchronized ModelUploadHelper getInstance(Context context) {
        if (sInstance == null) {
            // Keeps the application context, so an activity passed in is not held by the
            // singleton.
            sInstance = new ModelUploadHelper(context.getApplicationContext());
        }
        return sInstance;
    }

    public synchronized void uploadDeviceModel(final String deviceId, final String model) {
        // Empty ids or models are ignored. For example, ("A","X") sends, a second ("A","X") is
        // skipped, and ("A","Y") sends again.
        if (TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(model) || model.equals(mUploaded.get(deviceId))) {
            return;
        }
        // Recorded before the upload runs, so a failed upload is not tried again until the model
        // changes or release() clears the map.
        mUploaded.put(deviceId, model);
        new CommonStsLog() {
            @Override
            protected boolean verifySelf() {
                return true;
            }

            @Override
            protected void beforeGenContent() {
                put("DeviceID", deviceId);
                put("Model", model);
            }

            @Override
            public String getSource() {
                return LOG_DEVICE_MODEL;
            }

            @Override
            public boolean isUploaded() {
                return false;
            }
        }.upload();
    }

    public synchronized void release() {
        // Forgets every device, so the next call for each device sends again.
        mUploaded.clear();
    }
}
