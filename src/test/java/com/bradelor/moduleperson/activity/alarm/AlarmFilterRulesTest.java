package com.bradelor.moduleperson.activity.alarm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.bradelor.moduleperson.R;
import com.bradelor.moduleperson.PersonTests;
import com.bradelor.moduleperson.pojo.AlertMessageListInfo.AlarmBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AlarmFilterRulesTest {

    private static AlarmBean message(String type, long seconds) {
        return new AlarmBean("E1", type, seconds);
    }

    @Test
    public void keepsTheTypeAndTheTimeWindowWithBothEndsIncluded() {
        List<AlarmBean> messages = Arrays.asList(message("motion", 100), message("doorbell", 150),
                message("motion", 200), message("motion", 201));
        assertEquals(2, MessageAlertActivity.filterMessages(messages, "motion", 100_000, 200_000).size());
        assertEquals(3, MessageAlertActivity.filterMessages(messages, "", 100_000, 200_999).size());
    }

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
