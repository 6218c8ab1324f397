/*
 * Runs the ID-card step of registration and submits the whole registration. card0 and card1 open a
 * photo picker for the front or back card. onRestart shows the picked images from
 * MyApplication.cardFrontPath and cardBackPath and records them on the shared registerSubmit.
 * submit checks that both paths are set and starts a chain of three task items on the shared
 * AbTaskQueue, beginning with headTask. submitRegistration builds a fresh RegisterSubmit from the
 * "register" preferences and sends it through RegisterThreeResultTask. The screen closes itself on
 * restart once MyApplication.isReady is set.
 */
package com.galvitia.rey.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.activity.AbActivity;
import com.ab.task.AbTaskItem;
import com.ab.task.AbTaskQueue;
import com.galvitia.rey.ExitApplication;
import com.galvitia.rey.MyApplication;
import com.galvitia.rey.R;
import com.galvitia.rey.app.config.AppPaths;
import com.galvitia.rey.entity.RegisterSubmit;
import com.galvitia.rey.net.RecycleRequests;
import com.galvitia.rey.popup.PhotoPickerPopup;
import com.galvitia.rey.utils.BitmapUtil;
import com.galvitia.rey.utils.CircularImage;
import com.galvitia.rey.utils.CommonUtils;

import java.util.Arrays;

public class RegisterThreeActivity extends AbActivity {
	AbTaskQueue taskQueue;
	Intent intent;
	private AbTaskItem headTask;
	AbTaskItem backTask;
	AbTaskItem frontTask;
	private SharedPreferences prefs;
	private CircularImage avatar;
	private TextView nameText;
	private TextView idText;
	private Button frontUploadButton;
	private Button frontRetakeButton;
	private Button backUploadButton;
	private Button backRetakeButton;
	private ImageView frontPlaceholder;
	private ImageView backPlaceholder;
	private ImageView frontImage;
	private ImageView backImage;
	PhotoPickerPopup photoPopup;
	String headPath;
	String frontPath;
	String backPath;
	/**
	 * Holds "CARD_A" for the front or "CARD_B" for the back, set just before the picker popup
	 * opens so the click listener can tell which side is being chosen.
	 */
	String cardType;
	private View.OnClickListener popupClickListener = new RegisterThreeCardClickListener(
			this);

	private void initViews() {
		avatar = (CircularImage) findViewById(R.id.RegisterThree_circleImg);
		nameText = (TextView) findViewById(R.id.RegisterThree_username);
		idText = (TextView) findViewById(R.id.RegisterThree_id);
		frontUploadButton = (Button) findViewById(R.id.RegisterThree_upload1);
		frontRetakeButton = (Button) findViewById(R.id.RegisterThree_retake1);
		backUploadButton = (Button) findViewById(R.id.RegisterThree_upload2);
		backRetakeButton = (Button) findViewById(R.id.RegisterThree_retake2);
		frontPlaceholder = (ImageView) findViewById(R.id.RegisterThree_upload1_icon);
		backPlaceholder = (ImageView) findViewById(R.id.RegisterThree_upload2_icon);
		frontImage = (ImageView) findViewById(R.id.RegisterThree_relImg1);
		backImage = (ImageView) findViewById(R.id.RegisterThree_relImg2);

	}

