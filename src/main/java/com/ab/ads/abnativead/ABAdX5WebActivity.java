/*
 * Hosts an ad landing page in an X5 WebView, built from a NativeAdData read from the launching
 * Intent. onCreate creates the WebView, then readIntentData must run before setupWebView,
 * setupFloatLayer and setupVideoView, since all three read adData or landingUrl. The WebViewClient
 * routes navigations, and the WebChromeClient shows page alerts and answers file-chooser requests
 * by starting a camera, video or picker activity. onActivityResult hands the result back through
 * whichever of filePathCallback or filePathsCallback is pending. Resume and destroy notify the
 * static listener in LandingPageLauncher, and the inner Android class lets page JavaScript trigger
 * sharing.
 */
package com.ab.ads.abnativead;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.ab.ads.R;
import com.ab.ads.abadinterface.configs.ABAdNativeVideoPolicy;
import com.ab.ads.abadinterface.entity.ABAdShareData;
import com.ab.ads.abadinterface.entity.Image;
import com.ab.ads.bellalor.BellaLorManager;
import com.ab.ads.entity.NativeAdData;
import com.ab.ads.util.DeviceInfo2;
import com.ab.ads.util.ImageSaver;
import com.ab.ads.util.LandingPageLauncher;
import com.ab.ads.util.WebViewLoader;
import com.ab.ads.service.DownloadService;
import com.ab.ads.view.ADVideoView;
import com.ab.ads.view.ImageActionDialog;
import com.ab.ads.view.JsAlertDialog;
import com.bellalor.commonlib.utils.CheckPermissionUtils;
import com.bellalor.commonlib.utils.LogUtils;
import com.bellalor.commonlib.utils.StringUtils;
import com.bellalor.commonlib.utils.ToastUtils;
import com.bellalor.commonlib.utils.glide.GlideUtils;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;

public class ABAdX5WebActivity extends AppCompatActivity {

    public static final String extraKey = com.StringDecryptor.a(new byte[]{},
            "");

    /**
     * Intent extra key under which readIntentData looks for the serialized NativeAdData.
     */
    private static final String adDataExtra = com.StringDecryptor.a(new byte[]{}, "");

    /**
     * First page loaded into the WebView, after setupWebView strips its spaces; the fallback share
     * intent in Android.setUrlInfo also sends this value.
     */
    private String landingUrl;
    /**
     * Reported to the tracker's reportClick when the float layer's download button passes its
     * permission check.
     */
    private String clickUrl;

    private com.tencent.smtt.sdk.WebView webView;
    /**
     * Holds the volume to apply on the next tap, not the current one. The video starts with volume
     * on while this is false, so the first tap calls setVolume(false), shows the close icon and
     * flips this to true; the second tap restores sound.
     */
    private boolean volumeOn = false;
    private JsAlertDialog jsAlertDialog;
    /**
     * Set by the alert's positive button and read in the dismiss listener to choose between
     * confirm and cancel on the JsResult.
     */
    private boolean jsConfirmed;
    private ImageActionDialog imageActionDialog;

    private NativeAdData adData;
    /**
     * Pending single-Uri callback from openFileChooser; deliverFileResult serves it before
     * filePathsCallback when both are set.
     */
    private ValueCallback<Uri> filePathCallback;
    /**
     * Pending array callback from onShowFileChooser; it is filled through deliverFileResult for
     * captures and through handleChooserResult for picker results.
     */
    private ValueCallback<Uri[]> filePathsCallback;
    /**
     * Output Uri for the photo capture; onActivityResult delivers it for request 100 because the
     * result intent is not read for that request.
     */
    private Uri cameraUri;
    /**
     * Output Uri for the video capture, used for request 120 when the returned intent carries no
     * data Uri.
     */
    private Uri captureVideoUri;
    private TextView titleView;
    private Handler handler;
    /**
     * Set true when the WebView reports a download and false when a URL is handed to
     * DeviceInfo2.openUrl.
     */
    private boolean downloadStarted = false;

