/*
 * Base screen for entering an account and a verification code. onCreate inflates a shared layout
 * and binds views, then initData sets the labels and builds a 120-second countdown, and initView
 * wraps the "obtain code" label in an underlined, colored clickable span and registers the
 * activity as text watcher of both inputs. Subclasses call startTimer after sending a code: each
 * tick relabels the code view with the remaining seconds and keeps it disabled until the countdown
 * ends. The confirm button is enabled only while both inputs hold text, and the timer is cancelled
 * in onDestroy.
 */
package com.bradelor.moduleperson.activity.information;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bradelor.moduleperson.R;
import com.bradelor.moduleperson.R2;
import com.bradelor.moduleperson.base.BaseActivity;
import com.bravora.commonutils.cache.UserCache;
import com.bravora.modulesrc.SrcStringManager;

/**
 * 绑定页面基类
 */
public abstract class BaseBindActivity extends BaseActivity implements TextWatcher {
    @BindView(R2.id.title_verify_tv)
    TextView mTitleVerifyTv;
    @BindView(R2.id.verify_tv)
    TextView mVerifyTv;
    @BindView(R2.id.confirm_btn)
    protected Button mConfirmBtn;
    @BindView(R2.id.verify_edt)
    EditText mVerifyEdt;
    @BindView(R2.id.account_edt)
    EditText mAccountEdt;

    /**
     * Span shared by the initial label and every countdown label; it is created in initView, after
     * the timer is built, but before any tick can read the field.
     */
    private ClickableSpan mSpan;

    protected UserCache mUserCache;

    private CountDownTimer mTimer;

    /**
     * Static, so one value is shared by every instance of every subclass in the process;
     * startTimer writes the wall-clock time of the send into it.
     */
    protected static long mLastSendRequestTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_activity_bind_mail);
        ButterKnife.bind(this);
        bindBack();

        // initData must run first, because initView spans the label text that initData sets on
        // mVerifyTv.
        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks from updating the views of a destroyed screen.
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    private void initData() {
        mTitleVerifyTv.setText(getSourceString(SrcStringManager.SRC_code));
        mVerifyTv.setText(getSourceString(SrcStringManager.SRC_obtain_code));

        mConfirmBtn.setText(getSourceString(SrcStringManager.SRC_confirm));

        mUserCache = UserCache.getInstance();

        //120s倒计时
        mTimer = new CountDownTimer(120000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                String secondsUnit = "s";
                //间隔一秒回调一次
                String timeStr = getSourceString(SrcStringManager.SRC_regain) + millisUntilFinished / 1000 + secondsUnit;
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(timeStr);
                spannableStringBuilder.setSpan(mSpan, 0, timeStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                mVerifyTv.setText(spannableStringBuilder);
                // Disables the code view on the first tick, so it cannot be tapped again while the
                // countdown runs.
                if (mVerifyTv.isEnabled()) {
                    mVerifyTv.setEnabled(false);
                }
            }

            @Override
            public void onFinish() {
                String timeStr = getSourceString(SrcStringManager.SRC_regain);
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(timeStr);
                spannableStringBuilder.setSpan(mSpan, 0, timeStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                mVerifyTv.setText(spannableStringBuilder);
                // At the end the label drops the seconds and the code view becomes tappable again.
                if (!mVerifyTv.isEnabled()) {
                    mVerifyTv.setEnabled(true);
                }
            }
        };
    }


    private void initView() {
        //获取验证码按钮下划线
        mSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(true);
                ds.setColor(getResources().getColor(R.color.src_c1));
            }

            @Override
            public void onClick(View widget) {

            }
        };
        mSpan.updateDrawState(new TextPaint());

        // Spans whatever label initData set, from its first character to its last.
        CharSequence text = mVerifyTv.getText();
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
        spannableStringBuilder.setSpan(mSpan, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mVerifyTv.setText(spannableStringBuilder);

        // 输入变化时更新确认按钮状态
        mAccountEdt.addTextChangedListener(this);
        mVerifyEdt.addTextChangedListener(this);
    }

    protected void startTimer() {
        mTimer.start();
        mLastSendRequestTime = System.currentTimeMillis();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after every edit of either field. With account "abc" and an empty code the button
        // stays disabled at alpha 0.5; typing one code digit enables it at full alpha. The
        // isEnabled checks skip updates that would change nothing.
        if (!TextUtils.isEmpty(mAccountEdt.getText()) && !TextUtils.isEmpty(mVerifyEdt.getText())) {
            if (!mConfirmBtn.isEnabled()) {
                mConfirmBtn.setAlpha(1.0f);
                mConfirmBtn.setEnabled(true);
            }
        } else {
            if (mConfirmBtn.isEnabled()) {
                mConfirmBtn.setAlpha(0.5f);
                mConfirmBtn.setEnabled(false);
            }
        }
    }
}
