/*
 * Runs a camera scan that reads a QR or Data Matrix code and submits an order payment with it.
 * onCreate reads the order id, price, password and date from the intent's "PAY" bundle and shows
 * the price. onResume binds the viewfinder, configures decoding and opens the camera, either at
 * once when the surface survived a pause or later from surfaceCreated. initCamera builds the
 * CaptureHandler that onPause quits and clears, and decoded results arrive in handleDecodeResult,
 * which stores the decoded text in the same bundle and sends the payment request. handleServerCode
 * then either forwards that bundle to ConfirmPayActivity or restarts the preview with a toast.
 */
package com.galvitia.rey.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.galvitia.rey.BaseActivity;
import com.galvitia.rey.MyApplication;
import com.galvitia.rey.R;
import com.galvitia.rey.net.MessageToaster;
import com.galvitia.rey.net.RecycleRequests;
import com.galvitia.rey.utils.AppHelper;
import com.galvitia.rey.utils.CommonUtils;
import com.galvitia.rey.zxing.camera.CameraManager;
import com.galvitia.rey.zxing.camera.ScanBeeper;
import com.galvitia.rey.zxing.decoding.CaptureHandler;
import com.galvitia.rey.zxing.decoding.DialogDismissListener;
import com.galvitia.rey.zxing.decoding.InactivityTimer;
import com.galvitia.rey.zxing.view.ViewfinderView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.Collection;
import java.util.EnumSet;
import java.util.Map;
import java.util.Vector;