	// Fills empty fields from the stored registration data; returns true if a field is still missing.
	private boolean fillMissingFields(RegisterSubmit registerSubmit) {
		// Each field is filled only when empty, and the first one still missing after the lookup
		// ends the check with true. For example, a missing PHONE_NO returns before the name is
		// looked at.
		if (TextUtils.isEmpty(registerSubmit.getPhoneNum())) {
			registerSubmit.setPhoneNum(prefs.getString(
					"PHONE_NO", ""));
			if (TextUtils.isEmpty(registerSubmit.getPhoneNum())) {
				return true;
			}
		}
		if (TextUtils.isEmpty(registerSubmit.getUsername())) {
			registerSubmit.setUsername(prefs.getString("REAL_NAME",
					""));
			if (TextUtils.isEmpty(registerSubmit.getUsername())) {
				return true;
			}
		}
		if (registerSubmit.getUid() == 0) {
			// 0 counts as unset, and the default -1 marks a key that was never stored.
			registerSubmit.setUid(prefs.getInt("UNION_ID", -1));
			if (registerSubmit.getUid() == -1) {
				return true;
			}
		}
		if (TextUtils.isEmpty(registerSubmit.getPersonCard())) {
			registerSubmit.setPersonCard(prefs.getString("ID",
					""));
			if (TextUtils.isEmpty(registerSubmit.getPersonCard())) {
				return true;
			}
		}
		if ((registerSubmit.getReyArray() == null)
				|| (registerSubmit.getReyArray().length == 0)) {
			// An empty type list is replaced by the fixed codes 1 to 7.
			registerSubmit
			.setReyArray(new int[] { 1, 2, 3, 4, 5, 6, 7 });

			if ((registerSubmit.getReyArray() == null)
					|| (registerSubmit.getReyArray().length == 0)) {
				return true;
			}
		}
		// Province and city codes of 0 count as unset. RegisterTwoActivity stores SHENG and SHI
		// when it is created.
		if (registerSubmit.getProvinceIndex() == 0) {
			registerSubmit.setProvinceIndex(prefs.getInt(
					"SHENG", -1));
			if (registerSubmit.getProvinceIndex() == -1) {
				return true;
			}
		}
		if (registerSubmit.getCityIndex() == 0) {
			registerSubmit.setCityIndex(prefs.getInt("SHI", -1));
			if (registerSubmit.getCityIndex() == -1) {
				return true;
			}
		}
		if (TextUtils.isEmpty(registerSubmit.getServiceAddress())) {
			registerSubmit.setServiceAddress(prefs.getString(
					"JIEDAO", ""));
			if (TextUtils.isEmpty(registerSubmit.getServiceAddress())) {
				return true;
			}
		}
		return false;
	}

	private void loadAvatar() {
		Bitmap avatarBitmap = BitmapUtil.decodeSampledBitmap(AppPaths.imageDir
				+ MyApplication.unionId + "0" + ".png");
		if (avatarBitmap != null)
			avatar.setImageBitmap(avatarBitmap);
	}

	/**
	 * The chain: headTask (FrontCardUploadListener, the avatar), then frontTask
	 * (BackCardUploadListener, the front card), then backTask (SubmitRegisterListener, the back
	 * card and the submit); the listener names do not match the step each one runs.
	 */
	private void initUploadTasks() {
		headTask = new AbTaskItem();
		headTask.listener = new FrontCardUploadListener(this);

		backTask = new AbTaskItem();
		backTask.listener = new SubmitRegisterListener(this);

		frontTask = new AbTaskItem();
		frontTask.listener = new BackCardUploadListener(this);
	}

	final void submitRegistration() {
		// With no network nothing is built or sent, and the user stays on this screen.
		if (!CommonUtils.isNetworkAvailable(this)) {
			Toast.makeText(this, "网络连接不可用,请检查网络连接后重试", Toast.LENGTH_SHORT).show();

		} else {
			RegisterSubmit registerSubmit = new RegisterSubmit();
			if (fillMissingFields(registerSubmit)) {
				// The dialog cannot be dismissed except through its button, which runs
				// RegisterThreeExitListener.
				new AlertDialog.Builder(this)
						.setTitle("温馨提示")
						.setMessage("注册信息提交异常,请退出软件重试")
						.setPositiveButton("确定",
								new RegisterThreeExitListener(this))
						.setCancelable(false).show();
			} else {
				// The type codes are sent as a comma list. For example, Arrays.toString gives "[1,
				// 2, 3]", and removing the brackets and spaces gives "1,2,3".
				String str = RecycleRequests.register(
						registerSubmit.getUsername(),
						registerSubmit.getPhoneNum(),
						registerSubmit.getPersonCard(),
						Arrays.toString(registerSubmit.getReyArray())
								.replace("[", "").replace("]", "")
								.replace(" ", ""),
						registerSubmit.getProvinceIndex(),
						registerSubmit.getCityIndex(),
						registerSubmit.getServiceAddress());
				// The built request text and a progress message go to the task, which runs in the
				// background.
				new RegisterThreeResultTask(this, this, true, str,
						"正在提交注册,请稍候。").execute(new Void[0]);
			}
		}
	}

