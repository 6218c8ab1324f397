/*
 * Takes a photo with the camera app, either of a card side (CARD_A or CARD_B) or of a recycle
 * order's item (RECYCLE_THINGS), chosen by the launch intent's CARD_TYPE extra. takePhoto names an
 * output file under external storage and starts the camera with request code 1. onActivityResult
 * then reads that same path back, rotates the image by its EXIF orientation and shows it. For
 * items, onCreate first reuses an existing local or cached photo before opening the camera.
 * cardType and imageFileName survive screen rebuilding. AppPaths.photoConfirmed is reset to false
 * on create and set to true only by sure.
 */
package com.galvitia.rey.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.galvitia.rey.ExitApplication;
import com.galvitia.rey.MyApplication;
import com.galvitia.rey.R;
import com.galvitia.rey.entity.CycleOrder2Do;
import com.galvitia.rey.utils.BitmapUtil;
import com.galvitia.rey.utils.CommonUtils;
import com.galvitia.rey.app.config.AppPaths;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * 用户拍照
 * */
public class TakePhotoActivity extends Activity {
	/**
	 * photoView：用来显示图片的ImageView
	 * photoUri：照片的uri
	 * launchIntent：启动本界面的intent
	 * cardImageDir / recycleImageDir：照片的存储路径
	 * imageFileName：照片的文件名
	 * recycleOrder：放在回收站中物品的order对象
	 * */
	private ImageView photoView;
	private Uri photoUri;
	private Intent launchIntent;
	/**
	 * Card photos are stored here as unionId plus "1.jpg" or "2.jpg". Item photos go to the
	 * directory below as ORDER_ID plus ".jpg".
	 */
	private String cardImageDir = Environment.getExternalStorageDirectory().toString() + "/bdjrey/cardimg/";
	private String recycleImageDir = Environment.getExternalStorageDirectory().toString() + "/bdjrey/recycleimg/";
	private String cardType;
	/**
	 * Stays empty until takePhoto picks a name.
	 */
	private String imageFileName = "";
	private CycleOrder2Do recycleOrder;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_photo);
        findViews();
        ExitApplication.getInstance().addActivity(this);
        launchIntent = getIntent();
        cardType = launchIntent.getStringExtra("CARD_TYPE");
        // Only this type reads the "order" extra. A null or unknown type goes to the else branch.
        if(cardType != null && cardType.equals("RECYCLE_THINGS")) {
        	/**
        	 * 用户点击的是物品的order
        	 * */
        	recycleOrder = (CycleOrder2Do)launchIntent.getSerializableExtra("order");
        	File imageFileLocal = new File(recycleImageDir + recycleOrder.getORDER_ID() + ".jpg");
        	File imageFileCache = new File(AppPaths.cacheImageDir + recycleOrder.getORDER_ID() + ".jpg");
        	int fileSize = 0;
        	// fileSize stays 0 when the local file is missing or cannot be read; the exception is
        	// only printed.
        	try {
        		FileInputStream fis = new FileInputStream(imageFileLocal);
        		fileSize = fis.available();
        		fis.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
        	// Checked in order: a non-empty local photo is processed, which caches it and deletes
        	// the local copy; otherwise an existing cached copy is shown; otherwise the camera
        	// opens, but only on a fresh start.
        	if (imageFileLocal.exists() && fileSize > 0) {
        		//文件存在，显示文件
        		processRecycleImage(recycleImageDir + recycleOrder.getORDER_ID() + ".jpg", recycleOrder.getORDER_ID() + ".jpg");
        	} else if (imageFileCache.exists()) {
        		//照片已经被缓存，将其显示
        		Bitmap bm = BitmapUtil.decodeSmallBitmap(AppPaths.cacheImageDir + recycleOrder.getORDER_ID() + ".jpg");
        		BitmapDrawable bmpDraw = new BitmapDrawable(bm);
        	    photoView.setBackgroundDrawable(bmpDraw);
        	} else if (savedInstanceState == null) {
        		takePhoto();
        	}
        	
        } else if (savedInstanceState == null) {
        	// A screen rebuilt while the camera is in front waits for the camera's result instead.
        	takePhoto();
        }
        // Reset on every create, including rebuilds, so confirmation from an earlier visit does
        // not carry over.
        AppPaths.photoConfirmed = false;
    }
    
    /**
     * Maps the EXIF orientation tag to clockwise degrees: 0, 90, 180 or 270. A missing tag
     * defaults to normal, mirrored orientations are not matched, and an IOException leaves the
     * result at 0.
     */
    public static int readExifRotation(String path) {
        ExifInterface exifInterface;
        
        int degree = 0;
        try {
            exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);
            switch (orientation) {
            case ExifInterface.ORIENTATION_NORMAL:
                degree = 0;
                break;
            case ExifInterface.ORIENTATION_ROTATE_90:
                degree = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
            	degree = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                degree = 270;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;

    }
	
    private void processCardImage(String path, String newFile) {
		Bitmap bm = BitmapUtil.decodeSmallBitmap(path);
    	// The file saved under newFile is the decoded bitmap before any rotation; only the
    	// displayed image is rotated.
    	BitmapUtil.saveBitmap(bm, newFile);
    	int degree = readExifRotation(path);
    	// readExifRotation only returns 0, 90, 180 or 270, so this branch is taken exactly when no
    	// rotation is needed.
    	if (degree <= 0) {
    		photoView.setImageBitmap(bm);
        } else {
        	Matrix matrix = new Matrix();//用Matrix对图片进行旋转
        	matrix.postRotate(degree);
        	// Rotating by 90 or 270 degrees swaps the dimensions, so a 400×300 bitmap becomes
        	// 300×400.
        	Bitmap rotaBitmap = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
        	//再将旋转好的Bitmap显示到imageView上
        	photoView.setImageBitmap(rotaBitmap);
        }
    }
    
    /**
     * Because the original is deleted after caching, the next onCreate for the same order finds no
     * local file and shows the cached copy instead.
     */
    private void processRecycleImage(String file, String newFile) {
    	/**
    	 * 旋转图片
    	 * 存储图片
    	 * 删除原来的图片
    	 * */
    	File originFile = new File(file);
    	//读取本地图片文件
    	Bitmap bm = BitmapUtil.decodeSmallBitmap(file);
    	//获取旋转角度
    	int degree = readExifRotation(originFile.getAbsolutePath());
    	//旋转图片
    	if (degree > 0) {
    		Matrix matrix = new Matrix();//用Matrix对图片进行旋转
            matrix.postRotate(degree);
            bm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
    	}
    	//缓存图片
    	BitmapUtil.saveBitmapToCache(bm, newFile);
    	//读取缓存图片
    	Bitmap cacheBitmap = BitmapUtil.decodeSmallBitmap(AppPaths.cacheImageDir + newFile);
    	//将图片设置为背景
    	BitmapDrawable bd = new BitmapDrawable(cacheBitmap);
    	// The image is shown as the view's background, not its image source, which is why back
    	// clears the background.
    	photoView.setBackgroundDrawable(bd);
    	//删除原来文件
    	originFile.delete();
    }
    
    
    
    /**
     * 见xml布局文件
     * */
    public void back(View view) {
    	// Clears the item photo background and takes a new photo. The new photo is written to the
    	// same file name, so it replaces the old one.
    	photoView.setBackgroundResource(0);
    	takePhoto();
    }
    
    /**
     * 用来初始化界面的控件
     * */
    private void findViews() {
        photoView = (ImageView)findViewById(R.id.img_photo);
    }
    
    /**
     * 启动相机拍照
     * */
    public void takePhoto() {
    	// Any exception here shows a failure toast and closes the screen. This includes a null
    	// cardType, which throws as soon as equals is called on it. If storage is not mounted,
    	// only a toast is shown and the screen stays open.
    	try {
            //检查SD卡是否可用
            if (CommonUtils.isExternalStorageMounted()) {
        		// A cardType matching none of the three types launches no camera.
        		if (cardType.equals("CARD_A") || cardType.equals("CARD_B")) {
        			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    File imagePathDir = new File(cardImageDir); 
                    if (cardType.equals("CARD_A")) {
                    	imageFileName = MyApplication.unionId + "1.jpg";
                    } else if (cardType.equals("CARD_B")) {
                    	imageFileName = MyApplication.unionId + "2.jpg";
                    }
                    //确定文件的名字
                    File imagePathFile = new File(imagePathDir.toString() + "/" + imageFileName); 
                    //调用ensureFileExists进行文件创建
                    BitmapUtil.ensureFileExists(imagePathDir, imagePathFile);
                    photoUri = Uri.fromFile(imagePathFile);// 得到存储路径url
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);// 指定照片的输出路径
                    // The video quality extra is 1 (high) for card photos and 0 (low) for item
                    // photos.
                    intent.putExtra("android.intent.extra.videoQuality", 1);
                    startActivityForResult(intent, 1); // 跳转到拍照界面
        		} else if (cardType.equals("RECYCLE_THINGS")) {
        			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    imageFileName = recycleOrder.getORDER_ID() + ".jpg";
                    File imagePathDir = new File(recycleImageDir); 
                    //确定文件的名字
                    File imagePathFile = new File(imagePathDir.toString() + "/" + imageFileName); 
                    //调用ensureFileExists进行文件创建
                    BitmapUtil.ensureFileExists(imagePathDir, imagePathFile);
                    // For items, recycleOrder must have been read in onCreate; otherwise
                    // getORDER_ID throws and the catch below ends the screen.
                    photoUri = Uri.fromFile(imagePathFile);// 得到存储路径url
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);// 指定照片的输出路径
                    intent.putExtra("android.intent.extra.videoQuality", 0);
                    startActivityForResult(intent, 1); // 跳转到拍照界面
        		}
            } else {
                Toast.makeText(this, "请安装SD卡", Toast.LENGTH_LONG).show();
            } 
    	} catch (Exception e) {
    		Toast.makeText(this, "拍照失败，请稍后重试", Toast.LENGTH_LONG).show();
    		finish();
    	}
    }
    
    //处理相机拍照返回的结果
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1, used by takePhoto, is handled. On success the path is rebuilt from
        // cardType rather than read from the returned intent, since the camera wrote to the
        // EXTRA_OUTPUT file.
        switch (requestCode) {
        case 1:
            if (resultCode == Activity.RESULT_OK) { // 拍照成功
            	if (cardType.equals("CARD_A")) {
                    //得到图片
            		processCardImage(cardImageDir + MyApplication.unionId + "1.jpg", MyApplication.unionId + "1.jpg");
                	// cardFrontPath and cardBackPath receive imageUrlPrefix plus the card file name,
                	// for example prefix + unionId + "1.jpg".
                	MyApplication.cardFrontPath = AppPaths.imageUrlPrefix + MyApplication.unionId + "1.jpg";
                } else if (cardType.equals("CARD_B")) {
                	//得到图片
                	processCardImage(cardImageDir + MyApplication.unionId + "2.jpg", MyApplication.unionId + "2.jpg");
                	MyApplication.cardBackPath = AppPaths.imageUrlPrefix + MyApplication.unionId + "2.jpg";
                } else if (cardType.equals("RECYCLE_THINGS")) {
                	processRecycleImage(recycleImageDir + recycleOrder.getORDER_ID() + ".jpg", recycleOrder.getORDER_ID() + ".jpg");
                }
            } else if (resultCode == Activity.RESULT_CANCELED) { // 用户取消了拍照
               finish();
            } else {
            	Toast.makeText(this, "拍照失败，请稍后重试", Toast.LENGTH_LONG).show();
            	finish();
            }
        }
    }
    
    /**
     * 保存当前的证件类型和文件名称，以便界面重建时恢复
     * */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        
        // 将当前的证件类型和文件名称保存下来
        outState.putSerializable("CARDTYPE", cardType);
        // recycleOrder is not saved, because onCreate reads it again from the launch intent on
        // every rebuild.
        outState.putSerializable("FILENAME", imageFileName);
    }
    
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // This runs after onCreate, so the saved values replace those onCreate took from the
        // intent.
        super.onRestoreInstanceState(savedInstanceState);
        
        // 将保存下的证件类型和文件名称取出来 
        cardType = (String)savedInstanceState.getSerializable("CARDTYPE");
        imageFileName = (String)savedInstanceState.getSerializable("FILENAME");
    }
    
    /**
     * 用于点击确定按钮时，用来返回用户是否点击的数值
     * */
    public void sure(View view) {
    	// This is the only place in this class that sets the flag to true.
    	AppPaths.photoConfirmed = true;
    	finish();
    }
    
    protected void onDestroy() {
        super.onDestroy();
    }
    
}
