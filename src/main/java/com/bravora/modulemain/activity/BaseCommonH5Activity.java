/*
 * Shows a web page inside a fragment hosted in this screen. onCreate picks the layout, reads the
 * URL, title and progress flag from the intent, then initView puts a BaseCommonH5Fragment into the
 * R.id.webview_framelayout container. When the fragment hands back its WebView through a callback,
 * initWebView installs clients that fill in the title when a page finishes and pass load progress
 * to the fragment. The Back key and the title bar's back area step back through the WebView
 * history before the screen closes.
 */
package com.bravora.modulemain.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bravora.modulemain.R;
import com.bravora.modulemain.base.BaseActivity;
import com.bravora.modulemain.fragment.BaseCommonH5Fragment;

/**
 * 通用H5容器activity
 */
public class BaseCommonH5Activity extends BaseActivity {
	/**
	 * Extra keys written by intent() and read back in onCreate.
	 */
	public static final String PARMA_URL = "param_url";
	public static final String PARMA_TITLE = "param_title";
	public static final String PARMA_PROGRESS = "param_progress";

	protected String mTitle;
	protected String mUrl;
	protected boolean mShowProgress;

	protected BaseCommonH5Fragment mWebViewFragment;

	private WebView mWebView;

	protected TextView mTitleView;

	/**
	 * Builds an explicit intent for this class, with the three extras that onCreate reads.
	 */
	public static Intent intent(Context context, String url, String title, boolean showProgress) {
		return new Intent()
				.putExtra(PARMA_URL, url)
				.putExtra(PARMA_TITLE, title)
				.putExtra(PARMA_PROGRESS, showProgress)
				.setClass(context, BaseCommonH5Activity.class);
	}

	/**
	 * Both startActivity helpers always ask for the progress bar to be shown.
	 */
	public static void startActivity(Activity context, String url, String title) {
		context.startActivity(intent(context, url, title, true));
	}

	public static void startActivity(Fragment fragment, String url, String title) {
		fragment.startActivity(intent(fragment.requireContext(), url, title, true));
	}

	private static final String TAG = "BaseCommonH5Activity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Subclasses may supply a layout through the two hooks. A layout id wins over a view, so
		// cv != null with cvId 5 uses layout 5 and ignores cv. The default layout is built only
		// when neither is given. A custom layout must still contain R.id.webview_framelayout,
		// because initView places the fragment there.
		View cv = getMyContentView();
		int cvId = getMyContentViewId();
		if (cv == null && cvId == -1) {
			setDefContentView();
		} else if (cvId != -1) {
			setContentView(cvId);
		} else if (cv != null) {
			setContentView(cv);
		}

		// The extras are read before initView, which needs mUrl and mShowProgress. A missing
		// progress extra counts as true.
		mTitle = getIntent().getStringExtra(PARMA_TITLE);
		mUrl = getIntent().getStringExtra(PARMA_URL);
		mShowProgress = getIntent().getBooleanExtra(PARMA_PROGRESS, true);

		initView();
	}

	protected void initView() {
		// The fragment is added with tag "h5_fragment". mWebView stays null until the fragment
		// calls the callback registered below, so code that uses it must check for null.
		mWebViewFragment = BaseCommonH5Fragment.newInstance(mUrl, mShowProgress);
		getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.webview_framelayout, mWebViewFragment, "h5_fragment")
				.show(mWebViewFragment)
				.commit();
		// A title from the intent is shown at once. When it is null, onPageFinished fills the
		// title in from the loaded page.
		if (mTitle != null) setTitleView(mTitle);

		mWebViewFragment.onWebViewInit(new BaseCommonH5Fragment.IWebViewInterface() {
			@Override
			public void onWebViewInit(WebView webView) {
				mWebView = webView;
				initWebView();
			}
		});
	}

	/**
	 * Does nothing until the fragment has delivered its WebView.
	 */
	protected void initWebView() {
		if (mWebView != null) {
			mWebView.setWebViewClient(new WebViewClient() {
				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					Log.i(TAG, "onPageFinished: ---> " + url);
					// Skips UI updates once the activity is finishing.
					if (isFinishing()) return;
					// Title fallback order is page title, then URL, then an empty string. For
					// example, a page with no title and a null url gets "".
					if (mTitle == null) {
						String title = view.getTitle();
						if (title == null) {
							if (url == null) url = "";
							title = url;
						}
						setTitleView(title);
					}
				}

				@Override
				public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
					// Returning false keeps every navigation inside this WebView.
					return false;
				}
			});
			mWebView.setWebChromeClient(new WebChromeClient() {
				@Override
				public void onProgressChanged(WebView view, int newProgress) {
					super.onProgressChanged(view, newProgress);
					if (isFinishing()) return;
					mWebViewFragment.setProgress(newProgress);
				}
			});
		}
	}

	protected void setTitleView(CharSequence charSequence) {
		if (mTitleView != null) {
			mTitleView.setText(charSequence);
		}
	}

	/**
	 * Builds a vertical stack: the shared title bar on top, then a full-size frame with the
	 * container id the fragment is placed into.
	 */
	private void setDefContentView() {
		LinearLayout contentView =
				new LinearLayout(this);
		View titleView = getLayoutInflater()
				.inflate(R.layout.common_include_title_activity, contentView, false);
		FrameLayout webViewLayout = new FrameLayout(this);
		webViewLayout.setLayoutParams(
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
		webViewLayout.setId(R.id.webview_framelayout);

		contentView.setOrientation(LinearLayout.VERTICAL);
		contentView.removeAllViews();
		contentView.addView(titleView);
		contentView.addView(webViewLayout);
		setContentView(contentView);

		ImageView backIv = titleView.findViewById(R.id.common_title_back_iv);
		// The back icon is tinted black and the title text is made black. This layout sets
		// mTitleView; a custom layout leaves it null unless the subclass sets it, and then
		// setTitleView does nothing.
		backIv.setImageTintList(ColorStateList.valueOf(Color.BLACK));

		View backLayout = titleView.findViewById(R.id.common_title_back_fl);
		backLayout.setOnClickListener(v -> goBack());
		mTitleView = findViewById(R.id.common_title_tv);
		mTitleView.setTextColor(Color.BLACK);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While the WebView has history, a Back key press is consumed to step back one page;
		// otherwise default handling applies.
		if (keyCode == KeyEvent.KEYCODE_BACK && mWebView != null) {
			if (mWebView.canGoBack()) {
				mWebView.goBack();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Same history rule as the Back key, except that with no history left the activity finishes.
	 */
	private void goBack() {
		if (mWebView != null && mWebView.canGoBack()) {
			mWebView.goBack();
		} else finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dropping the reference makes the null checks in onKeyDown and goBack skip the WebView
		// from here on.
		mWebView = null;
	}

	/**
	 * Default hooks meaning "no custom layout". -1 is the no-id marker checked in onCreate.
	 */
	protected View getMyContentView() {
		return null;
	}

	protected int getMyContentViewId() {
		return -1;
	}
}
