/*
 * Last upload step: get uploads the file at cardBackPath into backPath. Update closes the dialog
 * and, when backPath is non-null, shows a new dialog and calls submitRegistration; otherwise it
 * shows a retry toast.
 */
package com.galvitia.rey.ui;

import com.ab.task.AbTaskListener;
import com.galvitia.rey.MyApplication;
import com.galvitia.rey.utils.ImageUploader;

import java.io.File;

class SubmitRegisterListener extends AbTaskListener {

	final RegisterThreeActivity activity;
	
	SubmitRegisterListener(RegisterThreeActivity activity){
		this.activity=activity;
	}
	@Override
	public void get() {
		File imgBack = new File(MyApplication.cardBackPath);
		activity.backPath = ImageUploader.uploadImage(imgBack,
				"http://upload.example:8081/fileServlet");
	}

	@Override
	public void update() {
		activity.removeProgressDialog();
		if (activity.backPath != null) {
			activity.showProgressDialog("正在提交注册信息，请稍候...");
			activity.submitRegistration();
		} else {
			activity.showToast( "上传身份证反面失败,请重试");
		}
	}
	
}
