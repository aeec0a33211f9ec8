package com.bravora.modulemain.activity.videodownload;

/**
 * Download screen opened from cloud playback. The clips are listed and fetched the way the TF
 * card screen does it, through the channel's event search and the device's backup.
 */
public class CloudVideoDownloadActivity extends TFCardVideoDownloadActivity {
}
