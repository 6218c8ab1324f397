/*
 * Shows a QR code image loaded from a URL and keeps that URL in default preferences for seven
 * days. initData sets up the shared ImageLoader, reads the saved time and URL, and finds the image
 * view. onResume then shows the cached URL, or starts QRCodeTask when no usable URL is cached, and
 * does neither while offline.
 */
package com.galvitia.rey.ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.galvitia.rey.R;
import com.galvitia.rey.utils.CommonUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 二维码界面
 */
public class QRCodeActivity extends Activity {

    // 首选项
	SharedPreferences prefs;
    ImageView qrImageView;
    
    // 时间
	Long qrTime;
	// 二维码图片路径
	String qrUrl;
	// 加载图片类
	ImageLoader imageLoader;
    
    // 初始化数据
 	private void initData() {
 		// 初始化加载图片类
 		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
 				.cacheInMemory(true).cacheOnDisc(true).build();
 		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
 				this.getBaseContext()).defaultDisplayImageOptions(defaultOptions)
 				.build();
 		imageLoader = ImageLoader.getInstance();
 		// Configured from the base context with memory and disc caching on by default.
 		imageLoader.init(config);

 		prefs = PreferenceManager.getDefaultSharedPreferences(this);
 		// 获取之前的时间
    	Long preTime = prefs.getLong("QRCodeTIME", 0);
		qrTime = System.currentTimeMillis();
		// Seven days is 604,800,000 ms, which still fits in an int, so the product does not
		// overflow before the long subtraction.
		if (qrTime - preTime < 7 * 24 * 60 * 60 * 1000) {
			// 7天内，直接获取二维码图片路径;
			qrUrl = prefs.getString("QRCodeURL", "");
		}
 		// 初始化二维码图片
 		qrImageView = (ImageView) findViewById(R.id.qr_code);
 	}
     
 	public void exit(View v){
 		this.finish();
 	}
 	
     @Override
     protected void onCreate(Bundle savedInstanceState) {
         requestWindowFeature(Window.FEATURE_NO_TITLE);
         setContentView(R.layout.activity_qr_code);

         initData();// 初始化资源

         super.onCreate(savedInstanceState);
     }

     @Override
     protected void onResume() {
         super.onResume();

         // While offline, neither the cached image nor a fetch is tried; the check runs again on
         // the next resume.
         if (!CommonUtils.checkNet(this)) {
             Toast.makeText(this, "网络连接不可用,请检查网络连接后重试",
                     Toast.LENGTH_SHORT).show();
             return;
         }

     	// 判断二维码图片路径是否为空，时间太久之类的
 		if (TextUtils.isEmpty(qrUrl)) {
 			// Also reached when the saved URL is older than seven days or was saved as an empty
 			// string.
 			new QRCodeTask(this).execute();
 		} else {
 			imageLoader.displayImage(qrUrl, qrImageView);
 		}
     }
}
