package com.bradelor.moduleperson.activity.alarm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.bradelor.moduleperson.R;
import com.bradelor.moduleperson.PersonTests;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class AlarmFilterRulesTest {

    @Test
    public void dateSelectionConfirmedWithoutATapReturnsNoResult() {
        Date yesterday = new Date(System.currentTimeMillis() - 24L * 3600 * 1000);
        Intent intent = new Intent(PersonTests.host(), DateSelectedActivity.class)
                .putExtra(DateSelectedActivity.BUNDLE_KEY_SELECTED_DATE, yesterday);
        Activity dates = Robolectric.buildActivity(DateSelectedActivity.class, intent).setup().get();
        PersonTests.click(dates.findViewById(R.id.common_title_right_fl));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(dates).getResultCode());
    }
}
