/*
 * First step of the upload chain: get uploads the head image named unionId + "0.png" in the image
 * directory and keeps the result in headPath. Update closes the dialog, then queues frontTask when
 * that path is non-null, or otherwise shows a retry toast.
 */
package com.galvitia.rey.ui;

import com.ab.task.AbTaskListener;
import com.galvitia.rey.MyApplication;
import com.galvitia.rey.app.config.AppPaths;
import com.galvitia.rey.utils.ImageUploader;

import java.io.File;

class FrontCardUploadListener extends AbTaskListener {

	final RegisterThreeActivity activity;
	
	FrontCardUploadListener(RegisterThreeActivity activity){
		this.activity=activity;
	}
	@Override
	public void get() {
		// The same file name is written by the camera branch of RegisterTwoPhotoClickListener.
		String fileName = AppPaths.imageDir + MyApplication.unionId
				+ "0.png";
		File imgHead = new File(fileName);
		activity.headPath = ImageUploader
				.uploadImage(imgHead,
						"http://upload.example:8081/fileServlet");
	}

	@Override
	public void update() {
		activity.removeProgressDialog();
		if (activity.headPath != null) {
			activity.showProgressDialog("正在上传身份证正面...");
			activity.taskQueue.execute(activity.frontTask);
		} else {
			activity.showToast("上传头像失败，请重试");
		}
	}
	
}
