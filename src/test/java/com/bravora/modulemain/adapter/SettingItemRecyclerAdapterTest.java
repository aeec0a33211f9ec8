package com.bravora.modulemain.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravora.modulemain.R;
import com.bravora.modulemain.pojo.SettingItemInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The settings rows (C22-C26): a switch row holds its new state before the screen hears of it, an
 * input row keeps what is typed, and rows are found by key.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingItemRecyclerAdapterTest {

    @Test
    public void rowsCarryTheUsersInput() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list);
        SettingItemRecyclerAdapter adapter = new SettingItemRecyclerAdapter(activity);
        list.setAdapter(adapter);

        SettingItemInfo audio = SettingItemRecyclerAdapter.addItem(SettingItemInfo.TYPE_CHECKBOX, "voice", "");
        SettingItemInfo password = SettingItemRecyclerAdapter.addItem(SettingItemInfo.TYPE_EDIT, "", "", "password");
        password.setKey("pwd");
        adapter.setItemData(new ArrayList<>(Arrays.asList(audio, password)));
        final List<Boolean> heard = new ArrayList<>();
        adapter.setOnCheckBoxChangeListener((view, info, position) -> heard.add(info.isCheckBoxEnable()));
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);

        ((CheckBox) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.main_item_setting_check_cb)).performClick();
        assertEquals(Arrays.asList(true), heard);
        assertTrue(audio.isCheckBoxEnable());

        EditText input = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.main_item_setting_edit_et);
        assertEquals("password", input.getHint().toString());
        input.setText("secret1");
        assertEquals("secret1", password.getEditContent());

        assertSame(password, adapter.getItemForKey("pwd"));
        adapter.removeItem(5);
        assertEquals(2, adapter.getItemCount());
        assertFalse(adapter.getData().isEmpty());
    }
}
