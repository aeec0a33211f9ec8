/*
 * Drives the scan screen three ways. It feeds a synthetic NV21 preview frame holding a QR code to
 * the camera the screen opened, returns a PNG of a QR code as the album's pick result, and taps
 * manual entry. The first two end the same way through addedId: the add screen the scan opens must
 * hold the decoded ID in its form's first field. open grants the camera permission before the
 * screen starts, and the camera path also needs the preview surface callbacks fired by hand.
 */
package com.dalvafen.device.activity.scan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravora.modulesrc.SrcStringManager;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSurfaceView;

import javax.imageio.ImageIO;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;

/**
 * B2: a camera's QR code, seen by the camera or picked from the album, is decoded and fills the
 * add screen: a TUTK code, and a plain cloud ID (the shipped configuration allows ID entry).
 */
@RunWith(RobolectricTestRunner.class)
public class CodeScanActivityTest {

    /**
     * A JSON device code; the add screen is expected to take its DUID as the ID.
     */
    private static final String TUTK_CODE = "{\"DUID\":\"ABCD1234EFGH5678IJKL\",\"chNum\":1,\"model\":\"IPC\"}";

    @Test
    public void aScannedDeviceCodeFillsTheAddScreen() throws Exception {
        assertEquals("ABCD1234EFGH5678IJKL", scanWithCamera(TUTK_CODE));
    }

    /**
     * The album's picture is decoded as the app decodes it, twice from one descriptor: Robolectric's
     * native graphics give its pixels (its default, legacy graphics give an empty second decode).
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPickedPictureOfACodeFillsTheAddScreen() throws Exception {
        CodeScanActivity scan = open();
        // The album key is tapped only after the storage permission is in place.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DeviceTestSupport.click(scan, R.id.album_ll);
        Intent pick = shadowOf(scan).getNextStartedActivity();

        // the album hands back a PNG picture of the code
        File picture = File.createTempFile("code", ".png");
        // A 400 by 400 matrix drawn pixel for pixel: set modules black (0), the rest white, in
        // RGB.
        BitMatrix code = new QRCodeWriter().encode("123456789", BarcodeFormat.QR_CODE, 400, 400);
        BufferedImage image = new BufferedImage(400, 400, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 400; y++) {
            for (int x = 0; x < 400; x++) {
                image.setRGB(x, y, code.get(x, y) ? 0 : 0xffffff);
            }
        }
        ImageIO.write(image, "png", picture);
        // The pick result carries a file URI to the PNG, which the screen decodes as described
        // above.
        shadowOf(scan).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        assertEquals("123456789", addedId(scan));
    }

    /** Manual entry, its word shown, takes the user to the ID add screen. */
    @Test
    public void manualEntryOpensTheIdScreen() throws Exception {
        CodeScanActivity scan = open();
        assertEquals(scan.getString(SrcStringManager.SRC_adddevice_add_manully),
                ((TextView) scan.findViewById(R.id.add_manual_tv)).getText().toString());
        DeviceTestSupport.click(scan, R.id.add_manual_ll);
        DeviceTestSupport.next(scan, AddIDDeviceActivity.class);
    }

    private static CodeScanActivity open() throws Exception {
        DeviceTestSupport.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        return DeviceTestSupport.add(com.bravora.modulemain.R.id.main_menu_scan_tv, CodeScanActivity.class);
    }

    /** Shows the code to the scan screen's camera; the ID the add screen it opens is filled with. */
    private static String scanWithCamera(String text) throws Exception {
        CodeScanActivity scan = open();
        // the preview surface comes up: the screen opens the camera and asks for a frame
        FrameLayout root = scan.findViewById(R.id.fl_root);
        SurfaceView surface = (SurfaceView) root.getChildAt(0);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
        // The callbacks are raised by hand so the screen sees its preview surface come up; the
        // idle that follows lets it open the camera.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        DeviceTestSupport.idle();
        Camera camera = camera(scan);
        // The frame is built at the camera's preview size, so its byte count matches one frame of
        // that size.
        Camera.Size size = camera.getParameters().getPreviewSize();
        shadowOf(camera).invokePreviewCallback(frame(text, size.width, size.height));
        return addedId(scan);
    }

    private static String addedId(CodeScanActivity scan) throws Exception {
        // The add screen is opened from the decode result, so the helper waits for the started
        // activity before taking it.
        DeviceTestSupport.waitFor("the add screen", () -> shadowOf(scan).peekNextStartedActivity() != null);
        AddIDDeviceActivity add = DeviceTestSupport.next(scan, AddIDDeviceActivity.class);
        RecyclerView form = add.findViewById(R.id.dev_item_rv);
        DeviceTestSupport.idle();
        // Row 0 of the form holds the ID field; the idle before it lets the form bind that row.
        EditText id = form.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.content_edt);
        return id.getText().toString();
    }

    /**
     * Reads CaptureActivity's mCameraManager and then that manager's mCamera by reflection; the
     * scan screen is passed in as a CaptureActivity.
     */
    private static Camera camera(CaptureActivity activity) throws ReflectiveOperationException {
        Field manager = CaptureActivity.class.getDeclaredField("mCameraManager");
        manager.setAccessible(true);
        Field camera = CameraManager.class.getDeclaredField("mCamera");
        camera.setAccessible(true);
        return (Camera) camera.get(manager.get(activity));
    }

    /** An NV21 preview frame showing the code black on white in its middle. */
    private static byte[] frame(String text, int width, int height) throws Exception {
        // The code takes 2/5 of the shorter side and is centred: at 640 by 480 the side is 192,
        // left is 224 and top is 144.
        int side = Math.min(width, height) * 2 / 5;
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        // NV21 holds width times height luma bytes, then half as many interleaved chroma bytes.
        // Luma 255 is white and chroma 128 is neutral, so the frame is plain white before the code
        // is drawn.
        byte[] frame = new byte[width * height * 3 / 2];
        Arrays.fill(frame, 0, width * height, (byte) 255);
        Arrays.fill(frame, width * height, frame.length, (byte) 128);
        int left = (width - side) / 2;
        int top = (height - side) / 2;
        for (int y = 0; y < side; y++) {
            for (int x = 0; x < side; x++) {
                if (code.get(x, y)) {
                    // Only luma is written: set modules become 0, black, at the centred offset.
                    frame[(top + y) * width + left + x] = 0;
                }
            }
        }
        return frame;
    }
}
