package com.dalvafen.device.activity.smartscan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.bravora.commonutils.utils.SmartScanUtil;
import com.bravora.modulemain.activity.MainActivity;
import com.chenenyu.router.Router;
import com.bravora.modulemain.mvpdisplay.DisplayTests;
import com.dalvafen.device.DeviceTestSupport;
import com.dalvafen.device.R;
import com.dalvafen.device.activity.common.ConfirmScanDeviceV4Activity;
import com.dalvafen.device.activity.scan.CodeScanActivityTest;
import com.dalvafen.http.HttpTestSupport;
import com.tencent.scanlib.camera.ScanCamera;
import com.tencent.scanlib.ui.ScanCodeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSurfaceView;

import java.lang.reflect.Field;

/**
 * B3: the smart scan screen, opened as the home screen opens it, lays out its scan view with the
 * scan line and reads the share code its camera sees, again each time the user comes back to it.
 * The scanner's licence isn't granted here (no id/key configured), so the kit stays unusable.
 */
@RunWith(RobolectricTestRunner.class)
public class SmartScanActivityTest {

    @Test
    public void theScreenReadsACodeEachTimeItIsShown() throws Exception {
        DeviceTestSupport.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity home = Robolectric.buildActivity(MainActivity.class,
                HttpTestSupport.signIn(DeviceTestSupport.USER, DisplayTests.PASSWORD)).setup().get();
        // as the home screen's add button opens it once the scanner's licence is granted
        Router.build("com.dalvafen.device.activity.smartscan.SmartScanActivity")
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).go(home);
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(SmartScanActivity.class.getName(), opened.getComponent().getClassName());
        ActivityController<SmartScanActivity> screen = Robolectric.buildActivity(SmartScanActivity.class, opened).setup();
        SmartScanActivity scan = screen.get();
        // its request for the camera, which the user allowed before
        assertEquals(Manifest.permission.CAMERA, shadowOf(scan).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(scan).getNextStartedActivity();
        ScanCodeView view = scan.findViewById(R.id.scan_view);
        DeviceTestSupport.waitFor("the first layout", () -> view.getWidth() > 0);
        // the scan view's own scan line (tag "1002") is laid out: its fields were set before init
        assertNotNull(view.findViewWithTag("1002"));
        assertFalse(SmartScanUtil.qBarCodeKitCanUse());

        // the preview surface comes up with the layout
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) view.getChildAt(0)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        assertEquals("share-one", read(scan, view, "share-one"));
        // the user comes back from the confirm screen and shows the camera another code
        screen.pause().stop().restart().start().resume();
        assertEquals("share-two", read(scan, view, "share-two"));
    }

    /** Shows a share code to the screen's camera; the token of the confirm screen it opens. */
    private static String read(SmartScanActivity scan, ScanCodeView view, String token) throws Exception {
        Field field = ScanCodeView.class.getDeclaredField("scanCamera");
        field.setAccessible(true);
        ScanCamera scanCamera = (ScanCamera) field.get(view);
        DeviceTestSupport.waitFor("the preview", scanCamera::isPreviewing);
        field = ScanCamera.class.getDeclaredField("camera");
        field.setAccessible(true);
        Camera camera = (Camera) field.get(scanCamera);
        Camera.Size size = camera.getParameters().getPreviewSize();
        shadowOf(camera).invokePreviewCallback(CodeScanActivityTest.frame("{\"es\":\"" + token + "\"}", size.width, size.height));
        DeviceTestSupport.waitFor("the confirm screen", () -> shadowOf(scan).peekNextStartedActivity() != null);
        Intent confirm = shadowOf(scan).getNextStartedActivity();
        assertEquals(ConfirmScanDeviceV4Activity.class.getName(), confirm.getComponent().getClassName());
        return confirm.getStringExtra("bundle_share_device_token");
    }
}
