/*
 * Shows a payment QR code for one order. onCreate reads the order id, price and pay code from the
 * "PAY" bundle of the launching intent and shows the id and a two-decimal price. It then builds a
 * comma-separated payload, encrypts it and renders the result as a 500x500 ZXing QR bitmap in the
 * QR_code view. createQrBitmap does the encoding and hands the resulting BitMatrix to toBitmap,
 * which turns it into black and white pixels.
 */
package com.galvitia.rey.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvitia.rey.MyApplication;
import com.galvitia.rey.R;
import com.galvitia.rey.utils.CommonUtils;
import com.galvitia.rey.utils.EncryptUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.text.DecimalFormat;

public class PayQRcodeActivity extends Activity {
	
	/**
	 * Encrypted payload that onCreate sets and then encodes into the QR image.
	 */
	String qrContent;
	
	 private Bitmap toBitmap(BitMatrix matrix) {
	        int width = matrix.getWidth();
	        int height = matrix.getHeight();
	        // Pixels are stored row by row, so module (x, y) lands at index y * width + x; a
	        // 500x500 matrix needs 250,000 entries.
	        int[] pixels = new int[width * height];
	        for (int y = 0; y < height; y++) {
	            for (int x = 0; x < width; x++) {
	                if (matrix.get(x, y)) {
	                    pixels[y * width + x] = Color.BLACK;
	                }
	                else{
	                	pixels[y * width + x] = Color.WHITE;
	                }
	            }
	        }

	        // RGB_565 has no alpha channel, which is enough for pure black and white modules.
	        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
	        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
	        return bitmap;
	    }
	 
	 private Bitmap createQrBitmap(String qrContent) {
		 com.google.zxing.Writer writer = new QRCodeWriter();
		 Bitmap qrcodeBitmap = null;
		 try {
			 // If encoding throws WriterException, the exception is only logged and the method
			 // returns null.
			 BitMatrix mat = writer.encode(qrContent,BarcodeFormat.QR_CODE,500,500);
			 qrcodeBitmap = toBitmap(mat);
		 } catch (WriterException e) {
			 e.printStackTrace();
		 }
		 return qrcodeBitmap;
	}
	
	public void back(View v){
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payqrcode);

		TextView orderIdTv = (TextView) findViewById(R.id.t2);
        TextView orderPriceTv = (TextView) findViewById(R.id.t3);
        // The launching intent must carry a "PAY" bundle; without it payBundle is null and the
        // reads below throw.
        Bundle payBundle = getIntent().getBundleExtra("PAY");
        int orderId = payBundle.getInt("ORDER_ID");
		orderIdTv.setText(orderId + "");
		String realPrice = payBundle.getString("ORDER_PRICE");
		String price = CommonUtils.formatPrice(realPrice);
		DecimalFormat decimalFormat=new DecimalFormat("0.00元");//构造方法的字符格式这里如果小数不足2位,会以0补足.
		// The raw price string must parse as a double or Double.valueOf throws; for example,
		// "12.5" is shown as "12.50元".
		orderPriceTv.setText(decimalFormat.format(Double.valueOf(realPrice)));//format 返回的是字符串
		
		// 二维码内容由订单号、uid、价格和PAY_P组成，加密后生成
		String payCode = payBundle.getString("PAY_P");
		// Fields are joined with commas in that order, so order 1001 and uid 42 give
		// "1001,42,<price>,<code>". The price here is the value returned by
		// CommonUtils.formatPrice, not the raw string shown on screen.
		StringBuffer s = new StringBuffer();
		s.append(orderId);
		s.append(",");
		s.append(MyApplication.wRcyId);
		s.append(",");
		s.append(price);
		s.append(",");
        s.append(payCode);
		String text = s.toString();
		try {
			// If encryption throws, the exception is only logged.
			qrContent = EncryptUtils.encryptWithKey("PLACEHOLDER_KEY", text);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Bitmap qrCodeBitmap = createQrBitmap(qrContent);  
		ImageView qrCodeMapview = (ImageView) findViewById(R.id.QR_code);  
		qrCodeMapview.setImageBitmap(qrCodeBitmap);  
	}

}
