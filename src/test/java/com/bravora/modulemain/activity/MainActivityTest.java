package com.bravora.modulemain.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.jagles.connect.ShadowJAConnectorV2;
import com.bravora.commonutils.helper.ApplicationHelper;
import com.bravora.commonutils.weight.CustomViewpager;
import com.bravora.modulemain.R;
import com.bravora.modulemain.adapter.MainFragmentAdapter;
import com.bravora.modulemain.fragment.DemoCenterFragment2;
import com.bravora.modulemain.fragment.DeviceListFragmentV2;
import com.bravora.modulemain.fragment.GroupListFragmentV2;
import com.bravora.modulemain.fragment.PersonCenterFragment02;
import com.bravora.modulemain.mvpdisplay.DisplayTests;
import com.bravora.modulesrc.SrcStringManager;
import com.dalvafen.cloud.CloudApiServer;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** C1, C4-C7, C9: the home screen as the app opens it, for an account with camera A2001. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private CloudApiServer mServer;

    private MainActivity open() throws Exception {
        mServer = DisplayTests.start("A2001", 1);
        // What MyApplication's push set-up hands the home screen.
        ApplicationHelper.setPushIntentServiceListener(new ApplicationHelper.PushIntentServiceListener() {
            @Override
            public void startPushIntentService() {
            }

            @Override
            public void unBindPush(String name) {
            }
        });
        return DisplayTests.open(MainActivity.class,
                DisplayTests.route(Robolectric.buildActivity(android.app.Activity.class).setup().get(),
                        "com.bravora.modulemain.activity.MainActivity", MainActivity.class, new Bundle()));
    }

    @After
    public void tearDown() {
        if (mServer != null) {
            mServer.stop();
        }
    }

    private static Object page(MainActivity activity) {
        CustomViewpager pager = activity.findViewById(R.id.custom_viewPager);
        return ((MainFragmentAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
    }

    private static void click(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        DisplayTests.idle();
    }

    private static void texts(View view, List<String> into) {
        if (view instanceof TextView) {
            into.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    @Test
    public void bottomTabsSwitchPages() throws Exception {
        MainActivity activity = open();
        assertTrue(page(activity) instanceof DeviceListFragmentV2);
        click(activity, R.id.main_person_center_ll);
        assertTrue(page(activity) instanceof PersonCenterFragment02);
        click(activity, R.id.demo_center_ll);
        assertTrue(page(activity) instanceof DemoCenterFragment2);
        click(activity, R.id.device_ll);
        assertTrue(page(activity) instanceof DeviceListFragmentV2);
        click(activity, R.id.group_sw_tv);
        assertTrue(page(activity) instanceof GroupListFragmentV2);
    }

    @Test
    public void deviceListShowsTheAccountsCameraAndConnectsIt() throws Exception {
        MainActivity activity = open();
        DisplayTests.waitFor(() -> DisplayTests.wrapper("A2001") != null);
        DeviceWrapper wrapper = DisplayTests.wrapper("A2001");
        DisplayTests.waitFor(() -> wrapper.getConnectDescription() == SrcStringManager.SRC_myDevice_online);
        assertTrue(wrapper.getDevice().isConnected(0));
        RecyclerView list = activity.findViewById(R.id.main_device_list_rv);
        List<String> shown = new ArrayList<>();
        texts(list.getChildAt(0), shown);
        assertTrue(shown.toString(), shown.contains("Porch"));
    }

    @Test
    public void refusedDevicePasswordIsChangedFromTheList() throws Exception {
        // The camera was given a password the account does not know yet.
        ShadowJAConnectorV2.camera("A2001").password = "real1234";
        MainActivity activity = open();
        DisplayTests.waitFor(() -> DisplayTests.wrapper("A2001") != null);
        DeviceWrapper wrapper = DisplayTests.wrapper("A2001");
        DisplayTests.waitFor(() -> wrapper.getConnectDescription() == SrcStringManager.SRC_devicelist_wrong_user_name_password);
        RecyclerView list = activity.findViewById(R.id.main_device_list_rv);
        list.getChildAt(0).findViewById(R.id.item_card_view).performClick();
        DisplayTests.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.share_dialog_pwd_et)).setText("real1234");
        dialog.findViewById(R.id.conmit_btn).performClick();
        DisplayTests.waitFor(() -> wrapper.getConnectDescription() == SrcStringManager.SRC_myDevice_online);
        assertEquals("real1234", mServer.devicePassword("A2001"));
    }
}
