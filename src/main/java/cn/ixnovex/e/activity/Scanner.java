/*
 * Scans a machine's QR code and reports the pickup to the server. onResume opens the camera and
 * routes preview frames to onPreviewFrame, which decodes them and sends the first code found
 * together with the stored ID through Volley. Whether the request succeeds or fails, a toast is
 * shown and the activity finishes. onPause stops and releases the camera.
 */
package cn.ixnovex.e.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.view.SurfaceView;

import cn.ixnovex.e.ActivitySupport;
import cn.ixnovex.e.R;
import cn.ixnovex.e.Constant.Constant;
import cn.ixnovex.e.model.ErrorMessage;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;

/**
 * 扫描发放机二维码取货
 */
public class Scanner extends ActivitySupport implements Camera.PreviewCallback {

	private Camera camera;
	private SurfaceView previewView;
	/**
	 * Set on the first decoded code and never cleared, so one activity instance sends at most one
	 * scan request.
	 */
	private boolean scanned = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scanner);
		previewView = (SurfaceView) findViewById(R.id.preview_view);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Without camera permission, nothing is opened and no frames arrive.
		if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			requestPermissions(new String[] { Manifest.permission.CAMERA }, 0);
			return;
		}
		camera = Camera.open();
		try {
			camera.setPreviewDisplay(previewView.getHolder());
		} catch (IOException e) {
			e.printStackTrace();
		}
		camera.setPreviewCallback(this);
		camera.startPreview();
	}

	@Override
	protected void onPause() {
		if (camera != null) {
			// The callback is cleared before release so that no frame reaches onPreviewFrame for a
			// released camera.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
		super.onPause();
	}

	/**
	 * 预览帧的亮度（Y）平面按二维码解码，无码的帧忽略
	 */
	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		if (scanned) {
			return;
		}
		// Preview frames use NV21 unless the format is changed, and its first width*height bytes
		// are the luminance plane. The source reads only that plane, over the whole frame and
		// unmirrored. Because the camera was opened on the main thread, this decoding also runs
		// there.
		Camera.Size size = camera.getParameters().getPreviewSize();
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0,
				size.width, size.height, false);
		try {
			String sn = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
			scanned = true;
			scanByVolley(sn);
		} catch (ReaderException e) {
			// 本帧无二维码
		}
	}

	private void scanByVolley(String sn) {
		// Uri.encode escapes the scanned text, so characters such as & or = inside it stay within
		// the sn parameter.
		String url = Constant.URL_SCAN + "sn=" + Uri.encode(sn) + "&idcard=" + getLoginConfig().getID();
		StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				// The reply body is read as an ErrorMessage and its msg is shown, whatever it
				// says.
				showToast(new Gson().fromJson(response, ErrorMessage.class).getMsg());
				finish();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				showToast("服务器响应错误");
				finish();
			}
		});
		getEApplication().addToRequestQueue(request);
	}
}
