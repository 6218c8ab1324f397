/*
 * One step of the card upload chain: get uploads the file at cardFrontPath and stores the result
 * in frontPath, which update then reads. Update closes the progress dialog and queues backTask
 * when frontPath is non-null, or shows a toast asking the user to retry.
 */
package com.galvitia.rey.ui;

import com.ab.task.AbTaskListener;
import com.galvitia.rey.MyApplication;
import com.galvitia.rey.utils.ImageUploader;

import java.io.File;

class BackCardUploadListener extends AbTaskListener {

	final RegisterThreeActivity activity;
	
	BackCardUploadListener(RegisterThreeActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void get() {
		File imgFront = new File(MyApplication.cardFrontPath);
		activity.frontPath = ImageUploader.uploadImage(imgFront,
				"http://upload.example:8081/fileServlet");
	}

	@Override
	public void update() {
		activity.removeProgressDialog();
		if (activity.frontPath != null) {
			activity.showProgressDialog( "正在上传身份证反面...");
			activity.taskQueue.execute(activity.backTask);
		} else {
			activity.showToast( "上传身份证正面失败,请重试");
		}
	}
	
}