	public void back(View view) {
		// cardFrontPath and cardBackPath hold the front and back card image paths; clearing them
		// means the next visit starts with no cards chosen.
		MyApplication.cardFrontPath = "";
		MyApplication.cardBackPath = "";
		finish();
	}

	/**
	 * Opens the picker for the front card.
	 */
	public void card0(View view) {
		cardType = "CARD_A";
		photoPopup = new PhotoPickerPopup(this, popupClickListener, 1);
		// Gravity 81 is BOTTOM | CENTER_HORIZONTAL, so the popup sits at the bottom centre of the
		// main layout.
		photoPopup.showAtLocation((View) findViewById(R.id.RegisterThree_main), 81, 0,
				0);
	}

	/**
	 * Opens the picker for the back card.
	 */
	public void card1(View view) {
		cardType = "CARD_B";
		photoPopup = new PhotoPickerPopup(this, popupClickListener, 1);
		photoPopup.showAtLocation((View) findViewById(R.id.RegisterThree_main), 81, 0,
				0);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_three);
		// Registration with ExitApplication lets its exit() close this screen along with the rest.
		ExitApplication.getInstance().addActivity(this);
		// The same preference file RegisterTwoActivity writes, and the one fillMissingFields
		// reads.
		prefs = getSharedPreferences("register", Context.MODE_PRIVATE);
		// One shared queue instance, which submit uses to start the upload chain.
		taskQueue = AbTaskQueue.getInstance();
		initViews();
		loadAvatar();
		initUploadTasks();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MyApplication.cardFrontPath = "";
		MyApplication.cardBackPath = "";
		finish();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// isReady is set by RegisterFourActivity, so a restart after registration finishes closes
		// this screen.
		if (MyApplication.isReady)
			finish();
		else {
			Bitmap frontBitmap;
			// A non-empty path replaces the upload prompt with the decoded picture and stores the
			// local path as the card URL on the shared registerSubmit. Each side is handled on its
			// own, so one card can be shown while the other is still missing.
			if ((MyApplication.cardFrontPath != null)
					&& (!MyApplication.cardFrontPath.equals(""))) {
				frontBitmap = BitmapUtil
						.decodeSampledBitmap(MyApplication.cardFrontPath);
				frontUploadButton.setText("");
				frontRetakeButton.setText("");
				frontImage.setBackgroundDrawable(null);
				frontImage.setImageBitmap(frontBitmap);
				MyApplication.registerSubmit.setPersonCardAUrl(MyApplication.cardFrontPath);
			}
			if ((MyApplication.cardBackPath != null)
					&& (!MyApplication.cardBackPath.equals(""))) {
				Bitmap backBitmap = BitmapUtil
						.decodeSampledBitmap(MyApplication.cardBackPath);
				backUploadButton.setText("");
				backRetakeButton.setText("");
				backImage.setBackgroundDrawable(null);
				backImage.setImageBitmap(backBitmap);
				MyApplication.registerSubmit.setPersonCardBUrl(MyApplication.cardBackPath);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Name and ID number are those RegisterTwoActivity set on the shared registerSubmit before
		// opening this screen.
		nameText.setText(MyApplication.registerSubmit.getUsername());
		idText.setText(MyApplication.registerSubmit.getPersonCard());
	}

	public void submit(View view) {
		// A path made only of spaces counts as missing. The front card is checked before the back,
		// so only the first gap is reported.
		if ((MyApplication.cardFrontPath == null)
				|| (MyApplication.cardFrontPath.replace(" ", "").equals(""))) {
			Toast.makeText(this, "请上传身份证照正面", Toast.LENGTH_SHORT).show();
		} else if ((MyApplication.cardBackPath == null)
				|| (MyApplication.cardBackPath.replace(" ", "").equals(""))) {
			Toast.makeText(this, "请上传身份证照反面", Toast.LENGTH_SHORT).show();
		} else {
			// Only the first task is queued here; the listeners continue the chain described at
			// initUploadTasks.
			showProgressDialog("正在上传头像...");
			taskQueue.execute(headTask);
		}
	}
}