/**
 * Scans the user's QR code with the camera and submits the order payment with it.
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback {
	private static final String TAG = CaptureActivity.class.getSimpleName();
	/**
	 * Metadata keys whose values handleDecodeResult gathers from a result; entries of any other
	 * type are skipped.
	 */
	private static final Collection<ResultMetadataType> metadataTypes = EnumSet.of(
			ResultMetadataType.ISSUE_NUMBER, ResultMetadataType.SUGGESTED_PRICE,
			ResultMetadataType.ERROR_CORRECTION_LEVEL, ResultMetadataType.POSSIBLE_COUNTRY);

	private CameraManager cameraManager;
	private CaptureHandler captureHandler;
	private ViewfinderView viewfinderView;
	/**
	 * True between surfaceCreated and surfaceDestroyed. onResume uses it to open the camera at
	 * once or wait for the callback, and onPause removes the callback only while it is false.
	 */
	private boolean hasSurface;
	/**
	 * Rebuilt by configureDecoder with QR_CODE and DATA_MATRIX, and read when initCamera
	 * constructs the CaptureHandler.
	 */
	private Vector<BarcodeFormat> decodeFormats;
	private String characterSet;
	private InactivityTimer inactivityTimer;
	private ScanBeeper beeper;

	private SurfaceView surfaceView;
	private TextView priceView;
	private TextView statusView;
	/**
	 * Created in onCreate and cancelable. It is shown while a scanned code is being submitted and
	 * dismissed by showToastAndReset, the forward path in handleServerCode, back and onDestroy.
	 */
	ProgressDialog progressDialog;
	private SurfaceHolder surfaceHolder;
	private String cardQr;
	private int orderId;
	private String orderPrice;
	private String payPassword;
	private String orderDate;
	private Intent intent;
	/**
	 * The bundle received from the intent. handleDecodeResult adds CARD_QR to it, and
	 * handleServerCode forwards this same object to ConfirmPayActivity.
	 */
	private Bundle payBundle;

	/**
	 * A CaptureResultHandler bound to this activity, separate from captureHandler, which is what
	 * getHandler returns.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new CaptureResultHandler(this);

	/**
	 * Superimpose a line for 1D or dots for 2D to highlight the key features
	 * of the barcode.
	 * 
	 * @param barcode
	 *            A bitmap of the captured image.
	 * @param scaleFactor
	 *            amount by which thumbnail was scaled
	 * @param rawResult
	 *            The decoded results which contains the points to draw.
	 */
	private void drawResultPoints(Bitmap barcode, float scaleFactor, Result rawResult) {
		ResultPoint[] points = rawResult.getResultPoints();
		if (points != null && points.length > 0) {
			// The canvas draws straight onto the bitmap, so the marks appear on the captured image
			// itself, and Android requires that bitmap to be mutable.
			Canvas canvas = new Canvas(barcode);
			Paint paint = new Paint();
			paint.setColor(getResources().getColor(R.color.result_image_border));
			// Two points are drawn as one 4-pixel line. For example, a point at (100, 50) with
			// scaleFactor 0.5 lands at (50, 25).
			if (points.length == 2) {
				paint.setStrokeWidth(4.0f);
				drawLine(canvas, paint, points[0], points[1], scaleFactor);
			} else if (points.length == 4
					&& (rawResult.getBarcodeFormat() == BarcodeFormat.UPC_A || rawResult
							.getBarcodeFormat() == BarcodeFormat.EAN_13)) {
				// Four points of a UPC-A or EAN-13 code make two separate segments, 0 to 1 and 2
				// to 3, drawn with the paint's default stroke width.
				drawLine(canvas, paint, points[0], points[1], scaleFactor);
				drawLine(canvas, paint, points[2], points[3], scaleFactor);
			} else {
				// Any other count is drawn as thick dots, and null points are skipped.
				paint.setStrokeWidth(10.0f);
				for (ResultPoint point : points) {
					if (point != null) {
						canvas.drawPoint(scaleFactor * point.getX(), scaleFactor * point.getY(),
								paint);
					}
				}
			}
		}
	}

	private static void drawLine(Canvas canvas, Paint paint, ResultPoint a, ResultPoint b,
			float scaleFactor) {
		// A null endpoint skips the segment instead of failing.
		if (a != null && b != null) {
			canvas.drawLine(scaleFactor * a.getX(), scaleFactor * a.getY(), scaleFactor * b.getX(),
					scaleFactor * b.getY(), paint);
		}
	}

	private void initCamera(SurfaceHolder surfaceHolder) {
		if (surfaceHolder == null) {
			throw new IllegalStateException("No SurfaceHolder provided");
		}
		// Returns early instead of opening the camera a second time, so a surfaceCreated that
		// arrives after the camera is already open changes nothing.
		if (cameraManager.isOpen()) {
			Log.w(TAG, "initCamera() while already open -- late SurfaceView callback?");
			return;
		}
		try {
			cameraManager.openCamera(surfaceHolder);
			// onPause clears captureHandler, so each reopen after a pause builds a fresh handler,
			// while one still present is reused.
			if (captureHandler == null) {
				captureHandler = new CaptureHandler(this, decodeFormats, characterSet, cameraManager);
			}
		} catch (IOException ioe) {
			Log.w(TAG, ioe);
			showScanErrorDialog();
		} catch (RuntimeException e) {
			Log.w(TAG, "Unexpected error initializing camera", e);
			showScanErrorDialog();
		}
	}

	private void showToastAndReset(String msg) {
		// Dismisses the submit dialog and restarts the preview without delay so the user can scan
		// again.
		progressDialog.dismiss();
		restartPreviewDelayed(0L);
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 扫码配置
	 */
	private void configureWindow() {
		Window window = getWindow();
		// Keeps the screen on during scanning and locks the layout to portrait.
		window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	/**
	 * 初始化组件
	 */
	private void initComponents() {
		hasSurface = false;
		inactivityTimer = new InactivityTimer(this);
		beeper = new ScanBeeper(this);
		// CameraManager is given the application context rather than the activity.
		cameraManager = new CameraManager(getApplication());
	}

	/**
	 * 绑定控件
	 */
	private void bindViews() {
		surfaceView = (SurfaceView) findViewById(R.id.capture_preview);
		statusView = (TextView) findViewById(R.id.status_view);
		priceView = (TextView) findViewById(R.id.priceView);
		// orderPrice must already be read from the bundle and must parse as a number. For example,
		// "12.5" is shown as "12.50元".
		DecimalFormat priceFormat = new DecimalFormat("0.00元");
		priceView.setText(priceFormat.format(Double.valueOf(orderPrice)));
	}

	/**
	 * 重置扫码界面
	 */
	private void resetScanView() {
		// viewfinderView is looked up in onResume, so this may run only after that lookup.
		viewfinderView.setVisibility(View.VISIBLE);
		configureDecoder();
		statusView.setText(R.string.msg_default_status);
	}

	/**
	 * 隐藏控件
	 */
	private void hideStatusView() {
		statusView.setVisibility(View.GONE);
		viewfinderView.setVisibility(View.VISIBLE);
	}

	/**
	 * 扫码失败弹窗
	 */
	private void showScanErrorDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(R.drawable.user);
		builder.setTitle(getString(R.string.dialog));
		builder.setMessage(getString(R.string.msg_camera_framework_bug));
		builder.setPositiveButton("扫描失败", new DialogDismissListener(this));
		builder.setOnCancelListener(new DialogDismissListener(this));
		builder.show();
	}

	private void submitPayment() {
		// The request is built before the network check. Without a network the preview restarts
		// with a toast and nothing is sent.
		String data = RecycleRequests.payOrder(orderId, payPassword, orderPrice, cardQr, 2);
		if (CommonUtils.isNetworkAvailable(this)) {
			new CapturePayCallback(this, this, false, data, "").execute();

		} else {
			showToastAndReset("网络连接不可用,请检查网络连接后重试");

		}
	}

	/**
	 * Acts on MyApplication.payStatus. Codes 1 and -1 both continue to ConfirmPayActivity, and -2
	 * resets and then closes this screen. A value not listed does nothing, so the progress dialog
	 * stays up.
	 */
	final void handleServerCode() {
		switch (MyApplication.payStatus) {
			case -4:
				MessageToaster.showErrorTip(this);
				MessageToaster.showInvalidQrTip(this);
				showToastAndReset("无效用户二维码");
				break;
			case -6:
				showToastAndReset("该订单已完成");
				break;
			case -5:
				MessageToaster.showErrorTip(this);
				MessageToaster.showOrderMismatchTip(this);
				showToastAndReset("该订单与用户不匹配");
				break;
			case -7:
				MessageToaster.showErrorTip(this);
				MessageToaster.showCollectorErrorTip(this);
				showToastAndReset("回收人员异常");
				break;
			case -3:
				MessageToaster.showErrorTip(this);
				MessageToaster.showPayFailedTip(this);
				showToastAndReset("申请支付失败,请稍候重试");
				break;
			case 1:
			case -1:
				progressDialog.dismiss();
				// isActive is set before ConfirmPayActivity starts. While it is true, that
				// screen's onResume only dismisses its dialog instead of acting on the balance.
				MyApplication.isActive = true;
				Intent intent = new Intent(this, ConfirmPayActivity.class);
				intent.putExtra("PAY", payBundle);
				startActivity(intent);
				finish();
				break;
			case -2:
				MessageToaster.showErrorTip(this);
				MessageToaster.showWrongPasswordTip(this);
				showToastAndReset("安全密码输入不正确,请重新输入");
				finish();
				break;
			case -100:
				showToastAndReset("服务器连接失败,请稍候重试");
				break;
		}
	}

	/**
	 * 设置扫码配置
	 */
	private void configureDecoder() {
		decodeFormats = new Vector<BarcodeFormat>(2);
		decodeFormats.clear();
		// Only QR and Data Matrix codes are decoded.
		decodeFormats.add(BarcodeFormat.QR_CODE);
		decodeFormats.add(BarcodeFormat.DATA_MATRIX);
		
		// A handler that already exists gets the new format list; otherwise initCamera passes the
		// list when it creates the handler.
		if (captureHandler != null) {
			captureHandler.setDecodeFormats(decodeFormats);
		}
		
		viewfinderView.refreshDrawableState();
		// The framing area is a square 50 pixels narrower than the screen. On a 1080-pixel-wide
		// display it is 1030 by 1030.
		int width = MyApplication.displayMetrics.widthPixels - 50;
		int height = width;
		cameraManager.setFramingSize(width, height);
		viewfinderView.refreshDrawableState();
	}

	public void refreshViewfinder() {
		viewfinderView.drawViewfinder();
	}

	public void restartPreviewDelayed(long delayMS) {
		// With no handler, because the activity is paused or the camera failed to open, no restart
		// is posted and only the status view is hidden.
		if (captureHandler != null) {
			captureHandler.sendEmptyMessageDelayed(R.id.restart_preview, delayMS);
		}
		hideStatusView();
	}

	public void handleDecodeResult(Result rawResult, Bitmap barcode, float scaleFactor) {
		// 处理扫码结果
		inactivityTimer.onActivity();
		// A null bitmap means there is no captured image to mark, so the beep and the point
		// drawing are skipped.
		boolean fromLiveScan = barcode != null;
		if (fromLiveScan) {
			beeper.playBeep();
			drawResultPoints(barcode, scaleFactor, rawResult);
		}

		Map<ResultMetadataType, Object> metadata = rawResult.getResultMetadata();
		// Values of the listed metadata types are joined one per line, and the trailing newline is
		// trimmed. Two matching entries "A" and "B" give "A\nB".
		StringBuilder metadataText = new StringBuilder(20);
		if (metadata != null) {
			for (Map.Entry<ResultMetadataType, Object> entry : metadata.entrySet()) {
				if (metadataTypes.contains(entry.getKey())) {
					metadataText.append(entry.getValue()).append('\n');
				}
			}
			if (metadataText.length() > 0) {
				metadataText.setLength(metadataText.length() - 1);
			}
		}
		cardQr = rawResult.getText();
		// The raw scanned text is replaced by its AppHelper.decryptString result before use.
		cardQr = AppHelper.decryptString(cardQr);
		progressDialog.setMessage("扫码成功,正在处理,请稍候");
		progressDialog.show();
		// CARD_QR must be stored before submitting, because this same bundle later goes to
		// ConfirmPayActivity.
		payBundle.putString("CARD_QR", cardQr);
		submitPayment();
	}

	public ViewfinderView getViewfinder() {
		return viewfinderView;
	}

	public void back(View v) {
		// Tears down in the same steps as onDestroy, then closes the screen.
		inactivityTimer.shutdown();
		restartPreviewDelayed(0L);
		progressDialog.dismiss();
		finish();
	}

	public Handler getHandler() {
		return captureHandler;
	}

	public CameraManager getCameraManager() {
		return cameraManager;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The intent must carry a "PAY" bundle. Its fields are read before bindViews because
		// bindViews formats orderPrice.
		intent = getIntent();
		payBundle = intent.getBundleExtra("PAY");
		orderId = payBundle.getInt("ORDER_ID");
		orderPrice = payBundle.getString("ORDER_PRICE");
		payPassword = payBundle.getString("PAY_P");
		orderDate = payBundle.getString("ORDER_DATE");
		configureWindow();
		setContentView(R.layout.camera);
		initComponents();
		bindViews();
		progressDialog = new ProgressDialog(this);
		progressDialog.setCancelable(true);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		inactivityTimer.shutdown();
		// onPause runs before onDestroy and has already cleared captureHandler, so this call only
		// hides the status view.
		restartPreviewDelayed(0L);
		progressDialog.dismiss();
		finish();
	}

	@Override
	protected void onPause() {
		if (captureHandler != null) {
			// The handler is quit and cleared before the camera closes. The null value makes
			// restartPreviewDelayed post nothing and makes initCamera build a new handler on
			// resume.
			captureHandler.quit();
			captureHandler = null;
		}
		inactivityTimer.onPause();
		cameraManager.closeCamera();
		// Without a surface the callback is removed, so a surfaceCreated while paused cannot open
		// the camera; onResume adds it again.
		if (!hasSurface) {
			SurfaceView surfaceView = (SurfaceView) findViewById(R.id.capture_preview);
			SurfaceHolder surfaceHolder = surfaceView.getHolder();
			surfaceHolder.removeCallback(this);
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		inactivityTimer.onActivity();
		// The viewfinder is bound here and given the camera manager before resetScanView and
		// configureDecoder use it.
		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
		viewfinderView.setCameraManager(cameraManager);
		surfaceHolder = surfaceView.getHolder();
		resetScanView();
		hideStatusView();
		
		if (hasSurface) {
			// The activity was paused but not stopped, so the surface still
			// exists. Therefore
			// surfaceCreated() won't be called, so init the camera here.
			initCamera(surfaceHolder);
		} else {
			// Install the callback and wait for surfaceCreated() to init the
			// camera.
			surfaceHolder.addCallback(this);
		}
		beeper.prepare();
		inactivityTimer.onResume();
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

	}

	public void surfaceCreated(SurfaceHolder holder) {
		// The flag keeps a repeated callback from opening the camera twice.
		if (holder != null && !hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		// Clearing the flag makes the next onResume wait for surfaceCreated again.
		hasSurface = false;
	}

}
