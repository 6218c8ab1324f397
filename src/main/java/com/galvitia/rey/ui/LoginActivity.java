/*
 * Shows a login screen whose first bubble slides in by animation, and sends an auth request
 * through MyApplication.wxApi when login is tapped. onCreate inflates the layout and binds all
 * fifteen bubble, avatar and icon fields in initViews. It then styles the first bubble and
 * attaches the slide-down animation to it. Both animation factories share one interpolator and
 * give each animation a listener object built with this activity, so what happens after each
 * animation is decided in those listener classes. login either sends a SendAuth request and closes
 * the screen, or shows a dialog that cannot be dismissed when the app checks fail.
 */
package com.galvitia.rey.ui;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galvitia.rey.BaseActivity;
import com.galvitia.rey.MyApplication;
import com.galvitia.rey.R;
import com.galvitia.rey.utils.CircularImage;
import com.tencent.mm.sdk.modelmsg.SendAuth;

public class LoginActivity extends BaseActivity {
	
	private View rootView;
	
	RelativeLayout layoutBubble1;
	RelativeLayout layoutBubble2;
	RelativeLayout layoutBubble3;
	RelativeLayout layoutBubble4;
	RelativeLayout layoutBubble5;
	
	CircularImage avatarView1;
	CircularImage avatarView2;
	CircularImage avatarView3;
	CircularImage avatarView4;
	CircularImage avatarView5;
	
	ImageView iconView1;
	ImageView iconView2;
	ImageView iconView3;
	ImageView iconView4;
	ImageView iconView5;
	
	int animationCount = 0;

	/**
	 * One interpolator instance is shared by both animations; the field is typed as
	 * AccelerateDecelerateInterpolator but holds a ShakeInterpolator built with this activity.
	 */
	private AccelerateDecelerateInterpolator interpolator = new ShakeInterpolator(this);

	private void initViews() {
		layoutBubble1 = (RelativeLayout) findViewById(R.id.layout_bubble_1);
		layoutBubble2 = (RelativeLayout) findViewById(R.id.layout_bubble_2);
		layoutBubble3 = (RelativeLayout) findViewById(R.id.layout_bubble_3);
		layoutBubble4 = (RelativeLayout) findViewById(R.id.layout_bubble_4);
		layoutBubble5 = (RelativeLayout) findViewById(R.id.layout_bubble_5);
		
		avatarView1 = (CircularImage) findViewById(R.id.user_avatar_1);
		avatarView2 = (CircularImage) findViewById(R.id.user_avatar_2);
		avatarView3 = (CircularImage) findViewById(R.id.user_avatar_3);
		avatarView4 = (CircularImage) findViewById(R.id.user_avatar_4);
		avatarView5 = (CircularImage) findViewById(R.id.user_avatar_5);
		
		iconView1 = (ImageView) findViewById(R.id.user_icon_1);
		iconView2 = (ImageView) findViewById(R.id.user_icon_2);
		iconView3 = (ImageView) findViewById(R.id.user_icon_3);
		iconView4 = (ImageView) findViewById(R.id.user_icon_4);
		iconView5 = (ImageView) findViewById(R.id.user_icon_5);
	}
	
	/**
	 * Moves the view from one own-height below its laid-out place back to that place over 1000 ms,
	 * after a 3000 ms delay. For example, a 200 px tall bubble starts 200 px lower and ends at
	 * offset 0. fillAfter keeps it at the end position instead of snapping back.
	 */
	final Animation createSlideUpAnimation() {
		Animation slideUpAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, 
				Animation.RELATIVE_TO_SELF, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		
		slideUpAnimation.setDuration(1000l);
		slideUpAnimation.setFillAfter(true);
		slideUpAnimation.setInterpolator(interpolator);
		slideUpAnimation.setStartOffset(3000l);
		slideUpAnimation.setAnimationListener(new SequentialAnimationListener(this));
		
		return slideUpAnimation;
	}
	
	/**
	 * Mirror of the slide-up: it starts at the laid-out place and ends one own-height above it, so
	 * a 200 px bubble finishes 200 px higher. fillAfter holds it there, and its listener is
	 * LoginAnimationListener rather than the sequential one.
	 */
	final Animation createSlideDownAnimation() {
		Animation slideDownAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, 
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, -1.0f);
		
		slideDownAnimation.setDuration(1000l);
		slideDownAnimation.setFillAfter(true);
		slideDownAnimation.setInterpolator(interpolator);
		slideDownAnimation.setStartOffset(3000l);
		slideDownAnimation.setAnimationListener(new LoginAnimationListener(this));
		
		return slideDownAnimation;
	}

	/**
	 * Both app checks must pass before the request is sent. The activity then finishes at once, so
	 * the auth result has to be handled somewhere other than this screen.
	 */
	public void login(View view) {
		if (MyApplication.wxApi.isWXAppInstalled()
				&& MyApplication.wxApi.isWXAppSupportAPI()) {
			SendAuth.Req req = new SendAuth.Req();
			req.scope = "snsapi_userinfo";
			req.state = "wechat_sdk_demo";
			MyApplication.wxApi.sendReq(req);
			finish();
		} else {
			// setCancelable(false) stops back presses and outside taps from closing the dialog, so
			// it only goes away through one of its two button listeners.
			new AlertDialog.Builder(this)
					.setMessage("\u60a8\u7684\u624b\u673a\u8fd8\u6ca1\u6709\u5b89\u88c5\u5fae\u4fe1,\u8bf7\u4e0b\u8f7d\u5b89\u88c5\u5fae\u4fe1\u540e\u767b\u9646")
					.setPositiveButton("\u786e\u5b9a", new OpenWeChatClickListener(this))
					.setNegativeButton("\u53d6\u6d88", new NoOpClickListener(this)).setCancelable(false)
					.show();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);

		this.rootView = LayoutInflater.from(this).inflate(R.layout.activity_login, null);
		setContentView(this.rootView);

		// Must run after setContentView, because findViewById searches the content set here;
		// called earlier, every field would be null.
		initViews();
		
		avatarView1.setBackgroundResource(R.drawable.default_pic_bg);
		iconView1.setBackgroundResource(R.drawable.wechat_logo);
		// setAnimation only attaches the animation, which starts when the view is next drawn, so
		// the 3000 ms start offset counts from that first frame.
		layoutBubble1.setAnimation(createSlideDownAnimation());
	}

}
