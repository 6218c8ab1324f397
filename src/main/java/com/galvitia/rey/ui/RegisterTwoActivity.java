/*
 * Collects the second registration step: an avatar, name, ID number, service address, and a
 * province and city. The avatar comes from a photo popup whose pick or capture is cropped and
 * shown in onActivityResult; that sets hasAvatar. next validates the inputs in order and sends an
 * ID-number check through RegisterTwoResultTask, and goToNextStep stores the inputs on
 * MyApplication.registerSubmit and in the "register" preferences before opening
 * RegisterThreeActivity. Province and city are chosen in RegisterTwoSelectActivity, which reads
 * the static provinceEntries and cityNames. On restart the stored province and city codes are
 * mapped back to list positions to relabel the buttons.
 */
package com.galvitia.rey.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.galvitia.rey.BaseActivity;
import com.galvitia.rey.MyApplication;
import com.galvitia.rey.R;
import com.galvitia.rey.net.RecycleRequests;
import com.galvitia.rey.popup.PhotoPickerPopup;
import com.galvitia.rey.utils.CircularImage;
import com.galvitia.rey.utils.CommonUtils;
import com.galvitia.rey.utils.ImageCropUtils;
import com.galvitia.rey.utils.UriUtils;

import java.util.ArrayList;

public class RegisterTwoActivity extends BaseActivity implements
		View.OnClickListener {
	EditText nameEdit;
	EditText idEdit;
	EditText addressEdit;
	private Button avatarButton;
	private Button provinceButton;
	private Button cityButton;
	private CircularImage avatar;
	Uri imageUri;
	PhotoPickerPopup photoPopup;
	Intent intent;
	private SharedPreferences prefs;
	private boolean hasAvatar;
	private String inputName;
	private String inputId;
	private String inputAddress;
	private ArrayList<String> cityList = new ArrayList();
	/**
	 * Each entry is "code_name". The code before the underscore is the value kept as the province
	 * index, and position i holds code i + 1.
	 */
	public static String[] provinceEntries = { "1_北京", "2_天津", "3_河北", "4_山西",
			"5_内蒙古", "6_辽宁", "7_吉林", "8_黑龙江", "9_上海", "10_江苏", "11_浙江",
			"12_安徽", "13_福建", "14_江西", "15_山东", "16_河南", "17_湖北", "18_湖南",
			"19_广东", "20_广西", "21_海南", "22_重庆", "23_四川", "24_贵州", "25_云南",
			"26_西藏", "27_陕西", "28_甘肃", "29_青海", "30_宁夏", "31_新疆", "32_香港",
			"33_澳门", "34_台湾" };
	/**
	 * Parallel to provinceEntries: position i names the city array for province entry i. Its
	 * entries also take the "code_name" form that onRestart parses.
	 */
	private int[] provinceArrayIds = { R.array.know_reconcile_01_1,
			R.array.know_reconcile_01_2, R.array.know_reconcile_01_3,
			R.array.know_reconcile_01_4, R.array.know_reconcile_01_5,
			R.array.know_reconcile_01_6, R.array.know_reconcile_01_7,
			R.array.know_reconcile_01_8, R.array.know_reconcile_01_9,
			R.array.know_reconcile_01_10, R.array.know_reconcile_01_11,
			R.array.know_reconcile_01_12, R.array.know_reconcile_01_13,
			R.array.know_reconcile_01_14, R.array.know_reconcile_01_15,
			R.array.know_reconcile_01_16, R.array.know_reconcile_01_17,
			R.array.know_reconcile_01_18, R.array.know_reconcile_01_19,
			R.array.know_reconcile_01_20, R.array.know_reconcile_01_21,
			R.array.know_reconcile_01_22, R.array.know_reconcile_01_23,
			R.array.know_reconcile_01_24, R.array.know_reconcile_01_25,
			R.array.know_reconcile_01_26, R.array.know_reconcile_01_27,
			R.array.know_reconcile_01_28, R.array.know_reconcile_01_29,
			R.array.know_reconcile_01_30, R.array.know_reconcile_01_31,
			R.array.know_reconcile_01_32, R.array.know_reconcile_01_33,
			R.array.know_reconcile_01_34 };
	/**
	 * The city entries of the province loaded last, shared with RegisterTwoSelectActivity to build
	 * its city list.
	 */
	public static String[] cityNames;

	private StringBuffer logBuffer = new StringBuffer();
	private View.OnClickListener popupClickListener = new RegisterTwoPhotoClickListener(
			this);

	/**
	 * For example, "10_江苏" yields "江苏". Text with no underscore comes back whole, since indexOf
	 * returns -1.
	 */
	private String extractName(String entry) {
		return entry.substring(entry.indexOf("_") + 1);
	}

	private void initViews() {
		avatar = (CircularImage) findViewById(R.id.RegisterTwo_circleImg);
		nameEdit = (EditText) findViewById(R.id.RegisterTwo_name);
		idEdit = (EditText) findViewById(R.id.RegisterTwo_id);
		addressEdit = (EditText) findViewById(R.id.RegisterTwo_addr);
		avatarButton = (Button) findViewById(R.id.RegisterTwo_changeBtn);
		provinceButton = (Button) findViewById(R.id.RegisterTwo_province);
		cityButton = (Button) findViewById(R.id.RegisterTwo_city);
		provinceButton.setOnClickListener(this);
		cityButton.setOnClickListener(this);
	}

	private void loadCities(int provinceIndex) {
		// Takes a list position from 0 to 33, not a province code.
		cityNames = getResources().getStringArray(provinceArrayIds[provinceIndex]);
	}

	/**
	 * Both arguments are list positions. The city label is read from the resource array, not from
	 * cityNames.
	 */
	private void showSelection(int provinceIndex, int cityIndex) {
		provinceButton.setText(extractName(provinceEntries[provinceIndex]));
		cityButton.setText(extractName(getResources().getStringArray(
				this.provinceArrayIds[provinceIndex])[cityIndex]));
	}

	private void hideKeyboard() {
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is hidden only when the input method manager reports itself active.
		if (inputMethodManager.isActive()) {
			inputMethodManager.hideSoftInputFromWindow(
					avatar.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	final void goToNextStep() {
		MyApplication.registerSubmit.setUsername(inputName);
		MyApplication.registerSubmit.setPersonCard(inputId);
		// Builds positions 0 to n - 1 for the n entries of retypeWords, then adds 1. For example,
		// three words give the type codes [1, 2, 3], so every type is selected.
		ArrayList typeIndexes = new ArrayList();
		for (int i = 0; i < MyApplication.retypeWords.length; i++) {
			typeIndexes.add(Integer.valueOf(i));
		}
		int[] reyArray = new int[typeIndexes.size()];
		for (int j = 0; j < reyArray.length; j++) {
			reyArray[j] = (1 + ((Integer) typeIndexes.get(j))
					.intValue());
		}
		MyApplication.registerSubmit.setReyArray(reyArray);
		MyApplication.registerSubmit.setServiceAddress(inputAddress);
		// These keys are the fallbacks RegisterThreeActivity's fillMissingFields reads.
		prefs.edit().putString("REAL_NAME", inputName)
				.putString("ID", inputId)
				.putString("JIEDAO", inputAddress).commit();
		intent = new Intent(this, RegisterThreeActivity.class);
		startActivity(intent);
	}

	public void back(View view) {
		finish();
	}

	/**
	 * Checks run in order, and the first failure shows its toast and stops. Emptiness checks
	 * remove spaces, while the ID length check trims only the ends.
	 */
	public void next(View view) {
		inputName = nameEdit.getText().toString();
		inputId = idEdit.getText().toString();
		inputAddress = addressEdit.getText().toString();
		if (!hasAvatar) {
			Toast.makeText(this, "请上传头像", Toast.LENGTH_SHORT).show();
		} else if ((inputName == null)
				|| (inputName.replace(" ", "").equals(""))) {
			Toast.makeText(this, "请输入姓名", Toast.LENGTH_SHORT).show();
		} else if (!CommonUtils.isValidNameLength(inputName)) {
			Toast.makeText(this, "姓名长度限制为10个字符", Toast.LENGTH_SHORT).show();
		} else if ((inputId == null) || (inputId.replace(" ", "").equals(""))) {
			Toast.makeText(this, "请输入身份证号码", Toast.LENGTH_SHORT).show();
		} else if ((inputId.trim().length() != 15)
				&& (inputId.trim().length() != 18)) {
			Toast.makeText(this, "请检查您的输入,身份证号必须为15位或18位。", Toast.LENGTH_LONG).show();
		} else if ((inputAddress == null)
				|| (inputAddress.replace(" ", "").equals(""))) {
			Toast.makeText(this, "请输入服务地区", Toast.LENGTH_SHORT).show();
		} else if (!CommonUtils.isValidTitleLength(inputAddress)) {
			Toast.makeText(this, "服务地区长度限制为30个字符", Toast.LENGTH_SHORT).show();
		} else {
			// The request text is built before the network check, and is sent only when a network
			// is available.
			String str = RecycleRequests.isIdCard(inputId);
			if (CommonUtils.isNetworkAvailable(this)) {
				new RegisterTwoResultTask(this, this, true, str, "正在提交,请稍候。")
						.execute(new Void[0]);
			} else {
				Toast.makeText(this, "网络连接不可用,请检查网络连接后重试", Toast.LENGTH_LONG)
						.show();
			}
		}
	}

	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// A gallery pick (code 0) is resolved to a file path and sent to cropping.
		if (requestCode == 0 && intent != null) {
			Uri uri = Uri.parse(UriUtils.getPath(this,
					intent.getData()));
			ImageCropUtils.cropImage(this, uri, 0);
		}
		// Crop results (codes 2 and 3) are decoded under the name unionId + "0.png", which the
		// later registration screens load as the avatar.
		if (2 == requestCode && intent != null) {
			Bitmap avatarBitmap = ImageCropUtils.decodeResult(intent,
					MyApplication.unionId + "0" + ".png");
			avatarButton.setText("");
			avatar.setBackgroundDrawable(null);
			avatar.setImageBitmap(avatarBitmap);
			// This flag is what lets next get past its first check.
			hasAvatar = true;
		}
		// A camera capture (code 1) is cropped from imageUri, so this branch does not need the
		// returned intent.
		if (1 == requestCode) {
			ImageCropUtils.cropCapturedPhoto(this, imageUri, 1);
		}
		if (3 == requestCode && intent != null) {
			Bitmap avatarBitmap = ImageCropUtils.decodeResult(intent,
					MyApplication.unionId + "0" + ".png");
			avatarButton.setText("");
			avatar.setBackgroundDrawable(null);
			avatar.setImageBitmap(avatarBitmap);
			hasAvatar = true;
		}
	}

	public void onClick(View view) {
		switch (view.getId()) {
		default:
			break;
		// select_type "0" asks for the province list, and "1" for the city list.
		case R.id.RegisterTwo_province:
			intent = new Intent(this, RegisterTwoSelectActivity.class);
			intent.putExtra("select_type", "0");
			startActivity(intent);
			break;
		case R.id.RegisterTwo_city:
			intent = new Intent(this, RegisterTwoSelectActivity.class);
			intent.putExtra("select_type", "1");
			startActivity(intent);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_two);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		initViews();
		prefs = getSharedPreferences("register", Context.MODE_PRIVATE);
		// Defaults to province code 1 and city code 35 in both the shared submit and the
		// preferences. The buttons show position 0 and its first city, and loadCities(0) prepares
		// that province's cities for the select screen.
		MyApplication.registerSubmit.setProvinceIndex(1);
		MyApplication.registerSubmit.setCityIndex(35);
		prefs.edit().putInt("SHENG", 1).putInt("SHI", 35).commit();
		showSelection(0, 0);
		loadCities(0);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Stored codes are mapped back to positions. A city code missing from the province's list
		// (a new province) falls back to its first city, which is stored too, and an unknown
		// province code leaves the buttons unchanged.
		if (!MyApplication.isReady) {
			// A code is matched against the text before the underscore. For example, code 10
			// matches "10_江苏" at position 9.
			int provinceIdx = MyApplication.registerSubmit.getProvinceIndex();
			for (int i = 0; i < provinceEntries.length; i++) {
				if (provinceEntries[i]
						.substring(0, provinceEntries[i].indexOf("_"))
						.equals(String.valueOf(provinceIdx))) {
					loadCities(i);
					int cityIdx = MyApplication.registerSubmit.getCityIndex();
					boolean cityFound = false;
					for (int j = 0; j < cityNames.length; j++) {
						if (cityNames[j]
								.substring(0, cityNames[j].indexOf("_"))
								.equals(String.valueOf(cityIdx))) {
							cityFound = true;
							showSelection(i, j);
							break;
						}
					}
					if (!cityFound) {
						showSelection(i, 0);
						// Parses the code of the first city so the stored value stays a valid code
						// for the shown province.
						int firstCity = Integer.parseInt(cityNames[0].substring(0, cityNames[0].indexOf("_")));
						MyApplication.registerSubmit.setCityIndex(firstCity);
						prefs.edit().putInt("SHI", firstCity).commit();
					}
					return;
				}
			}
		} else {
			// After registration has finished, this screen closes instead of refreshing.
			finish();
		}
	}

	public void selectimg(View view) {
		hideKeyboard();
		// Cursors are hidden while the photo popup is open.
		this.addressEdit.setCursorVisible(false);
		this.nameEdit.setCursorVisible(false);
		this.idEdit.setCursorVisible(false);
		photoPopup = new PhotoPickerPopup(this,
				this.popupClickListener, 1);
		photoPopup
				.setOnDismissListener(new RegisterTwoPopupDismissListener(this));
		// Gravity 81 is BOTTOM | CENTER_HORIZONTAL, so the popup appears at the bottom centre.
		photoPopup.showAtLocation((View) findViewById(R.id.RegisterTwo_main), 81, 0, 0);
	}
}
