// Stand-in for the camera SDK (com.app.jagles, not available): receives the connector's log text
// for upload.
package com.app.jagles.listener;

public interface OnUploadListener {
    void onUpLoadCallback(String filePath, int type);
}
