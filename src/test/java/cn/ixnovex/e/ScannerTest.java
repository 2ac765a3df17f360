/*
 * Checks that the scanner decodes a QR code from one synthetic camera preview frame and acts on
 * the machine serial it holds. A known machine must dispense one item, a blank frame must cause
 * nothing, and an unknown serial must be refused.
 */
package cn.ixnovex.e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.hardware.Camera;

import cn.ixnovex.e.activity.Scanner;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ScannerTest extends BackendTest {

	/** Opens the scanner and hands the camera an NV21 preview frame showing the QR code of the text (none when null). */
	private static Scanner scan(String text) throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		Scanner scanner = Robolectric.buildActivity(Scanner.class).setup().get();
		Camera camera = ReflectionHelpers.getField(scanner, "camera");
		Camera.Size size = camera.getParameters().getPreviewSize();
		// An NV21 frame holds width × height luma bytes followed by half as many chroma bytes, so
		// a 4 × 2 preview needs 12 bytes; chroma at 128 carries no colour.
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		Arrays.fill(frame, (byte) 128);
		BitMatrix code = text == null ? null : new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.width, size.height);
		for (int i = 0; i < size.width * size.height; i++) {
			// The code is encoded at the preview size, so byte i maps to module (i mod width, i /
			// width): 0 (black) where the module is set, 255 (white) elsewhere.
			frame[i] = code != null && code.get(i % size.width, i / size.width) ? 0 : (byte) 255;
		}
		shadowOf(camera).invokePreviewCallback(frame);
		return scanner;
	}

	@Test
	public void scanningAMachineDispensesOneItem() throws Exception {
		String id = newUser();
		Scanner scanner = scan("HZ001");
		waitForToast("领取成功");
		assertTrue(scanner.isFinishing());
		assertEquals(11, allowance(id));
	}

	@Test
	public void framesWithoutACodeAreIgnoredAndAnUnknownMachineIsRefused() throws Exception {
		String id = newUser();
		Scanner blank = scan(null);
		// A blank frame gives no toast to wait for, so the test sleeps and drains the main looper
		// before checking that nothing happened.
		Thread.sleep(200);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(null, ShadowToast.getTextOfLatestToast());
		assertFalse(blank.isFinishing());
		scan("XX999");
		waitForToast("发放机不存在");
		assertEquals(12, allowance(id));
	}
}
