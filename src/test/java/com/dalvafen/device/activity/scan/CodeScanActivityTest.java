package com.dalvafen.device.activity.scan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.chenenyu.router.Router;
import com.dalvafen.device.DeviceTestSupport;
import com.dalvafen.device.R;
import com.dalvafen.device.activity.server.AddIDDeviceActivity;
import com.dalvafen.device.zxing.android.CaptureActivity;
import com.dalvafen.device.zxing.camera.CameraManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSurfaceView;

import java.lang.reflect.Field;
import java.util.Arrays;

/**
 * B2: the camera frame with a camera's QR code on it is decoded and the code fills the add
 * screen (here a TUTK code, which the default configuration accepts).
 */
@RunWith(RobolectricTestRunner.class)
public class CodeScanActivityTest {

    private static final String TUTK_CODE = "{\"DUID\":\"ABCD1234EFGH5678IJKL\",\"chNum\":1,\"model\":\"IPC\"}";

    @Test
    public void aScannedDeviceCodeFillsTheAddScreen() throws Exception {
        DeviceTestSupport.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        Router.build("com.dalvafen.device.activity.scan.CodeScanActivity").go(home);
        CodeScanActivity scan = DeviceTestSupport.next(home, CodeScanActivity.class);

        // the preview surface comes up: the screen opens the camera and asks for a frame
        FrameLayout root = scan.findViewById(R.id.fl_root);
        SurfaceView surface = (SurfaceView) root.getChildAt(0);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        DeviceTestSupport.idle();
        Camera camera = camera(scan);
        Camera.Size size = camera.getParameters().getPreviewSize();
        shadowOf(camera).invokePreviewCallback(frame(TUTK_CODE, size.width, size.height));
        DeviceTestSupport.waitFor("the add screen", () -> shadowOf(scan).peekNextStartedActivity() != null);

        AddIDDeviceActivity add = DeviceTestSupport.next(scan, AddIDDeviceActivity.class);
        RecyclerView form = add.findViewById(R.id.dev_item_rv);
        DeviceTestSupport.idle();
        EditText id = form.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.content_edt);
        assertEquals("ABCD1234EFGH5678IJKL", id.getText().toString());
    }

    private static Camera camera(CaptureActivity activity) throws ReflectiveOperationException {
        Field manager = CaptureActivity.class.getDeclaredField("mCameraManager");
        manager.setAccessible(true);
        Field camera = CameraManager.class.getDeclaredField("mCamera");
        camera.setAccessible(true);
        return (Camera) camera.get(manager.get(activity));
    }

    /** An NV21 preview frame showing the code black on white in its middle. */
    private static byte[] frame(String text, int width, int height) throws Exception {
        int side = Math.min(width, height) * 2 / 5;
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        byte[] frame = new byte[width * height * 3 / 2];
        Arrays.fill(frame, 0, width * height, (byte) 255);
        Arrays.fill(frame, width * height, frame.length, (byte) 128);
        int left = (width - side) / 2;
        int top = (height - side) / 2;
        for (int y = 0; y < side; y++) {
            for (int x = 0; x < side; x++) {
                if (code.get(x, y)) {
                    frame[(top + y) * width + left + x] = 0;
                }
            }
        }
        return frame;
    }
}
