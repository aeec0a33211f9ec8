/*
 * Shows an ad's landing page in an in-app WebView, together with an optional app-download bar and
 * a video header, all built from a NativeAdData read from the launching Intent. onCreate first
 * creates the WebView, then reads the extras, which must happen before setupWebView,
 * setupFloatLayer and setupVideoAd because those read adData and landingUrl. The WebView and
 * WebChrome clients route link clicks, JS alerts, file-chooser requests and downloads. A file
 * request stores a pending ValueCallback, and onActivityResult later resolves it by request code:
 * 100 for a photo, 120 for a video and 5173 for the picker. A JavaScript bridge passes share data
 * from the page to a configured share listener, or to a system share chooser if none is set.
 */
package com.ab.ads.abnativead;

import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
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
import com.ab.ads.service.DownloadService;
import com.ab.ads.util.DeviceInfo2;
import com.ab.ads.util.ImageSaver;
import com.ab.ads.util.LandingPageLauncher;
import com.ab.ads.util.WebViewLoader;
import com.ab.ads.view.ADVideoView;
import com.ab.ads.view.ImageActionDialog;
import com.ab.ads.view.JsAlertDialog;
import com.bellalor.commonlib.utils.CheckPermissionUtils;
import com.bellalor.commonlib.utils.LogUtils;
import com.bellalor.commonlib.utils.StringUtils;
import com.bellalor.commonlib.utils.ToastUtils;
import com.bellalor.commonlib.utils.glide.GlideUtils;

import java.io.File;

public class ABAdWebActivity extends AppCompatActivity {

    private Handler handler;
    /**
     * Deserialized from the launching Intent. Every setup step reads it, and the JS bridge uses it
     * for a fallback share image.
     */
    private NativeAdData adData;
    /**
     * The first page loaded, with spaces stripped in setupWebView. The system share path also
     * sends this value, rather than the current page's URL.
     */
    private String landingUrl;
    /**
     * Passed to reportDownload each time the float layer's download button passes the permission
     * check.
     */
    private String clickUrl;
    /**
     * Set true when the download listener hands a URL to another activity, and set false when
     * shouldOverrideUrlLoading sends a link to DeviceInfo2.openUrl.
     */
    private boolean downloadStarted = false;

    public static final String defaultTag = com.StringDecryptor.a(new byte[]{}, "");
    private boolean flag = false;
    /**
     * Only a path is built here, from the external storage root plus
     * SystemClock.currentThreadTimeMillis(), which is this thread's CPU time rather than
     * wall-clock time. Nothing in this class creates or writes the file.
     */
    private File tempFile = new File(Environment.getExternalStorageDirectory().getPath()
            + com.StringDecryptor.a(new byte[]{}, "") + SystemClock.currentThreadTimeMillis()
            + com.StringDecryptor.a(new byte[]{}, ""));
    private WebView webView;//网页控件
    private TextView titleView;//标题控件

    /**
     * Each pending callback must get one onReceiveValue call per chooser request and then be
     * cleared, or the WebView will not raise another file chooser.
     */
    private ValueCallback<Uri> fileUploadCallback;//5.0以下的回调
    private ValueCallback<Uri[]> fileChooserCallback;//5.0以上的回调
    /**
     * Set just before the camera Intent is launched and read back in onActivityResult for request
     * code 100.
     */
    private Uri captureImageUri;//拍照拿到的文件路径
    /**
     * Read back for request code 120 when the recorder's result Intent carries no data URI.
     */
    private Uri captureVideoUri;//录制视频拿到的文件路径
    /**
     * Set by the alert's positive button. The dismiss listener reads it to choose between
     * JsResult.confirm and cancel.
     */
    private boolean jsConfirmed;//alert弹窗是否点击了确定
    private JsAlertDialog jsAlertDialog;//webview的alert弹窗框
    private ImageActionDialog longClickDialog;//webview的长按弹窗框
    /**
     * The launching code must put the serializable NativeAdData under this same key, or
     * readIntentExtras finds nothing.
     */
    private static final String adDataExtraKey = com.StringDecryptor.a(new byte[]{}, "");
    /**
     * Tracks taps on the voice icon; it starts false while the video starts with its volume flag
     * set to true.
     */
    private boolean voiceOn = false;