    /**
     * Path under external storage made from a fixed prefix, the thread CPU time in milliseconds
     * and a fixed suffix; the capture methods declare a local of the same name that hides this
     * field.
     */
    private File tempFile = new File(Environment.getExternalStorageDirectory().getPath()
            + com.StringDecryptor.a(new byte[]{}, "") + SystemClock.currentThreadTimeMillis()
            + com.StringDecryptor.a(new byte[]{}, ""));

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ab_activity_web_x5);

        FrameLayout frameLayout = findViewById(R.id.fl_web_container);
        // The WebView is created in code and added full-size to the container, so any failure of
        // the X5 runtime surfaces here as an exception.
        try {
            webView = new com.tencent.smtt.sdk.WebView(this);

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            );

            webView.setLayoutParams(params);
            frameLayout.addView(webView);
        } catch (Exception e) {
            // If the stack trace contains a particular fixed string, a toast is shown and the
            // activity finishes before any setup runs; any other failure is only logged and setup
            // continues.
            if (Log.getStackTraceString(e).contains(com.StringDecryptor.a(new byte[]{}, ""))) {
                ToastUtils.getInstance().show(com.StringDecryptor.a(new byte[]{}, ""));
                finish();
                return;
            } else {
                LogUtils.e(Log.getStackTraceString(e), true);
            }
        }

        // Must come first: the three setup calls below read adData and landingUrl, which this
        // fills.
        readIntentData();
        setupWebView();
        setupFloatLayer();
        setupVideoView();

        handler = new Handler();
    }

    /**
     * Builds the ad video only when the ad has a video URL. ADVideoView gets the cover image,
     * position and policy, starts with sound on, is added at full width and wrap-content height,
     * and the voice toggle and the video_relate container are made visible.
     */
    private void setupVideoView() {
        String videoUrl = adData.GetVideoUrl();
        // With no video URL the video area keeps the visibility it has in the layout.
        if (videoUrl == null){
            return;
        }
        Image image = adData.GetCoverImg();

        int videoPos = adData.GetVideoPos();
        ABAdNativeVideoPolicy videoPolicy = adData.GetVideoPolicy();
        ADVideoView videoView = new ADVideoView(this ,videoUrl ,image ,videoPos ,videoPolicy);

        videoView.setVolume(true);
        ImageView voiceButton = findViewById(R.id.video_voice);
        voiceButton.setVisibility(View.VISIBLE);
        voiceButton.setImageResource(R.drawable.ab_img_voice_on);
        voiceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoView.setVolume(volumeOn);
                voiceButton.setImageResource(volumeOn ?
                        R.drawable.ab_img_voice_on : R.drawable.ab_img_voice_close);
                volumeOn = !volumeOn;
            }
        });

        FrameLayout videoHolder = findViewById(R.id.video_holder);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        videoHolder.addView(videoView ,params);

        RelativeLayout videoRelate = findViewById(R.id.video_relate);
        videoRelate.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the app-download bar only when the ad has an icon URL; title, description, download
     * URL, app name and package name are passed on as they are, even if null.
     */
    private void setupFloatLayer() {
        if (adData.GetIconUrl() == null){
            return;
        }

        String downloadUrl = adData.GetDownloadUrl();
        String iconUrl = adData.GetIconUrl();
        String title = adData.GetTitle();
        String desc = adData.GetDesc();
        String appName = adData.GetAppName();
        String pkgName = adData.GetPkgName();

        View floatLayer = findViewById(R.id.float_layer);
        floatLayer.setVisibility(View.VISIBLE);
        // An empty click listener makes the layer clickable, so taps on it are consumed instead of
        // reaching the views beneath.
        floatLayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        ImageView icon = findViewById(R.id.float_layer_icon);
        TextView titleTV = findViewById(R.id.float_layer_title);
        TextView descTV = findViewById(R.id.float_layer_desc);
        TextView download = findViewById(R.id.float_layer_download);

        GlideUtils.getInstance().load(this ,iconUrl ,icon);
        titleTV.setText(title);
        descTV.setText(desc);

        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without storage permission a warning is logged and the tap ends here, so neither
                // the click report nor the download is made.
                if (!CheckPermissionUtils.verifyStoragePermissions(ABAdX5WebActivity.this)) {
                    LogUtils.w(com.StringDecryptor.a(new byte[]{}, "")
                            , com.StringDecryptor.a(new byte[]{}, ""),
                            false);
                    return;
                }
                // The click is reported before the service starts, so each tap that passes the
                // permission check both reports and starts a download.
                BellaLorManager.getInstance().getTracker().reportClick(clickUrl);

                // DownloadService receives the download URL, app name and package name as extras
                // under fixed keys.
                Intent intent = new Intent(ABAdX5WebActivity.this, DownloadService.class);
                intent.putExtra(com.StringDecryptor.a(new byte[]{}, ""), downloadUrl);
                intent.putExtra(com.StringDecryptor.a(new byte[]{}, "")
                        , appName);
                intent.putExtra(com.StringDecryptor.a(new byte[]{}, ""), pkgName);
                startService(intent);
            }
        });
    }

    /**
     * Copies the ad data and its landing and click URLs from the Intent; when getIntent returns
     * null all three fields stay null.
     */
    private void readIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            adData = (NativeAdData) intent.getSerializableExtra(adDataExtra);
            landingUrl = adData.GetLandingUrl();
            clickUrl = adData.GetClickUrl();
        }
    }

    /**
     * Wires the toolbar buttons, configures the WebView and its clients, and loads landingUrl
     * last, after every listener is in place.
     */
    private void setupWebView() {
        titleView = findViewById(R.id.web_title);

        final ImageView back = findViewById(R.id.web_back);
        final ImageView forward = findViewById(R.id.web_forward);
        ImageView close = findViewById(R.id.web_close);
        ImageView share = findViewById(R.id.web_share);

        // Closing reloads, removes child views and destroys the WebView before finishing the
        // activity.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.reload();
                webView.removeAllViews();
                webView.destroy();
                finish();
            }
        });
        // Back and forward move only when history allows; their icons are refreshed in
        // onPageFinished.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoBack()) {
                    webView.goBack();
                }
            }
        });
        forward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoForward()) {
                    webView.goForward();
                }
            }
        });

        // The share button passes the WebView to WebViewLoader.loadDefaultUrl; page-driven sharing
        // goes through the Android bridge's setUrlInfo.
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewLoader.loadDefaultUrl(webView);
            }
        });

        // getX5WebViewExtension may return null, so scroll-bar fading is set only when an
        // extension exists.
        com.tencent.smtt.export.external.extension.interfaces.IX5WebViewExtension ex = webView.getX5WebViewExtension();
        if (ex != null) {
            ex.setScrollBarFadingEnabled(false);
        }
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        // Exposes the Android class to page JavaScript under a fixed name; setUrlInfo is the only
        // method it offers.
        webView.addJavascriptInterface(new Android(), com.StringDecryptor.a(new byte[]{}, ""));
        WebSettings webSetting = webView.getSettings();
        webSetting.setDefaultTextEncodingName(com.StringDecryptor.a(new byte[]{}, ""));
        webSetting.setPluginState(WebSettings.PluginState.ON);
        webSetting.setJavaScriptEnabled(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setLoadsImagesAutomatically(true);
        webSetting.setDatabaseEnabled(true);
        webSetting.setLoadWithOverviewMode(false);
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(true);

        // App cache is off and the cache mode is LOAD_NO_CACHE, so each load goes to the network
        // rather than local cache.
        webSetting.setAppCacheEnabled(false);
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        webSetting.setUseWideViewPort(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSetting.setMixedContentMode(0);
        }

        // Content and file access stay on, but from API 16 file URLs may not reach other files or
        // origins through JavaScript.
        webSetting.setAllowContentAccess(true);
        webSetting.setAllowFileAccess(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSetting.setAllowUniversalAccessFromFileURLs(false);
            webSetting.setAllowFileAccessFromFileURLs(false);
        }

        webSetting.setSupportZoom(true);

        if (Build.VERSION.SDK_INT >= 21) {
            // Third-party cookies are accepted on API 21 and later.
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                LogUtils.e(com.StringDecryptor.a(new byte[]{}, ""), com.StringDecryptor.a(new byte[]{}, "") + url, false);
                // Returning false lets the WebView load the URL itself.
                if (url == null) return false;
                try {
                    if (url.endsWith(com.StringDecryptor.a(new byte[]{}, ""))) {
                        // Returning true with no other action drops the navigation entirely.
                        return true;
                    }

                    // Links outside the handled schemes are opened externally
                    if (!url.startsWith(com.StringDecryptor.a(new byte[]{}, ""))) {
                        if (!url.startsWith(com.StringDecryptor.a(new byte[]{}, ""))) {
                            DeviceInfo2.openUrl(ABAdX5WebActivity.this, url);
                            downloadStarted = false;
                            return true;
                        }
                    }
                    // The explicit loadUrl below keeps the page in this WebView and returns true
                    // so the default load does not also run.
                    if (!url.contains(com.StringDecryptor.a(new byte[]{}, ""))) {
                        if (url.endsWith(com.StringDecryptor.a(new byte[]{}, ""))) {
                            Uri uri = Uri.parse(url);
                            Intent intent = new Intent(com.StringDecryptor.a(new byte[]{}, ""), uri);
                            startActivity(intent);
                            return true;
                        } else {
                            webView.loadUrl(url);
                            return true;
                        }
                    }
                } catch (Exception ex) {
                    LogUtils.e(com.StringDecryptor.a(new byte[]{}, ""), com.StringDecryptor.a(new byte[]{}, ""), false);
                }
                return false;
            }

            @Override
            public void onPageFinished(com.tencent.smtt.sdk.WebView view, String url) {
                // Icons switch to their _click variants when history exists in that direction,
                // after each finished page load.
                super.onPageFinished(view, url);
                if (webView.canGoBack()) {
                    back.setImageResource(R.drawable.ab_web_back_click);
                } else {
                    back.setImageResource(R.drawable.ab_web_back);
                }

                if (webView.canGoForward()) {
                    forward.setImageResource(R.drawable.ab_web_forward_click);
                } else {
                    forward.setImageResource(R.drawable.ab_web_forward);
                }
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // Every SSL error cancels the load, so pages with certificate errors are not
                // shown.
                sslErrorHandler.cancel();
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onJsAlert(WebView webView, String url, String message, com.tencent.smtt.export.external.interfaces.JsResult jsResult) {
                jsAlertDialog = new JsAlertDialog(ABAdX5WebActivity.this);
                jsAlertDialog.setMessage(message);
                jsAlertDialog.setMode(1);
                jsAlertDialog.setPositiveButton(com.StringDecryptor.a(new byte[]{}, ""),
                        new JsAlertDialog.ButtonClickListener() {
                            @Override
                            public void onButtonClick() {
                                jsAlertDialog.dismiss();
                                jsConfirmed = true;
                            }
                        });
                // The dismiss listener runs however the dialog closes, so the JsResult is answered
                // either way: confirm after the positive button, cancel otherwise.
                jsAlertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {

                        if (jsConfirmed) {
                            jsResult.confirm();
                        } else {
                            jsResult.cancel();
                        }
                    }
                });
                jsAlertDialog.show();
                return true;
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> valueCallback, String pAcceptType, String pCapture) {
                boolean requireCapture = !TextUtils.isEmpty(pCapture);
                if (pAcceptType != null && pAcceptType.contains(com.StringDecryptor.a(new byte[]{}, ""))) {
                    if (requireCapture) {
                        if (launchVideoCapture()) {
                            filePathCallback = valueCallback;
                            return;
                        }
                    }
                } else if (pAcceptType != null && pAcceptType.contains(com.StringDecryptor.a(new byte[]{}, ""))) {
                    if (requireCapture) {
                        if (launchCameraCapture()) {
                            filePathCallback = valueCallback;
                            return;
                        }
                    }
                }
                filePathCallback = valueCallback;
                launchFileChooser();
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathsCallback,
                                             WebChromeClient.FileChooserParams fileChooserParams) {
                boolean requireCapture = fileChooserParams.isCaptureEnabled();
                String[] acceptTypes = fileChooserParams.getAcceptTypes();
                if (acceptTypes != null && acceptTypes.length > 0) {
                    if (!requireCapture) {
                        ABAdX5WebActivity.this.filePathsCallback = filePathsCallback;
                        launchFileChooser();
                        return true;
                    } else {
                        boolean acceptsVideo = false;
                        for (String type : acceptTypes) {
                            if (type.contains(com.StringDecryptor.a(new byte[]{}, ""))) {
                                acceptsVideo = true;
                                break;
                            }
                        }
                        if (acceptsVideo) {
                            if (launchVideoCapture()) {
                                ABAdX5WebActivity.this.filePathsCallback = filePathsCallback;
                                return true;
                            }
                            return false;
                        }
                        boolean acceptsCamera = false;
                        for (String type : acceptTypes) {
                            if (type.contains(com.StringDecryptor.a(new byte[]{}, ""))) {
                                acceptsCamera = true;
                                break;
                            }
                        }
                        if (acceptsCamera) {
                            if (launchCameraCapture()) {
                                ABAdX5WebActivity.this.filePathsCallback = filePathsCallback;
                                return true;
                            }
                            return false;
                        }
                    }
                }
                return super.onShowFileChooser(webView, filePathsCallback, fileChooserParams);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(com.tencent.smtt.sdk.WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The page title is shown in the toolbar and later serves as the chooser title in
                // the fallback share.
                titleView.setText(title);
            }

            @Override
            public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {

            }
        });

        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                try {
                    final WebView.HitTestResult result = webView.getHitTestResult();
                    if (result == null) {
                        return false;
                    }
                    if (result.getType() == WebView.HitTestResult.IMAGE_TYPE) {

                        imageActionDialog = new ImageActionDialog(ABAdX5WebActivity.this);
                        imageActionDialog.setActionListener(new ImageActionDialog.DialogActionListener() {
                            @Override
                            public void onSave() {
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ImageSaver.saveImage(result.getExtra(), ABAdX5WebActivity.this);
                                    }
                                }).start();
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                        imageActionDialog.show();
                        return true;
                    }
                } catch (Exception ignore) {
                }

                return false;
            }
        });

        // Any download the page starts is passed to an external activity built from a fixed action
        // and the URL; mime type, size and the other arguments are ignored.
        webView.setDownloadListener((url, s1, s2, s3, l) -> {
            LogUtils.e(com.StringDecryptor.a(new byte[]{}, ""), com.StringDecryptor.a(new byte[]{}, "") + url, true);
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(com.StringDecryptor.a(new byte[]{}, ""), uri);
            startActivity(intent);
            downloadStarted = true;
        });

        landingUrl = landingUrl.replaceAll(" ", "");

        webView.loadUrl(landingUrl);

    }

    /**
     * Starts a photo capture with request code 100. The file goes in the external cache when the
     * storage state equals a fixed string, otherwise (or if that directory is null) in the
     * internal cache, named by current milliseconds plus a fixed suffix. Returns true only when
     * permission is held, an activity resolves and startActivityForResult does not throw.
     */
    private boolean launchCameraCapture() {
        File tempFile;
        if (com.StringDecryptor.a(new byte[]{}, "").equals(Environment.getExternalStorageState())) {
            tempFile = getExternalCacheDir();
        } else {
            tempFile = null;
        }
        if (tempFile == null) {
            tempFile = getCacheDir();
        }

        tempFile = new File(tempFile, System.currentTimeMillis() +
                com.StringDecryptor.a(new byte[]{}, ""));

        final Intent intent = new Intent(com.StringDecryptor.a(new byte[]{}, ""));

        int currentApiLevel = Build.VERSION.SDK_INT;
        // Above API 23 the file is shared through FileProvider with authority package name plus a
        // fixed suffix and a read grant, since API 24 rejects file Uris passed to other apps.
        if (currentApiLevel > 23) {
            cameraUri = FileProvider.getUriForFile(this, getPackageName()
                    + com.StringDecryptor.a(new byte[]{}, "")
                    , tempFile);
            intent.putExtra(com.StringDecryptor.a(new byte[]{}, ""), cameraUri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            cameraUri = Uri.fromFile(tempFile);
            intent.putExtra(com.StringDecryptor.a(new byte[]{}, ""), cameraUri);
            intent.addCategory(com.StringDecryptor.a(new byte[]{}, ""));
        }


        // A missing permission only shows a toast; no permission request is made here, and the
        // caller then falls back or returns false.
        if (ContextCompat.checkSelfPermission(this,
                com.StringDecryptor.a(new byte[]{}, "")) == PackageManager.PERMISSION_GRANTED) {
            if (intent.resolveActivity(getPackageManager()) != null) {
                try {
                    startActivityForResult(intent, 100);
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            ToastUtils.getInstance().show(com.StringDecryptor.a(new byte[]{}, ""));
        }

        return false;
    }

    /**
     * Same flow as launchCameraCapture but for video, using request code 120 and storing the Uri
     * in captureVideoUri; it also adds an integer extra of 5 under a fixed key.
     */
    private boolean launchVideoCapture() {
        File tempFile;
        if (com.StringDecryptor.a(new byte[]{}, "").equals(Environment.getExternalStorageState())) {
            tempFile = getExternalCacheDir();
        } else {
            tempFile = null;
        }
        if (tempFile == null) {
            tempFile = getCacheDir();
        }
        tempFile = new File(tempFile, System.currentTimeMillis() +
                com.StringDecryptor.a(new byte[]{}, ""));

        final Intent intent = new Intent(com.StringDecryptor.a(new byte[]{}, ""));
        intent.putExtra(com.StringDecryptor.a(new byte[]{}, ""), 5);

        int currentApiLevel = Build.VERSION.SDK_INT;
        if (currentApiLevel > 23) {
            captureVideoUri = FileProvider.getUriForFile(this, getPackageName()
                    + com.StringDecryptor.a(new byte[]{}, "")
                    , tempFile);
            intent.putExtra(com.StringDecryptor.a(new byte[]{}, ""), captureVideoUri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            captureVideoUri = Uri.fromFile(tempFile);
            intent.putExtra(com.StringDecryptor.a(new byte[]{}, ""),
                    captureVideoUri);
            intent.addCategory(com.StringDecryptor.a(new byte[]{}, ""));
        }

        if (ContextCompat.checkSelfPermission(this,
                com.StringDecryptor.a(new byte[]{}, "")) == PackageManager.PERMISSION_GRANTED) {
            if (intent.resolveActivity(this.getPackageManager()) != null) {
                try {
                    this.startActivityForResult(intent, 120);
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            ToastUtils.getInstance().show(com.StringDecryptor.a(new byte[]{}, ""));
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 120 && resultCode == -1) {
            Uri resultUri = intent != null ? intent.getData() : null;
            if (resultUri == null && captureVideoUri != null) {
                resultUri = captureVideoUri;
            }
            deliverFileResult(resultUri);
        } else if (requestCode == 100 && resultCode == -1) {
            deliverFileResult(cameraUri);
        } else if (requestCode == 5173) {
            if (resultCode == RESULT_OK) {
                // If neither callback is pending, the picked result is dropped.
                if (filePathCallback == null && filePathsCallback == null) return;
                Uri result = intent == null ? null : intent.getData();
                if (filePathsCallback != null) {
                    handleChooserResult(requestCode, resultCode, intent);
                } else if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(result);
                    filePathCallback = null;
                }
            } else {
                cancelFileCallbacks();
            }
        } else {
            cancelFileCallbacks();
        }
    }

    /**
     * Feeds one Uri to the pending callback, serving filePathCallback first; a null Uri is passed
     * as null, and the callback that was used is cleared.
     */
    private void deliverFileResult(Uri uri) {
        if (filePathCallback == null) {
            if (filePathsCallback != null) {
                if (uri != null) {
                    filePathsCallback.onReceiveValue(new Uri[]{uri});
                } else {
                    filePathsCallback.onReceiveValue(null);
                }
                filePathsCallback = null;
            }
        } else {
            if (filePathCallback != null) {
                if (uri != null) {
                    filePathCallback.onReceiveValue(uri);
                } else {
                    filePathCallback.onReceiveValue((Uri) null);
                }
                filePathCallback = null;
            }
        }
    }

    /**
     * Opens the system chooser over a fixed action, category and mime type; its request code 5173
     * is what onActivityResult matches for picker results.
     */
    private void launchFileChooser() {
        Intent intent = new Intent(com.StringDecryptor.a(new byte[]{}, ""));
        intent.addCategory(com.StringDecryptor.a(new byte[]{}, ""));
        intent.setType(com.StringDecryptor.a(new byte[]{}, ""));
        startActivityForResult(Intent.createChooser(intent,
                com.StringDecryptor.a(new byte[]{}, ""))
                , 5173);
    }

    /**
     * Returns null unless the result is OK with data. Clip items are copied in order, but a
     * non-null data string then replaces them with a single Uri: two clip items plus a data string
     * yield one Uri. The callback is cleared after delivery.
     */
    private void handleChooserResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != 5173) return;
        if (filePathsCallback == null) return;

        Uri[] results = null;
        if (resultCode == RESULT_OK) {
            if (data != null) {
                String dataString = data.getDataString();
                ClipData clipData = data.getClipData();
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
            }
        }
        filePathsCallback.onReceiveValue(results);
        filePathsCallback = null;
    }

    /**
     * Sends null to each pending callback so the page's file input gets an answer when nothing was
     * picked or captured.
     */
    private void cancelFileCallbacks() {
        if (filePathsCallback != null) {
            filePathsCallback.onReceiveValue(null);
        }
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
        }
    }

    /**
     * Runs on every resume, including returns from the camera or picker, so onAdLandingPageShow
     * can fire more than once per landing page.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (LandingPageLauncher.landingPageListener != null) {
            LandingPageLauncher.landingPageListener.onAdLandingPageShow();
        }
    }

    /**
     * Dismisses the image dialog if one was created, then tells the landing page listener the page
     * is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (imageActionDialog != null) {
            imageActionDialog.dismiss();
        }
        if (LandingPageLauncher.landingPageListener != null){
            LandingPageLauncher.landingPageListener.onAdLandingPageDismiss();
        }
    }

    /**
     * Bridge object exposed to page JavaScript; its method is called off the UI thread, so all
     * view and WebView access is posted to runOnUiThread.
     */
    public final class Android {
        @JavascriptInterface
        public void setUrlInfo(String title, String desc, String imgUrl) {
            LogUtils.e(com.StringDecryptor.a(new byte[]{}, ""), Thread.currentThread().getName(), true);

            ABAdX5WebActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // With a share listener configured, share data is built with the description
                    // falling back to the current URL and the image to the ad's show image;
                    // landing URL and title come from the WebView's current page.
                    if (BellaLorManager.getInstance().getConfig().getShareListener() != null) {
                        ABAdShareData data = new ABAdShareData();
                        if (!StringUtils.isEmpty(desc)) {
                            data.setDesc(desc);
                        } else {
                            data.setDesc(webView.getUrl());
                        }
                        if (!StringUtils.isEmpty(imgUrl)) {
                            data.setImgUrl(imgUrl);
                        } else {
                            data.setImgUrl(adData.GetShowImgUrl());
                        }

                        data.setLandingUrl(webView.getUrl());
                        data.setTitle(webView.getTitle());
                        BellaLorManager.getInstance().getConfig().getShareListener().onShareResource(data, ABAdX5WebActivity.this);
                    } else {
                        // Without a listener, a send intent with a fixed action and type carries
                        // landingUrl, the first URL loaded rather than the current page, inside a
                        // chooser titled by the toolbar text.
                        Intent sendIntent = new Intent(com.StringDecryptor.a(new byte[]{}, ""));
                        sendIntent.setType(com.StringDecryptor.a(new byte[]{}, ""));
                        sendIntent.putExtra(com.StringDecryptor.a(new byte[]{}, ""), landingUrl);
                        startActivity(Intent.createChooser(sendIntent,
                                titleView.getText()));
                    }
                }
            });
        }
    }
}
