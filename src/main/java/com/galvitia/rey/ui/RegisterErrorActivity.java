/*
 * Waiting screen shown while a registration is under review; it displays the avatar, name and
 * error message held in MyApplication. onCreate fills the views and wires the action button to
 * RegisterErrorRetryListener. It then registers for push under the user id and sends
 * pushMessageWhat to RegisterErrorHandler. Exit asks for confirmation first.
 */
package com.galvitia.rey.ui;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galvitia.rey.BaseActivity;
import com.galvitia.rey.MyApplication;
import com.galvitia.rey.R;
import com.galvitia.rey.app.config.AppPaths;
import com.galvitia.rey.dialog.MessageDialog;
import com.galvitia.rey.utils.CircularImage;
import com.galvitia.rey.utils.BitmapUtil;
import com.tencent.android.tpush.XGPushManager;

import java.util.HashSet;

/**
 * 审核时候的等待界面
 * 
 */
public class RegisterErrorActivity extends BaseActivity {

	// 控件
	private CircularImage avatarImage;
	private TextView nameText;
	private TextView statusText;
	private Button actionButton;

	SharedPreferences prefs;
	String alias;

	// 尝试次数
	int retryCount = 0;
	int maxRetry = 5;

	HashSet<String> pushTags;

	/**
	 * Message code that onCreate sends to RegisterErrorHandler once push registration has been
	 * requested.
	 */
	private final int pushMessageWhat = 1001;
	@SuppressLint("HandlerLeak")
	Handler handler = new RegisterErrorHandler(this);

	// 初始化控件
	private void initViews() {
		avatarImage = (CircularImage) findViewById(R.id.portrait);
		nameText = (TextView) findViewById(R.id.nick_name_text);
		statusText = (TextView) findViewById(R.id.status_text);
		actionButton = (Button) findViewById(R.id.action_btn);
	}

	// 加载用户信息
	private void loadUserInfo() {
		// 设置用户头像
		String portraitPath = AppPaths.IMAGE_DIR + MyApplication.unionId + "0.png";
		// The avatar file is IMAGE_DIR + unionId + "0.png", so unionId "u1" gives IMAGE_DIR +
		// "u10.png". If decoding returns null, the layout's default image stays.
		Bitmap bitmap = BitmapUtil.decodeSampledBitmap(portraitPath);
		if (bitmap != null) {
			avatarImage.setImageBitmap(bitmap);
		}
		// 设置用户名称
		if (!TextUtils.isEmpty(MyApplication.registerSubmit.getUsername())) {
			// An empty name or an empty error message leaves the layout text as it is.
			nameText.setText(MyApplication.registerSubmit.getUsername());
		}
		// 显示错误信息
		if (!TextUtils.isEmpty(MyApplication.errorMessage)) {
			statusText.setText(MyApplication.errorMessage);
		}
	}

	// 绑定控件的事件
	private void bindListeners() {
		actionButton.setOnClickListener(new RegisterErrorRetryListener(this));
	}

	public void exit(View v) {
		// The screen is left only through RegisterErrorExitListener on the positive button.
		MessageDialog dialog = new MessageDialog(this, "温馨提示", "确定退出吗?");
		dialog.setPositiveListener(new RegisterErrorExitListener(this));
		dialog.create();
		dialog.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_waiting);

		prefs = PreferenceManager.getDefaultSharedPreferences(this);

		// 初始化控件
		initViews();

		// 加载用户信息
		loadUserInfo();

		// 绑定控件的事件
		bindListeners();

		// 注册推送
		XGPushManager.registerPush(getApplicationContext(), MyApplication.wRcyId + "");

		// Sent after registerPush, so the handler runs only after registration has been requested.
		handler.sendEmptyMessage(pushMessageWhat);
	}
}
