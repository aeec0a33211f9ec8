/*
 * A dialog for picking a time of day on three cyclic wheels for hours, minutes and seconds, built
 * on contrarywind's WheelView. The constructor prepares the two-digit labels, and onCreate
 * inflates the layout, then styles the wheels and buttons. setTime and getTime convert between
 * epoch seconds and wheel positions through one GMT Calendar. The date part set by setTime is
 * kept, and getTime replaces only the hour, minute and second. The views exist only after
 * onCreate, so the dialog must be created before setTime, getTime or the view getters are used.
 * onStart sets the window to three quarters of the screen width.
 */
package com.bravora.modulemain.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.text.TextUtilsCompat;

import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.view.WheelView;
import com.bravora.modulemain.R;
import com.bravora.modulesrc.SrcStringManager;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class JATimePickerDialog extends AlertDialog {

    private TextView tvTitle, btnCancel, btnConfirm, tvSplit1, tvSplit2;
    private WheelView wheelView1, wheelView2, wheelView3;

    private String[] hourArray = new String[24];
    private String[] minArray = new String[60];
    private String[] secArray = new String[60];
    /**
     * This calendar is shared by setTime and getTime and carries the date between them. Without a
     * setTime call it holds the creation instant, and getTime then keeps that day.
     */
    private Calendar calendar;

    public JATimePickerDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);

        for (int i = 0; i < 60; i++) {
            // Formatting with a fixed locale keeps plain ASCII digits, so Integer.parseInt in
            // getTime can read them back; for example, 5 becomes "05".
            String item = String.format(Locale.CHINA,"%02d", i);
            minArray[i] = item;
            secArray[i] = item;

            if (i < 24) {
                hourArray[i] = item;
            }
        }
        // With GMT the wheels show UTC hours, and the same zone is used on both conversions.
        calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
    }

    public JATimePickerDialog(@NonNull Context context) {
        this(context, true, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_dialog_ja_time_picker);
        initView();
    }

    private void initView() {
        tvTitle = findViewById(R.id.tv_dialog_title);
        btnCancel = findViewById(R.id.btn_cancel);
        btnConfirm = findViewById(R.id.btn_confirm);

        tvSplit1 = findViewById(R.id.tv_split_1);
        tvSplit2 = findViewById(R.id.tv_split_2);

        wheelView1 = findViewById(R.id.wheelView_1);
        wheelView2 = findViewById(R.id.wheelView_2);
        wheelView3 = findViewById(R.id.wheelView_3);

        // Cyclic wheels wrap around, so scrolling past 59 returns to 00.
        wheelView1.setCyclic(true);
        wheelView2.setCyclic(true);
        wheelView3.setCyclic(true);

        wheelView1.setAdapter(new MyArrayWheelAdapter(hourArray));
        wheelView2.setAdapter(new MyArrayWheelAdapter(minArray));
        wheelView3.setAdapter(new MyArrayWheelAdapter(secArray));

        wheelView1.setItemsVisibleCount(3);
        wheelView2.setItemsVisibleCount(3);
        wheelView3.setItemsVisibleCount(3);
        wheelView1.setLineSpacingMultiplier(4.0f);
        wheelView2.setLineSpacingMultiplier(4.0f);
        wheelView3.setLineSpacingMultiplier(4.0f);
        //选中区域间隔线
        wheelView1.setDividerColor(Color.TRANSPARENT);
        wheelView2.setDividerColor(Color.TRANSPARENT);
        wheelView3.setDividerColor(Color.TRANSPARENT);
        //字大小
        wheelView1.setTextSize(15.6f);
        wheelView2.setTextSize(15.6f);
        wheelView3.setTextSize(15.6f);

        wheelView1.setTextColorCenter(getContext().getResources().getColor(R.color.src_c1));
        wheelView2.setTextColorCenter(getContext().getResources().getColor(R.color.src_c1));
        wheelView3.setTextColorCenter(getContext().getResources().getColor(R.color.src_c1));

        wheelView1.setTextColorOut(getContext().getResources().getColor(R.color.src_text_c1));
        wheelView2.setTextColorOut(getContext().getResources().getColor(R.color.src_text_c1));
        wheelView3.setTextColorOut(getContext().getResources().getColor(R.color.src_text_c1));

        // Passing an int to setText treats it as a string resource id.
        tvTitle.setText(SrcStringManager.SRC_playback_video_time_point);

        //取消 & 确定
        btnCancel.setText(SrcStringManager.SRC_cancel);
        btnConfirm.setText(SrcStringManager.SRC_confirm);

        //如果是系统语言方向是右向左，就要切换背景
        if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
            // The two drawables are exchanged by reference, not copied.
            Drawable bg = btnCancel.getBackground();
            btnCancel.setBackground(btnConfirm.getBackground());
            btnConfirm.setBackground(bg);
        }
    }

    public TextView getBtnConfirm() {
        return btnConfirm;
    }

    public TextView getTvTitle() {
        return tvTitle;
    }

    public TextView getBtnCancel() {
        return btnCancel;
    }

    public TextView getTvSplit1() {
        return tvSplit1;
    }

    public TextView getTvSplit2() {
        return tvSplit2;
    }

    public int getTime() {
        // Each value is parsed back from the selected label. Because labels run 00 to 59 in order,
        // this equals the wheel index.
        int h = Integer.parseInt((String) wheelView1.getAdapter().getItem(wheelView1.getCurrentItem()));
        int m = Integer.parseInt((String) wheelView2.getAdapter().getItem(wheelView2.getCurrentItem()));
        int s = Integer.parseInt((String) wheelView3.getAdapter().getItem(wheelView3.getCurrentItem()));
        calendar.set(Calendar.HOUR_OF_DAY, h);
        calendar.set(Calendar.MINUTE, m);
        calendar.set(Calendar.SECOND, s);
        // Example: after setTime(90061), which is 1970-01-02 01:01:01 GMT, picking 02:00:00 gives
        // 86400 + 7200 = 93600.
        return (int) (calendar.getTimeInMillis() / 1000);
    }

    public void setTime(int time) {
        // Multiplying by 1000L is done in long, so seconds beyond about 24 days do not overflow
        // int.
        calendar.setTimeInMillis(time * 1000L);
        // Wheel positions equal the field values because each label array starts at 00.
        wheelView1.setCurrentItem(calendar.get(Calendar.HOUR_OF_DAY));
        wheelView2.setCurrentItem(calendar.get(Calendar.MINUTE));
        wheelView3.setCurrentItem(calendar.get(Calendar.SECOND));
    }

    @Override
    protected void onStart() {
        super.onStart();

        Window window = getWindow();
        if (window != null) {
            float rate = 0.75f;
            // For example, a screen 1080 pixels wide gives a dialog width of 810.
            int width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * rate);
            window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
            // A ColorDrawable with no color is transparent, which replaces the window's default
            // background.
            window.setBackgroundDrawable(new ColorDrawable());
        }
    }

    private int dip(float dpValue) {
        return (int) (dpValue * getContext().getResources().getDisplayMetrics().density);
    }

    /**
     * Serves a fixed String array to a wheel. Null data counts as zero items, and getItem then
     * returns null for any index.
     */
    static class MyArrayWheelAdapter implements WheelAdapter<String> {
        String[] data;

        public MyArrayWheelAdapter(String[] data) {
            this.data = data;
        }

        @Override
        public int getItemsCount() {
            return data != null ? data.length : 0;
        }

        @Override
        public String getItem(int index) {
            // A non-null array with an index outside 0 to length-1 throws, so callers must stay
            // within getItemsCount.
            return data != null ? data[index] : null;
        }

        @Override
        public int indexOf(String o) {
            if (data == null) {
                return -1;
            }
            for (int i = 0; i < data.length; i++) {
                // TextUtils.equals treats two nulls as equal, so a null label matches a null
                // search.
                if (TextUtils.equals(data[i], o)) {
                    return i;
                }
            }
            return -1;
        }
    }
}