    /**
     * Builds the WebView in code and adds it to the layout container, then runs the setup steps in
     * order.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ab_activity_web);
        FrameLayout mFrameLayout = findViewById(R.id.fl_web_container);
        // The WebView is created here rather than declared in the layout, so a failure in its
        // constructor can be caught.
        try {
            //创建WebView对象
            webView = new WebView(this);
            //配置参数
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            webView.setLayoutParams(params);
            mFrameLayout.addView(webView);
        } catch (Exception ex) {
            // If the failure's stack trace contains a fixed marker, a toast is shown and the
            // activity closes at once. Any other failure is only logged, and setup continues.
            if (android.util.Log.getStackTraceString(ex).contains(com.StringDecryptor.a(new byte[]{}, ""))) {
                ToastUtils.getInstance().show(com.StringDecryptor.a(new byte[]{}, ""));
                finish();
                return;
            }
            LogUtils.e(android.util.Log.getStackTraceString(ex), true);
        }

        // Must run before the setup calls, since they dereference adData and landingUrl.
        readIntentExtras();

        setupWebView();

        setupFloatLayer();

        setupVideoAd();

        handler = new Handler();
    }

    /**
     * Returns early when the ad has no video URL, so the video section is never made visible.
     * Otherwise it builds an ADVideoView from the ad's cover image, position value and play
     * policy.
     */
    private void setupVideoAd() {
        String videoUrl = adData.GetVideoUrl();
        if (videoUrl == null) {
            return;
        }
        Image coverImage = adData.GetCoverImg();
        int autoPlayable = adData.GetVideoPos();
        ABAdNativeVideoPolicy videoPolicy = adData.GetVideoPolicy();
        final ADVideoView videoView = new ADVideoView(this, videoUrl, coverImage, autoPlayable, videoPolicy);
        // The voice icon starts as on while voiceOn is false, and each tap passes the old voiceOn
        // before flipping it. First tap: setVolume(false), close icon, voiceOn becomes true.
        // Second tap: setVolume(true), on icon, voiceOn becomes false.
        videoView.setVolume(true);
        final ImageView voiceView = findViewById(R.id.video_voice);
        voiceView.setVisibility(View.VISIBLE);
        voiceView.setImageResource(R.drawable.ab_img_voice_on);
        voiceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoView.setVolume(voiceOn);
                voiceView.setImageResource(voiceOn ? R.drawable.ab_img_voice_on : R.drawable.ab_img_voice_close);
                voiceOn = !voiceOn;
            }
        });

        // The video fills the holder's width and takes its own height.
        FrameLayout coverHolder = findViewById(R.id.video_holder);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        coverHolder.addView(videoView, params);

        RelativeLayout relativeLayout = findViewById(R.id.video_relate);
        relativeLayout.setVisibility(View.VISIBLE);
    }


    /**
     * Shows the app-download float layer only when the ad has an icon URL, filling it with the
     * icon, title and description.
     */
    private void setupFloatLayer() {
        if (adData.GetIconUrl() == null) {
            return;
        }
        final String downloadUrl = adData.GetDownloadUrl();
        String iconUrl = adData.GetIconUrl();
        String title = adData.GetTitle();
        String desc = adData.GetDesc();
        final String appName = adData.GetAppName();
        final String pkgName = adData.GetPkgName();

        View floatLayout = findViewById(R.id.float_layer);
        floatLayout.setVisibility(View.VISIBLE);
        // The empty listener makes the layer clickable, so taps on it are consumed and do not
        // reach the WebView underneath.
        floatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        ImageView iconImg = findViewById(R.id.float_layer_icon);
        TextView titleText = findViewById(R.id.float_layer_title);
        TextView descText = findViewById(R.id.float_layer_desc);
        TextView downloadBtn = findViewById(R.id.float_layer_download);

        GlideUtils.getInstance().load(this, iconUrl, iconImg);

        titleText.setText(title);
        descText.setText(desc);
        downloadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without storage permission the tap only logs and returns, so no report is sent
                // and no download starts.
                if (!CheckPermissionUtils.verifyStoragePermissions(ABAdWebActivity.this)) {
                    LogUtils.w(com.StringDecryptor.a(new byte[]{}, ""), com.StringDecryptor.a(new byte[]{}, ""), false);
                    return;
                }
                //记录下载事件上报
                BellaLorManager.getInstance().getReporter().reportDownload(clickUrl);
                // DownloadService gets the download URL, app name and package name as three string
                // extras.
                Intent intent = new Intent(ABAdWebActivity.this, DownloadService.class);
                intent.putExtra(com.StringDecryptor.a(new byte[]{}, ""), downloadUrl);
                intent.putExtra(com.StringDecryptor.a(new byte[]{}, ""), appName);
                intent.putExtra(com.StringDecryptor.a(new byte[]{}, ""), pkgName);
                startService(intent);
            }
        });

    }

    /**
     * With no Intent, all three fields stay null. Otherwise the ad object is deserialized and its
     * landing and click URLs are cached.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent == null)
            return;
        adData = (NativeAdData) intent.getSerializableExtra(adDataExtraKey);
        landingUrl = adData.GetLandingUrl();
        clickUrl = adData.GetClickUrl();
    }

    /**
     * Wires the toolbar buttons, configures settings, attaches the clients and listeners, and
     * loads the landing URL last, so every handler is in place before the first navigation.
     */
    private void setupWebView() {
        titleView = findViewById(R.id.web_title);
        final ImageView backBtn = findViewById(R.id.web_back);
        final ImageView forwardBtn = findViewById(R.id.web_forward);
        ImageView closeBtn = findViewById(R.id.web_close);
        ImageView shareBtn = findViewById(R.id.web_share);
        // Destroys the WebView before finishing, so nothing may touch webView after this tap.
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                webView.reload();
                webView.removeAllViews();
                webView.destroy();
                finish();
            }
        });
        // Back and forward check the history first, so a tap with no history does nothing.
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoBack()) {
                    webView.goBack();
                }
            }
        });
        forwardBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoForward()) {
                    webView.goForward();
                }
            }
        });
        // Despite its id, this button reloads a default URL through WebViewLoader. Sharing is done
        // by the JavaScript bridge instead.
        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewLoader.loadDefaultUrl(webView);
            }
        });

        //去掉滚动条
        webView.setVerticalScrollBarEnabled(false);
        // Every @JavascriptInterface method of Android becomes callable by script in any page this
        // WebView loads, under the given object name.
        webView.addJavascriptInterface(new Android(), com.StringDecryptor.a(new byte[]{}, ""));
        WebSettings webSettings = webView.getSettings(); //获取设置
        // Cached resources are used even when stale, and the network is used only on a cache miss.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);    //设置缓存使用
        webSettings.setDefaultTextEncodingName(com.StringDecryptor.a(new byte[]{}, "")); //设置默认字符编码
        webSettings.setPluginState(WebSettings.PluginState.ON);    //设置插件状态
        webSettings.setJavaScriptEnabled(true); //设置js有效
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true); // 允许JS打开新窗口
        webSettings.setDomStorageEnabled(true);     //Dom Storage优化

        // 大图的
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDatabaseEnabled(true);
        // A zoom of 100 keeps page text at its own size regardless of the system font scale.
        webSettings.setTextZoom(100);
        //  h5 增加的属性 --start
        webSettings.setUseWideViewPort(true); //将图片调整到适合的大小
        webSettings.setLoadWithOverviewMode(true); //自适应适配webview
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        /*允许WebView使用File协议*/
        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccess(true);
        // These two setters exist only from API 16.
        if (Build.VERSION.SDK_INT >= 16) {
            /*不允许JS访问file协议的内容，防止能访问到本地的敏感文件，因为有File协议同源策略的安全漏洞 */
            webSettings.setAllowUniversalAccessFromFileURLs(false);
            webSettings.setAllowFileAccessFromFileURLs(false);
        }
        webSettings.setSupportZoom(true);//设置可以支持缩放

        // Mixed-content mode and the third-party cookie switch require API 21.
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }

        // Returning true means the app handled the URL, and false lets the WebView load it itself.
        // A URL ending in one marker is dropped. A URL with one of two prefixes either loads
        // normally if it contains a marker, goes to an Intent if it ends in another marker, or is
        // reloaded in the view. Anything else is opened externally.
        webView.setWebViewClient(new WebViewClient() {
            //重写shouldOverrideUrlLoading方法，使点击链接后不使用其他的浏览器打开。
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils.e(com.StringDecryptor.a(new byte[]{}, ""), com.StringDecryptor.a(new byte[]{}, "") + url, false);
                // A null URL is left to the WebView.
                if (url == null) return false;
                try {

                    if (url.endsWith(com.StringDecryptor.a(new byte[]{}, ""))) {
                        return true;
                    } else if (url.startsWith(com.StringDecryptor.a(new byte[]{}, "")) || url.startsWith(com.StringDecryptor.a(new byte[]{}, ""))) {
                        if (url.contains(com.StringDecryptor.a(new byte[]{}, ""))) {
                            return false;
                        }
                        if (url.endsWith(com.StringDecryptor.a(new byte[]{}, ""))) {
                            Uri uri = Uri.parse(url);
                            Intent intent = new Intent(com.StringDecryptor.a(new byte[]{}, ""), uri);
                            startActivity(intent);
                            return true;
                        } else {
                            view.loadUrl(url);
                            return true;
                        }

                    } else {
                        //系统打开
                        DeviceInfo2.openUrl(ABAdWebActivity.this, url);
                        // Opening a link externally clears any earlier download mark.
                        downloadStarted = false;
                        return true;
                    }
                } catch (Exception e) {
                    // Any exception while routing is logged, and false lets the WebView try the
                    // URL itself.
                    LogUtils.e(com.StringDecryptor.a(new byte[]{}, ""), com.StringDecryptor.a(new byte[]{}, ""), false);
                    return false;
                }

            }

            // Recomputes both toolbar icons after each page finishes, so they show the "click"
            // variant only while history exists in that direction.
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                if (webView.canGoBack()) {
                    backBtn.setImageResource(R.drawable.ab_web_back_click);
                } else {
                    backBtn.setImageResource(R.drawable.ab_web_back);
                }
                if (webView.canGoForward()) {
                    forwardBtn.setImageResource(R.drawable.ab_web_forward_click);
                } else {
                    forwardBtn.setImageResource(R.drawable.ab_web_forward);
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                //证书校验失败时不继续加载
                handler.cancel();
            }
        });
        // Returning true means the app resolves the JsResult itself. The page's script stays
        // blocked until the dismiss listener calls confirm or cancel.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                jsAlertDialog = new JsAlertDialog(ABAdWebActivity.this);
                jsAlertDialog.setMessage(message);
                jsAlertDialog.setMode(1);//alert按钮的类型
                jsAlertDialog.setPositiveButton(com.StringDecryptor.a(new byte[]{}, ""), new JsAlertDialog.ButtonClickListener() {
                    @Override
                    public void onButtonClick() {
                        jsAlertDialog.dismiss();
                        jsConfirmed = true;
                    }
                });
                // Dismissal by any means resolves the result. It confirms only if the positive
                // button set jsConfirmed, and other dismissals such as back cancel it.
                jsAlertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (jsConfirmed) {
                            result.confirm();
                        } else {
                            result.cancel();
                        }
                    }
                });
                jsAlertDialog.show();
                return true;
            }

            // Without capture, the stored callback goes to the app's own picker. With capture, all
            // accept types are scanned for a video marker first and then for an image marker, so a
            // list matching both starts video recording. The callback is stored only if the
            // capture Intent launches, and a failed launch returns false. With no accept types or
            // no match, the call falls through to super.
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                //使用属性进行判断
                boolean capture = fileChooserParams.isCaptureEnabled();
                //获得可以接受的Mime类型,我们可以根据他进行判断
                String[] acceptTypes = fileChooserParams.getAcceptTypes();
                if (acceptTypes != null && acceptTypes.length > 0) {
                    //我们实现自己的选择界面
                    if (!capture) {
                        fileChooserCallback = filePathCallback;
                        ABAdWebActivity.this.openFileChooser();
                        return true;
                    } else {
                        //当capture为true的时候，我们直接打开摄像头的界面
                        for (String acceptType : acceptTypes) {
                            if (acceptType.contains(com.StringDecryptor.a(new byte[]{}, ""))) {
                                if (startVideoCapture()) {
                                    fileChooserCallback = filePathCallback;
                                    return true;
                                }
                                return false;
                            }
                        }

                        for (String acceptType : acceptTypes) {
                            if (acceptType.contains(com.StringDecryptor.a(new byte[]{}, ""))) {
                                if (startCameraCapture()) {
                                    fileChooserCallback = filePathCallback;
                                    return true;
                                }
                                return false;
                            }
                        }
                    }
                }
                return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Shows each page's title in the toolbar.
                titleView.setText(title);
            }

            // The body is empty, so fullscreen requests from the page show nothing.
            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
            }
        });
        // Only long presses on an image open the save dialog. For IMAGE_TYPE, getExtra holds the
        // image URL, which the save action passes to ImageSaver on a new thread. Returning true
        // consumes the press, while false lets the WebView's default handling run, including after
        // any exception.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                try {
                    final WebView.HitTestResult hitTestResult = webView.getHitTestResult();
                    if (hitTestResult != null && hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE) {
                        longClickDialog = new ImageActionDialog(ABAdWebActivity.this);
                        longClickDialog.setActionListener(new ImageActionDialog.DialogActionListener() {
                            @Override
                            public void onSave() {
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ImageSaver.saveImage(hitTestResult.getExtra(), ABAdWebActivity.this);
                                    }
                                }).start();
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
                        longClickDialog.show();
                        return true;
                    }
                } catch (Exception e) {

                }
                return false;
            }
        });
        // Only the URL is used. It goes to another activity through an Intent, and the download is
        // marked as started.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                Log.e(com.StringDecryptor.a(new byte[]{}, ""), com.StringDecryptor.a(new byte[]{}, "") + url);
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(com.StringDecryptor.a(new byte[]{}, ""), uri);
                startActivity(intent);
                downloadStarted = true;
            }
        });
        //进行一些url的处理
        landingUrl = landingUrl.replaceAll(" ", "");
        webView.loadUrl(landingUrl);
    }

    /**
     * Chooses the external cache when the storage state matches a fixed value and
     * getExternalCacheDir is not null, and otherwise the internal cache. The output file is named
     * from currentTimeMillis plus a suffix. Returns true only if permission is granted, an
     * activity resolves and the launch succeeds; otherwise it returns false, showing a toast if
     * permission is missing.
     */
    private boolean startCameraCapture() {
        File storageDir = null;
        if (com.StringDecryptor.a(new byte[]{}, "").equals(Environment.getExternalStorageState())) {
            storageDir = getExternalCacheDir();
        }
        if (storageDir == null) {
            storageDir = getCacheDir();
        }
        File photoFile = new File(storageDir, System.currentTimeMillis() + com.StringDecryptor.a(new byte[]{}, ""));

        String fileProvider = null;
        Intent imageCaptureIntent = new Intent(com.StringDecryptor.a(new byte[]{}, ""));
        if (Build.VERSION.SDK_INT > 23) {
            fileProvider = getPackageName() + com.StringDecryptor.a(new byte[]{}, "");
            captureImageUri = FileProvider.getUriForFile(this, fileProvider, photoFile);

            imageCaptureIntent.putExtra(com.StringDecryptor.a(new byte[]{}, ""), captureImageUri);
            imageCaptureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            captureImageUri = Uri.fromFile(photoFile);
            imageCaptureIntent.putExtra(com.StringDecryptor.a(new byte[]{}, ""), captureImageUri);
            imageCaptureIntent.addCategory(com.StringDecryptor.a(new byte[]{}, ""));
        }
        String requiredPermission = com.StringDecryptor.a(new byte[]{}, "");
        int checkPermission = ContextCompat.checkSelfPermission(this, requiredPermission);
        if (checkPermission == PackageManager.PERMISSION_GRANTED) {
            if (imageCaptureIntent.resolveActivity(getPackageManager()) != null) {
                try {
                    startActivityForResult(imageCaptureIntent, 100);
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
     * Uses request code 5173, so onActivityResult routes the choice to handleFileChooserResult.
     */
    private void openFileChooser() {
        Intent i = new Intent(com.StringDecryptor.a(new byte[]{}, ""));
        i.addCategory(com.StringDecryptor.a(new byte[]{}, ""));
        i.setType(com.StringDecryptor.a(new byte[]{}, ""));
        startActivityForResult(Intent.createChooser(i, com.StringDecryptor.a(new byte[]{}, "")), 5173);
    }

    /**
     * A multi-select ClipData fills one URI per item, but a non-null data string then replaces the
     * whole array. For example, three clip items plus a data string deliver one URI. A canceled or
     * empty result delivers null, which the WebView treats as a cancel, and the callback is
     * cleared in every case that passes the guard.
     */
    private void handleFileChooserResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode != 5173 || fileChooserCallback == null) {
            return;
        }
        Uri[] results = null;

        if (resultCode == RESULT_OK) {
            if (intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                if (dataString != null) {
                    results = new Uri[]{Uri.parse(dataString)};
                }
            }
        }
        fileChooserCallback.onReceiveValue(results);
        fileChooserCallback = null;
    }

    /**
     * Mirrors startCameraCapture, with the same storage choice, FileProvider switch at API 24 and
     * permission gate, but records video under request code 120 and returns true only when the
     * recorder activity launches.
     */
    private boolean startVideoCapture() {
        File storageDir = null;
        if (com.StringDecryptor.a(new byte[]{}, "").equals(Environment.getExternalStorageState())) {
            storageDir = getExternalCacheDir();
        }
        if (storageDir == null) {
            storageDir = getCacheDir();
        }
        File videoFile = new File(storageDir, System.currentTimeMillis() + com.StringDecryptor.a(new byte[]{}, ""));

        String fileProvider = null;
        Intent videoCaptureIntent = new Intent(com.StringDecryptor.a(new byte[]{}, ""));
        videoCaptureIntent.putExtra(com.StringDecryptor.a(new byte[]{}, ""), 5);
        if (Build.VERSION.SDK_INT > 23) {
            fileProvider = getPackageName() + com.StringDecryptor.a(new byte[]{}, "");
            captureVideoUri = FileProvider.getUriForFile(this, fileProvider, videoFile);

            videoCaptureIntent.putExtra(com.StringDecryptor.a(new byte[]{}, ""), captureVideoUri);
            videoCaptureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            captureVideoUri = Uri.fromFile(videoFile);
            videoCaptureIntent.putExtra(com.StringDecryptor.a(new byte[]{}, ""), captureVideoUri);
            videoCaptureIntent.addCategory(com.StringDecryptor.a(new byte[]{}, ""));
        }
        String requiredPermission = com.StringDecryptor.a(new byte[]{}, "");
        int checkPermission = ContextCompat.checkSelfPermission(this, requiredPermission);
        if (checkPermission == PackageManager.PERMISSION_GRANTED) {
            if (videoCaptureIntent.resolveActivity(getPackageManager()) != null) {
                try {
                    startActivityForResult(videoCaptureIntent, 120);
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
     * Dispatches on request code for OK results only. A video prefers the returned data URI over
     * the stored output URI, a photo always uses the stored URI, and the picker goes to whichever
     * callback is pending. Every other case, including any canceled result, hands null to the
     * pending callbacks.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 120 && resultCode == RESULT_OK) {
            Uri result = null;
            if (data != null)
                result = data.getData();
            if (result == null)
                result = captureVideoUri;
            deliverFileResult(result);
        } else if (requestCode == 100 && resultCode == RESULT_OK) {
            deliverFileResult(captureImageUri);
        } else if (requestCode == 5173 && resultCode == RESULT_OK) {
            Uri data1;
            // If neither callback is pending, there is nothing to deliver.
            if (fileUploadCallback == null && fileChooserCallback == null) {
                return;
            }
            if (data == null) {
                data1 = null;
            } else {
                data1 = data.getData();
            }
            if (fileChooserCallback != null) {
                handleFileChooserResult(requestCode, resultCode, data);
            } else {
                if (fileUploadCallback != null) {
                    fileUploadCallback.onReceiveValue(data1);
                    fileUploadCallback = null;
                }
            }
        } else {
            relinquishFileChooser();
        }
    }

    /**
     * Hands null to each pending callback, which the WebView reads as a canceled chooser.
     */
    private void relinquishFileChooser() {
        if (fileChooserCallback != null) {
            fileChooserCallback.onReceiveValue(null);
        }
        if (fileUploadCallback != null) {
            fileUploadCallback.onReceiveValue(null);
        }
    }

    /**
     * From API 21 the URI is wrapped in a one-element array for fileChooserCallback; below that it
     * goes to fileUploadCallback as is. A null result is passed as null, and only the callback
     * used is cleared.
     */
    private void deliverFileResult(Uri result) {
        if (Build.VERSION.SDK_INT >= 21) {
            if (fileChooserCallback != null) {
                if (result != null) {
                    fileChooserCallback.onReceiveValue(new Uri[]{result});
                } else {
                    fileChooserCallback.onReceiveValue(null);
                }
                fileChooserCallback = null;
            }
        } else {
            if (fileUploadCallback != null) {
                if (result != null) {
                    fileUploadCallback.onReceiveValue(result);
                } else {
                    fileUploadCallback.onReceiveValue(null);
                }
                fileUploadCallback = null;
            }
        }
    }

    /**
     * Fires the static listener on every resume, so returning from the camera or picker reports
     * the page as shown again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (LandingPageLauncher.landingPageListener != null) {
            LandingPageLauncher.landingPageListener.onAdLandingPageShow();
        }
    }

    /**
     * A dialog still showing when its activity is destroyed leaks its window, so the long-press
     * dialog is dismissed first. After that the static listener is told the page closed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (longClickDialog != null) {
            longClickDialog.dismiss();
        }
        if (LandingPageLauncher.landingPageListener != null) {
            LandingPageLauncher.landingPageListener.onAdLandingPageDismiss();
        }
    }


    /**
     * Registered with the WebView in setupWebView. Its bridge methods run on a WebView thread
     * rather than the main thread, so view work is posted with runOnUiThread.
     */
    public final class Android {
        // 供页面JS调用，传入分享信息
        @JavascriptInterface
        public void setUrlInfo(String text, final String desc, final String imgUrl) {
            LogUtils.e(com.StringDecryptor.a(new byte[]{}, ""), Thread.currentThread().getName(), true);
            runOnUiThread(new Runnable() {
                public void run() {
                    // With a share listener set, an empty desc falls back to the current page URL
                    // and an empty imgUrl falls back to the ad's show image. The landing URL and
                    // title always come from the page currently shown.
                    if (BellaLorManager.getInstance().getConfig().getShareListener() != null) {
                        ABAdShareData adShareData = new ABAdShareData();

                        if (!StringUtils.isEmpty(desc)) {
                            adShareData.setDesc(desc);
                        } else {
                            adShareData.setDesc(webView.getUrl());
                        }

                        if (!StringUtils.isEmpty(imgUrl)) {
                            adShareData.setImgUrl(imgUrl);
                        } else {
                            adShareData.setImgUrl(adData.GetShowImgUrl());
                        }
                        adShareData.setLandingUrl(webView.getUrl());
                        adShareData.setTitle(webView.getTitle());

                        BellaLorManager.getInstance().getConfig().getShareListener().onShareResource(adShareData, ABAdWebActivity.this);
                    } else {
                        // Without a listener, a system chooser shares the original landingUrl,
                        // using the toolbar's current title text as the chooser's title.
                        Intent shareIntent = new Intent(com.StringDecryptor.a(new byte[]{}, ""));
                        shareIntent.setType(com.StringDecryptor.a(new byte[]{}, ""));
                        shareIntent.putExtra(com.StringDecryptor.a(new byte[]{}, ""), landingUrl);
                        startActivity(Intent.createChooser(shareIntent, titleView.getText()));
                    }
                }
            });
        }
    }
}
