/*
 * Binds the seven view fields of QrPairCodeActivity from the layout and routes clicks on four of
 * them to onViewClicked. The constructor looks up each view by id and fails if any is missing.
 * unbind undoes this, clearing the fields and detaching the listeners, and may run only once.
 */
package com.dalvafen.device.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvafen.device.R;

public class QrPairCodeActivity_ViewBinding implements Unbinder {
    /**
     * Holds the clickable views so that unbind can detach their listeners.
     */
    private View qrCodeIvView;
    private View soundWrongTvView;
    private View nextTvView;
    private View errorLlView;
    private QrPairCodeActivity target;

    /**
     * Binds against the window's decor view, so setContentView must already have run.
     */
    public QrPairCodeActivity_ViewBinding(QrPairCodeActivity resultActivity) {
        this(resultActivity, resultActivity.getWindow().getDecorView());
    }

    public QrPairCodeActivity_ViewBinding(final QrPairCodeActivity resultActivity, View view) {
        QrPairCodeActivity scanResultActivity = resultActivity;
        this.target = scanResultActivity;
        // findRequiredView throws if the id is missing from the layout; the description string
        // names the field and method in that error.
        View qrCodeIv = Utils.findRequiredView(view, R.id.qr_code_iv, "field 'mQrCodeIv' and method 'onViewClicked'");
        scanResultActivity.mQrCodeIv = (ImageView) Utils.castView(qrCodeIv, R.id.qr_code_iv, "field 'mQrCodeIv'", ImageView.class);
        this.qrCodeIvView = qrCodeIv;
        // DebouncingOnClickListener drops repeated clicks that come in quick succession, so a fast
        // double tap reaches onViewClicked once.
        qrCodeIv.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                resultActivity.onViewClicked(p0);
            }
        });
        // Views without click handling are looked up and cast in a single step.
        scanResultActivity.mTipTv = (TextView) Utils.findRequiredViewAsType(view, R.id.tip_tv, "field 'mTipTv'", TextView.class);
        View soundWrongTv = Utils.findRequiredView(view, R.id.sound_wrong_tv, "field 'mSoundWrongTv' and method 'onViewClicked'");
        scanResultActivity.mSoundWrongTv = (TextView) Utils.castView(soundWrongTv, R.id.sound_wrong_tv, "field 'mSoundWrongTv'", TextView.class);
        this.soundWrongTvView = soundWrongTv;
        soundWrongTv.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                resultActivity.onViewClicked(p0);
            }
        });
        View nextTv = Utils.findRequiredView(view, R.id.next_tv, "field 'mNextTv' and method 'onViewClicked'");
        scanResultActivity.mNextTv = (TextView) Utils.castView(nextTv, R.id.next_tv, "field 'mNextTv'", TextView.class);
        this.nextTvView = nextTv;
        nextTv.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                resultActivity.onViewClicked(p0);
            }
        });
        View errorLl = Utils.findRequiredView(view, R.id.error_ll, "field 'mErrorLl' and method 'onViewClicked'");
        scanResultActivity.mErrorLl = (LinearLayout) Utils.castView(errorLl, R.id.error_ll, "field 'mErrorLl'", LinearLayout.class);
        this.errorLlView = errorLl;
        errorLl.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                resultActivity.onViewClicked(p0);
            }
        });
        scanResultActivity.mErrorTv = (TextView) Utils.findRequiredViewAsType(view, R.id.error_tv, "field 'mErrorTv'", TextView.class);
        scanResultActivity.mDescScanIv = (ImageView) Utils.findRequiredViewAsType(view, R.id.desc_scan_iv, "field 'mDescScanIv'", ImageView.class);
    }

    @Override
    public void unbind() {
        QrPairCodeActivity scanResultActivity = this.target;
        // A second unbind throws, because target is already null.
        if (scanResultActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        scanResultActivity.mQrCodeIv = null;
        scanResultActivity.mTipTv = null;
        scanResultActivity.mSoundWrongTv = null;
        scanResultActivity.mNextTv = null;
        scanResultActivity.mErrorLl = null;
        scanResultActivity.mErrorTv = null;
        scanResultActivity.mDescScanIv = null;
        // The listeners are detached through the held View references, which stay valid after the
        // activity fields are nulled.
        this.qrCodeIvView.setOnClickListener(null);
        this.qrCodeIvView = null;
        this.soundWrongTvView.setOnClickListener(null);
        this.soundWrongTvView = null;
        this.nextTvView.setOnClickListener(null);
        this.nextTvView = null;
        this.errorLlView.setOnClickListener(null);
        this.errorLlView = null;
    }
}
