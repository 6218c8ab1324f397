package com.galvitia.rey.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galvitia.rey.ApacheHttpRunner;
import com.galvitia.rey.LaunchActivity;
import com.galvitia.rey.MainActivity;
import com.galvitia.rey.MyApplication;
import com.galvitia.rey.R;
import com.galvitia.rey.TestKit;
import com.galvitia.rey.app.config.AppPaths;
import com.galvitia.rey.utils.CryptoUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import standin.PlatformServer;
import standin.StandIns;

/** Registration steps 1 to 5 and the rejected screen, each as its user runs it. */
@RunWith(ApacheHttpRunner.class)
public class RegistrationTest {

	PlatformServer server;
	/**
	 * Application context used for the external files directory where the picked and album
	 * pictures are written.
	 */
	Context app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		server = TestKit.servers();
		// MyApplication.isReady is static and outlives a test, so it is reset before each one.
		MyApplication.isReady = false;
		// Marks external storage as mounted, because the photo steps write and read image files
		// there.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@Test
	public void stepOneSendsTheSmsCodeAndGoesOnWithIt() throws Exception {
		TestKit.signedIn(server.addCourier("reg-1", 1));
		RegisterActivity a = TestKit.launch(RegisterActivity.class, null);
		TestKit.advance(100);
		// The registration screen opens a dialog shortly after launch, and it has to be confirmed
		// before the fields are filled in.
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.findViewById(R.id.positiveButton).performClick();
		assertFalse(confirm.isShowing());
		type(a, R.id.edit_text1, "13800000001");
		Button send = a.findViewById(R.id.send_code_btn);
		send.performClick();
		// Waits for the send button's label to switch to its resend countdown, which shows the
		// code request has gone out.
		TestKit.until(() -> send.getText().toString().startsWith("重新发送("));
		// Types the code the server recorded for this number, so only a code that was really sent
		// gets the user to step two.
		type(a, R.id.edit_text2, server.smsCode("13800000001"));
		a.next(null);
		assertStarted(RegisterTwoActivity.class, TestKit.nextStarted());
		// Step one keeps the phone number in the "register" preferences for the later steps.
		assertEquals("13800000001", prefs("register").getString("PHONE_NO", ""));
		a.findViewById(R.id.protocol).performClick();
		Intent web = TestKit.nextStarted();
		assertStarted(ServiceCenterWebActivity.class, web);
		assertNotNull(web.getStringExtra("URL"));
		a.back(null);
	}

	@Test
	public void stepTwoTakesAvatarPlaceAndIdThenGoesToStepThree() throws Exception {
		TestKit.signedIn(server.addCourier("reg-2", 1));
		ActivityController<RegisterTwoActivity> screen = Robolectric.buildActivity(RegisterTwoActivity.class).setup();
		RegisterTwoActivity a = screen.get();
		a.findViewById(R.id.RegisterTwo_changeBtn).performClick();
		popupClick(R.id.btn_picker_camera);
		Intent album = TestKit.nextStarted();
		assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());
		// The picked image is a real file under the app's external files directory, handed back as
		// a file Uri the way an album app returns it.
		File picked = picture(new File(app.getExternalFilesDir(null), "picked.png"));
		shadowOf(a).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		Intent crop = TestKit.nextStarted();
		// The crop request must carry the picked image's Uri.
		assertEquals(Uri.fromFile(picked), crop.getData());
		// The crop answer carries the bitmap in the "data" extra, and the screen saves it as the
		// avatar.
		shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", bitmap()));
		// The avatar is named after the union id followed by "0.png", so courier "reg-2" gives
		// "reg-20.png", the same naming registered() uses.
		assertTrue(new File(AppPaths.imageDir + "reg-20.png").length() > 0);

		a.findViewById(R.id.RegisterTwo_province).performClick();
		pick(TestKit.nextStarted(), "广东");
		// Cycles the screen through stop and restart, as returning from the select screen would,
		// and the asserts below check that the pick is shown afterwards.
		screen.pause().stop().restart().start().resume();
		a.findViewById(R.id.RegisterTwo_city).performClick();
		pick(TestKit.nextStarted(), "深圳");
		screen.pause().stop().restart().start().resume();
		assertEquals("广东", ((Button) a.findViewById(R.id.RegisterTwo_province)).getText().toString());
		assertEquals("深圳", ((Button) a.findViewById(R.id.RegisterTwo_city)).getText().toString());

