package com.bradelor.moduleperson.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bradelor.moduleperson.PersonTests;
import com.bradelor.moduleperson.R;
import com.bravora.commonutils.cache.UserCache;
import com.bravora.modulemain.activity.MainActivity;
import com.bravora.modulemain.fragment.PersonCenterFragment02.KeyType;
import com.bravora.modulemain.mvpdisplay.DisplayTests;
import com.dalvafen.http.HttpTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Test
    public void cleansTheCacheAndLogsOut() throws Exception {
        HttpTestSupport.register(HttpTestSupport.start(), "user@example.com", DisplayTests.PASSWORD);
        MainActivity home = PersonTests.signIn("user@example.com");
        // The file makes the cache size non-zero, so the 0.00 MB shown afterwards proves a real
        // clean.
        File junk = new File(home.getCacheDir(), "junk.bin");
        try (FileOutputStream out = new FileOutputStream(junk)) {
            out.write(new byte[1024 * 1024]);
        }
        SettingActivity settings = PersonTests.open(PersonTests.meRow(home, KeyType.TypeSetting, SettingActivity.class));
        RecyclerView list = settings.findViewById(R.id.setting_rv);

        // Row 0 of the settings list is the cache row; the click goes to its inner container, not
        // to the row view.
        PersonTests.click(PersonTests.row(list, 0).findViewById(R.id.setting_item_ll));
        assertFalse(junk.exists());
        // The value is re-read from row 0 after the click, so the row must have been rebound with
        // the new size.
        assertEquals("0.00 MB", ((TextView) PersonTests.row(list, 0).findViewById(R.id.setting_item_value_tv)).getText().toString());

        PersonTests.click(settings.findViewById(R.id.logout_btn));
        assertEquals("", UserCache.getInstance().getAccessToken());
        assertEquals("", UserCache.getInstance().getUserName());
    }
}
