/*
 * Walks QR pairing from the add-method list to a named device in the account. It fills the Wi-Fi
 * form and checks its password rule. It then decodes the QR code the app draws with the ZXing
 * reader, as a camera would, pulls the cloud session out of it and reports the camera to the cloud
 * under that session. The set-up screens that follow must find that report, add the camera to the
 * account and save the name typed into the success page's first field.
 */
package com.dalvafen.device.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravora.modulesrc.SrcStringManager;
import com.dalvafen.cloud.CloudApiServer;
import com.dalvafen.device.DeviceTestSupport;
import com.dalvafen.device.R;
import com.dalvafen.device.activity.common.AddQrPairDeviceTypeActivity;
import com.dalvafen.device.activity.connect.ConnectQrPairDeviceActivity;
import com.dalvafen.device.activity.server.AddQrPairDeviceSuccessActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * B8: QR pairing, picked on the add-method screen, draws the home Wi-Fi and a cloud session into
 * a code; once the camera that read it reports to the cloud under that session, the set-up
 * completes, and the camera is kept under the name the user gives it.
 */
@RunWith(RobolectricTestRunner.class)
public class QrPairCodeActivityTest {

    @Test
    public void theDrawnCodeLeadsToTheReportedCamera() throws Exception {
        CloudApiServer server = DeviceTestSupport.start();
        // Row 2 of the add-method list is QR pairing, in the order AddDeviceTypeActivityTest
        // checks.
        DeviceTestSupport.camera("987654321");
        // "scan code add": QR pairing of a camera whose ID isn't known yet
        ResetQrPairDeviceActivity reset = DeviceTestSupport.next(DeviceTestSupport.addMethod(2), ResetQrPairDeviceActivity.class);
        DeviceTestSupport.click(reset, R.id.reset_success_tv);
        AddQrPairDeviceTypeActivity type = DeviceTestSupport.next(reset, AddQrPairDeviceTypeActivity.class);
        DeviceTestSupport.click(type, R.id.add_remote_tv);
        SelectWifiForQrPairActivity wifi = DeviceTestSupport.next(type, SelectWifiForQrPairActivity.class);
        ((EditText) wifi.findViewById(R.id.wifi_ssid_edt)).setText("HomeNet");
        // a password under 8 characters: the form keeps the user and shows why
        TextView remind = wifi.findViewById(R.id.remind_tv);
        // The reminder stays hidden until Next is pressed with a bad password. "short" has 5
        // characters, under the limit of 8, so the tap must show the limit text and start no
        // activity.
        assertFalse(remind.isShown());
        ((EditText) wifi.findViewById(R.id.wifi_pwd_edt)).setText("short");
        DeviceTestSupport.click(wifi, R.id.next_tv);
        assertTrue(remind.isShown());
        assertEquals(wifi.getString(SrcStringManager.SRC_adddevice_password_WiFi_limit), remind.getText().toString());
        assertNull(shadowOf(wifi).peekNextStartedActivity());
        ((EditText) wifi.findViewById(R.id.wifi_pwd_edt)).setText("homepass1");
        DeviceTestSupport.click(wifi, R.id.next_tv);
        QrPairOperationActivity operation = DeviceTestSupport.next(wifi, QrPairOperationActivity.class);
        DeviceTestSupport.click(operation, R.id.next_tv);
        QrPairCodeActivity code = DeviceTestSupport.next(operation, QrPairCodeActivity.class);

        ImageView image = code.findViewById(R.id.qr_code_iv);
        // The wait needs both a BitmapDrawable and a bitmap inside it before the code can be read.
        DeviceTestSupport.waitFor("the code", () -> image.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) image.getDrawable()).getBitmap() != null);
        String text = read(((BitmapDrawable) image.getDrawable()).getBitmap());
        assertTrue(text, text.startsWith("V=1&A="));
        // The drawn text must begin with version 1 and the session field A, and carry the exact E
        // and P fields expected for this form.
        assertTrue(text, text.contains("&E=SG9tZU5ldA==&P=aG9tZXBhc3Mx&"));
        // the camera reads the code and reports to the cloud under its session
        String session = text.substring(6, text.indexOf('&', 6));
        // The session is A's value. It starts after the 6 characters of "V=1&A=" and ends at the
        // next '&', so "V=1&A=abc&E=..." gives "abc". qrDeviceReports must return true for a
        // report under it.
        assertTrue(server.qrDeviceReports(session, "987654321", 1));

        DeviceTestSupport.click(code, R.id.next_tv);
        ConnectQrPairDeviceActivity connect = DeviceTestSupport.next(code, ConnectQrPairDeviceActivity.class);
        // The connect screen moves on by itself once the report is seen, so the wait is for its
        // next started activity.
        DeviceTestSupport.waitFor("the success page", () -> shadowOf(connect).peekNextStartedActivity() != null);
        AddQrPairDeviceSuccessActivity success = DeviceTestSupport.next(connect, AddQrPairDeviceSuccessActivity.class);
        assertTrue(DeviceTestSupport.accountDevices().contains("987654321"));
        // the app's set-up asks no device password: once the camera is reached, the page hides
        // the password row, its field with it
        View row = success.findViewById(R.id.pwd_layout);
        // The password row is hidden only after the page reaches the camera, so the check waits
        // rather than asserting at once.
        DeviceTestSupport.waitFor("the password row to go", () -> !row.isShown());
        assertFalse(success.findViewById(R.id.pwd_edt).isShown());
        // the user names the camera in the page's first field and adds it to the list
        firstField(success.findViewById(android.R.id.content)).setText("Porch");
        DeviceTestSupport.click(success, R.id.add_to_list_tv);
        // The name must come to appear in the account's names map under this ID.
        DeviceTestSupport.waitFor("the name", () -> "Porch".equals(DeviceTestSupport.accountDeviceNames().get("987654321")));
    }

    /**
     * Depth-first search, in child order, for the first EditText. The loop's condition stops at
     * once for a view that isn't a ViewGroup, and the result is null when the tree holds no field.
     */
    private static EditText firstField(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText field = firstField(((ViewGroup) view).getChildAt(i));
            if (field != null) {
                return field;
            }
        }
        return null;
    }

    /** Reads the code as the camera's scanner does. */
    private static String read(Bitmap bitmap) throws Exception {
        // Pixels are copied row by row with a stride equal to the width, the ARGB layout
        // RGBLuminanceSource takes. decode throws when no QR code is found, which fails the test.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }
}