		type(a, R.id.RegisterTwo_name, "张三");
		type(a, R.id.RegisterTwo_id, "440301199001011234");
		type(a, R.id.RegisterTwo_addr, "深南大道1号");
		a.next(null);
		assertStarted(RegisterThreeActivity.class, TestKit.awaitStarted());
		assertEquals("440301199001011234", prefs("register").getString("ID", ""));
		// SHENG is stored as an int, and picking "广东" leads to 19.
		assertEquals(19, prefs("register").getInt("SHENG", 0));
	}

	@Test
	public void stepThreeSendsCardPhotosFromCameraAndAlbumAndRegisters() throws Exception {
		TestKit.signedIn(server.addCourier("reg-3", 1));
		registered("reg-3");
		ActivityController<RegisterThreeActivity> screen = Robolectric.buildActivity(RegisterThreeActivity.class).setup();
		RegisterThreeActivity a = screen.get();

		// card0 opens a popup, and its photo button starts TakePhotoActivity, which in turn starts
		// the camera capture read below.
		a.card0(null);
		popupClick(R.id.btn_picker_photo);
		ActivityController<TakePhotoActivity> shot = Robolectric.buildActivity(TakePhotoActivity.class, TestKit.nextStarted()).setup();
		Intent capture = TestKit.nextStarted();
		shot.recreate(); // rebuilt by the system while the camera is in front: no second camera
		// Recreating TakePhotoActivity while the capture is out must start no second camera
		// intent.
		assertNull(TestKit.nextStarted());
		TakePhotoActivity camera = shot.get();
		// The image goes to the path named by the capture's EXTRA_OUTPUT, because the camera
		// answers with null data and the screen reads the photo from that file.
		picture(new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, null);
		camera.sure(null);

		a.card1(null);
		popupClick(R.id.btn_picker_camera);
		// The album screen lists what TestKit.Media.photo points at, so this one file gives
		// exactly one album, which is waited for below.
		TestKit.Media.photo = picture(new File(app.getExternalFilesDir(null), "back.jpg")).getPath();
		SelectPhotoActivity album = TestKit.launch(SelectPhotoActivity.class, TestKit.nextStarted());
		ListView albums = album.findViewById(R.id.photo_list);
		TestKit.until(() -> albums.getCount() == 1);
		// Opens album 0, then taps its first photo in the grid.
		clickItem(albums, 0);
		clickItem(album.findViewById(R.id.photo_grid), 0);
		album.findViewById(R.id.select_photo_confirm).performClick();
		// Confirming the album pick finishes both photo screens, the camera one and the album one.
		assertTrue(camera.isFinishing() && album.isFinishing());

		// The lifecycle cycle makes the screen show both card images on its way back.
		screen.pause().stop().restart().start().resume();
		assertNotNull(((ImageView) a.findViewById(R.id.RegisterThree_relImg1)).getDrawable());
		assertNotNull(((ImageView) a.findViewById(R.id.RegisterThree_relImg2)).getDrawable());
		a.submit(null);
		assertStarted(RegisterFourActivity.class, TestKit.awaitStarted());
		// Three uploads: index 0 is the PNG avatar written by registered(), and indices 1 and 2
		// are the two card photos saved as JPEG.
		for (String name : new String[] { "reg-30.png", "reg-31.jpg", "reg-32.jpg" }) {
			assertNotNull(name, StandIns.upload().file(name));
		}
		PlatformServer.Courier c = server.courier("reg-3");
		// Submitting moves the courier from status 1 to 2, and the name, ID and SHI checked below
		// come from what registered() stored.
		assertEquals(2, c.status);
		assertEquals("王五", c.realName);
		assertEquals("110101199001011234", c.idCard);
		assertEquals(37, c.shi);
	}

	@Test
	public void stepFourShowsTheCourierRegistersPushAndExits() throws Exception {
		PlatformServer.Courier c = server.addCourier("reg-4", 2);
		TestKit.signedIn(c);
		MyApplication.registerSubmit.setUsername("赵六");
		prefs("register").edit().putString("ID", "110101199001011234").commit();
		RegisterFourActivity a = TestKit.launch(RegisterFourActivity.class, null);
		TestKit.advance(0);
		assertEquals("赵六", ((TextView) a.findViewById(R.id.RegisterFour_username)).getText().toString());
		// Showing step four empties the "register" preferences.
		assertTrue(prefs("register").getAll().isEmpty());
		// The push alias is the courier's wRcyId as a string, and the tags are stored as a JSON
		// array string.
		assertEquals(c.wRcyId + "", prefs(null).getString("alias", ""));
		assertEquals("[\"2\"]", prefs(null).getString("tags", ""));

		a.exit(null);
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.positiveButton).performClick();
		// Confirming the exit dialog also empties the default preferences before the launch screen
		// starts.
		assertTrue(prefs(null).getAll().isEmpty());
		assertTrue(a.isFinishing());
		assertStarted(LaunchActivity.class, TestKit.nextStarted());
	}

	@Test
	public void stepFiveSetsThePayPasswordAndOpensTheMainScreen() throws Exception {
		// Status 4 is the state step five starts from, and using the pay password moves it to 5.
		PlatformServer.Courier c = server.addCourier("reg-5", 4);
		c.realName = "孙七";
		c.idCard = "110101199001011234";
		TestKit.signedIn(c);
		RegisterFiveActivity a = TestKit.launch(RegisterFiveActivity.class, null);
		type(a, R.id.passwword, "135790");
		a.use(null);
		assertStarted(MainActivity.class, TestKit.awaitStarted());
		assertTrue(a.isFinishing());
		assertEquals(5, c.status);
		// The server keeps the pay password in its CryptoUtils.encrypt form, not as typed.
		assertEquals(CryptoUtils.encrypt("135790"), c.payPassword);
		// The signed-in profile takes its username from the server's realName.
		assertEquals("孙七", MyApplication.personInfo.getUsername());
	}

	@Test
	public void rejectedCourierSeesTheReasonAndRegistersAgain() throws Exception {
		TestKit.signedIn(server.addCourier("reg-6", 1));
		server.reject("reg-6", "身份证照片不清晰");
		Robolectric.buildActivity(LaunchActivity.class).setup();
		// Advances TestKit's clock by 4000 before waiting for the launch screen to start its next
		// screen, which for a rejected courier is RegisterErrorActivity.
		TestKit.advance(4000);
		Intent rejected = TestKit.awaitStarted();
		assertStarted(RegisterErrorActivity.class, rejected);
		RegisterErrorActivity a = TestKit.launch(RegisterErrorActivity.class, rejected);
		// The rejection reason given to the server is shown on the screen as it is.
		assertEquals("身份证照片不清晰", ((TextView) a.findViewById(R.id.status_text)).getText().toString());
		a.findViewById(R.id.action_btn).performClick();
		assertStarted(RegisterActivity.class, TestKit.nextStarted());
		assertTrue(a.isFinishing());
	}

	// ---- what the steps share

	/** What steps 1 and 2 leave for step 3: the stored fields and the avatar. */
	static void registered(String unionId) throws Exception {
		// registerSubmit is shared static state on MyApplication, so step three reads this name
		// from it.
		MyApplication.registerSubmit.setUsername("王五");
		// The same keys steps one and two write. UNION_ID is taken from MyApplication.wRcyId,
		// which is set by signing in.
		prefs("register").edit().putString("PHONE_NO", "13800000003").putString("REAL_NAME", "王五")
				.putString("ID", "110101199001011234").putString("JIEDAO", "朝阳路1号").putInt("SHENG", 1)
				.putInt("SHI", 37).putInt("UNION_ID", MyApplication.wRcyId).commit();
		// The avatar follows the union id plus "0.png" naming that step two uses.
		picture(new File(AppPaths.imageDir + unionId + "0.png"));
	}

	static android.content.SharedPreferences prefs(String name) {
		Context app = RuntimeEnvironment.getApplication();
		// A null name gives the default preferences, where the push alias and tags live; any other
		// name gives that private preferences file.
		return name == null ? android.preference.PreferenceManager.getDefaultSharedPreferences(app)
				: app.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static void assertStarted(Class<?> screen, Intent intent) {
		// Only the class name of the intent's component is compared, not its package or extras.
		assertEquals(screen.getName(), intent.getComponent().getClassName());
	}

	static void popupClick(int id) {
		// The latest popup window shown in the application holds the picker buttons looked up by
		// id.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id)
				.performClick();
	}

	/** Picks the row showing name on the province/city screen the intent opens. */
	static void pick(Intent intent, String name) {
		RegisterTwoSelectActivity select = TestKit.launch(RegisterTwoSelectActivity.class, intent);
		ListView list = select.findViewById(R.id.city_container);
		for (int i = 0; i < list.getCount(); i++) {
			// Rows are strings ending in "_" followed by the shown name, and every row that
			// matches is clicked.
			if (((String) list.getItemAtPosition(i)).endsWith("_" + name)) {
				clickItem(list, i);
			}
		}
		// Choosing a row must finish the select screen.
		assertTrue(select.isFinishing());
	}

	static void clickItem(AdapterView<?> list, int position) {
		TestKit.advance(0);
		// The position is passed both as the position and as the row id.
		list.performItemClick(list.getChildAt(position), position, position);
		TestKit.advance(0);
	}

	static Bitmap bitmap() {
		// A small bitmap filled with one colour, enough for compress to write a valid image.
		Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		b.eraseColor(0xff3366cc);
		return b;
	}

	static File picture(File file) throws Exception {
		// Creates missing parent directories so the stream can open a file in a new directory.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG when the name ends in ".png", JPEG otherwise, at quality 90, which PNG ignores.
			bitmap().compress(file.getName().endsWith(".png") ? Bitmap.CompressFormat.PNG
					: Bitmap.CompressFormat.JPEG, 90, out);
		}
		return file;
	}
}
