/*
 * Builds the left slide-out menu: the user's name, star level, order count, balance and avatar, an
 * unread-message badge, and buttons that open other screens, share to WeChat or show call and exit
 * dialogs. Values come from static fields on MyApplication. When the cached balance or order count
 * is missing, LeftInfoLoadTask is started with the account request. When the local avatar file is
 * missing, LeftAvatarLoadTask is started with the head request. onCreateView registers a
 * MsgReceiver for the message-count broadcast and onDestroy unregisters it. onResume redraws the
 * user info and badge, and logout clears session state before exiting.
 */
package com.galvitia.rey.ui.fragment;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.bitmap.AbImageDownloader;
import com.galvitia.rey.ExitApplication;
import com.galvitia.rey.MyApplication;
import com.galvitia.rey.R;
import com.galvitia.rey.app.config.AppPaths;
import com.galvitia.rey.database.OrderMessageDao;
import com.galvitia.rey.dialog.MessageDialog;
import com.galvitia.rey.entity.Person;
import com.galvitia.rey.net.MessageToaster;
import com.galvitia.rey.net.RecycleRequests;
import com.galvitia.rey.popup.ImagePickerPopup;
import com.galvitia.rey.popup.PhotoPickerPopup;
import com.galvitia.rey.service.UnboundBDJService;
import com.galvitia.rey.ui.MoneyManagerActivity;
import com.galvitia.rey.ui.MyMsgActivity;
import com.galvitia.rey.ui.MyOrdersActivity;
import com.galvitia.rey.ui.SafeCenterActivity;
import com.galvitia.rey.utils.AppHelper;
import com.galvitia.rey.utils.BitmapUtil;
import com.galvitia.rey.utils.CircularImage;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;

public class FragmentLeft extends Fragment implements OnClickListener{
	 Intent intent;
	 PhotoPickerPopup sharePopup;
	 ImagePickerPopup popupHelper;
	 AbImageDownloader imageDownloader;
	 private OrderMessageDao orderDb;
	 private MsgReceiver msgReceiver;
	 private LinearLayout userLayout;
	 private RelativeLayout msgLayout;
	 private TextView nameView,scoreView;
	 private TextView msgCountView;
	 private CircularImage msgBadgeImage;
	 private ImageView star1,star2,star3,star4,star5;
	 private Button moneyButton,safeButton,shareButton,exitButton,callButton,ordersButton;
	 CircularImage avatar;TextView orderCountView,balanceView;

	 private OnClickListener sharePopupListener=new LeftMenuClickListener(this);
	 OnClickListener clickListener=new LeftPopupClickListener(this);
	
	 /**
     * Get a transaction ID that uniquely identifies a request sent by this app.
     */
	 private String makeTransactionId(String type) {
		 // Appends the current milliseconds to the type, so "text" at millisecond 12345 gives
		 // "text12345". A null type yields the milliseconds alone.
		 return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	 }
	 
	 /**
	  * Tags each star with its position 1 to 5 as a string, which setStarImages parses back to a
	  * number.
	  */
	 private void updateStars(double level){
		this.star1.setTag("1");
		this.star2.setTag("2");
		this.star3.setTag("3");
		this.star4.setTag("4");
		this.star5.setTag("5");
		setStarImages(level,this.star1,this.star2,this.star3,this.star4,this.star5);
	 }
	 
	 /**
	  * Compares each star's position p with level. p <= level gets b3_star_bg, level < p < level +
	  * 1 gets b3_star_half, and p >= level + 1 gets b3_star_demo. For level 3.5, stars 1 to 3 get
	  * b3_star_bg, star 4 is half because 4 < 4.5, and star 5 gets b3_star_demo because 5 >= 4.5.
	  * Every view passed in must carry a numeric string tag for Double.valueOf to parse.
	  */
	 private void setStarImages(double level,ImageView...views){
		for(ImageView view:views){
			double position=Double.valueOf((String) view.getTag());
			if (position>level) {
				if(position>=level+1){
					view.setImageResource(R.drawable.b3_star_demo);
				}else{
					view.setImageResource(R.drawable.b3_star_half);
				}
			}else{
				view.setImageResource(R.drawable.b3_star_bg);
			}
		}
	}
	/**
	 * Must run before refreshAvatar and the listener setup in onCreateView, which use these
	 * fields.
	 */
	private void bindViews(View view){
		this.userLayout=(LinearLayout) view.findViewById(R.id.leftfragment_layout1);
		 this.avatar = (CircularImage) view.findViewById(R.id.fragmentstart_leftmenu_avatar_picture);
		 this.nameView = (TextView) view.findViewById(R.id.fragmentleft_name_view);
		 this.scoreView=(TextView) view.findViewById(R.id.fragmentleft_score_view);
		 this.orderCountView=(TextView) view.findViewById(R.id.fragmentleft_score_user_view);
		 this.balanceView=(TextView) view.findViewById(R.id.fragmentleft_id_view);
		 this.star1=(ImageView) view.findViewById(R.id.star_level_view1);
		 this.star2=(ImageView) view.findViewById(R.id.star_level_view2);
		 this.star3=(ImageView) view.findViewById(R.id.star_level_view3);
		 this.star4=(ImageView) view.findViewById(R.id.star_level_view4);
		 this.star5=(ImageView) view.findViewById(R.id.star_level_view5);
		 this.msgLayout=(RelativeLayout) view.findViewById(R.id.leftfragment_layout2);
		 this.moneyButton=(Button) view.findViewById(R.id.fragment_left_money_button);
		 this.ordersButton=(Button) view.findViewById(R.id.fragment_left_orders_button);
		 this.safeButton=(Button) view.findViewById(R.id.fragment_left_safe_button);
		 this.callButton=(Button) view.findViewById(R.id.fragment_left_call_button);
		 this.shareButton=(Button) view.findViewById(R.id.fragment_left_share_button);
		 this.exitButton=(Button) view.findViewById(R.id.fragment_left_exit_button);
		 this.msgBadgeImage=(CircularImage) view.findViewById(R.id.fragmentleft_red_icon);
		 this.msgCountView=(TextView) view.findViewById(R.id.fragmentleft_red_text);
		 
		 // The message row and all six buttons share onClick, which tells them apart by view id.
		 this.msgLayout.setOnClickListener(this);
		 this.moneyButton.setOnClickListener(this);
		 this.safeButton.setOnClickListener(this);
		 this.shareButton.setOnClickListener(this);
		 this.exitButton.setOnClickListener(this);
		 this.callButton.setOnClickListener(this);
		 this.ordersButton.setOnClickListener(this);
	}

	//前去分享功能
	void shareToWeixin(boolean isTimelineCb) {
		// Builds a webpage message with a fixed link, title and description and sends it through
		// the shared MyApplication.wxApi.
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = "http://share.example/app.html";
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = "我用快邻收废品,轻松接单,还得现金奖励。";
		msg.description="用快邻回收费品,生意主动上门,还能获得现金奖励,大家快来试试。";
		Bitmap thumb = BitmapFactory.decodeResource(getResources(),R.drawable.ic_launcher);
		// If the launcher icon cannot be decoded, a toast is shown and the message is still sent,
		// only without thumbData.
		if(thumb == null) {
			Toast.makeText(getActivity(), "图片不能为空", Toast.LENGTH_SHORT).show();
		} else {
			msg.thumbData = AppHelper.bitmapToPngBytes(thumb, true);
		}
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = makeTransactionId("text");
		req.message = msg;
		// Only the timeline case sets scene. Otherwise the request keeps whatever scene the SDK
		// request object starts with.
		if(isTimelineCb) {
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
		}
		MyApplication.wxApi.sendReq(req);
	}
	
	//注册消息广播监听
	private void registerMsgReceiver(){
	   // Registers only while no receiver is held, so a recreated view does not register twice.
	   // onDestroy unregisters it and clears the field.
	   if(msgReceiver==null){
		  this.msgReceiver=new MsgReceiver(this);
		  IntentFilter filter=new IntentFilter("com.galvitia.rey.update.msgnum");
		  getActivity().registerReceiver(this.msgReceiver, filter);
	   }	 
	}
	
	//查询和更新消息条数
	final void updateMsgBadge(){
		// Creates a fresh DAO each call, replacing the field, and keeps the database open only
		// around the unread count.
		this.orderDb = new OrderMessageDao(getActivity());
		this.orderDb.openDatabase();
		int badgeCount=this.orderDb.countUnreadMessages();
		this.orderDb.close();
		if(badgeCount>0){
			this.msgBadgeImage.setVisibility(View.VISIBLE);
			this.msgCountView.setVisibility(View.VISIBLE);
			// Counts above 99 are capped in the label, so 150 shows "99+" and 7 shows "7". Zero or
			// less hides both the badge icon and the text.
			if(badgeCount>99){
				this.msgCountView.setText("99+");
			}else{
				this.msgCountView.setText(badgeCount+"");
			}
		}else{
			this.msgBadgeImage.setVisibility(View.GONE);
			this.msgCountView.setVisibility(View.GONE);
		}	
	}
	
	//加载用户信息
	final void refreshUserInfo() {
		// Creates an empty Person when none is cached, so the getters below always have an object
		// to call.
		if (MyApplication.personInfo == null) {
			MyApplication.personInfo = new Person();
		}
		// An empty username leaves whatever name text was shown before.
		if (!TextUtils.isEmpty(MyApplication.personInfo.getUsername())) {
			this.nameView.setText(MyApplication.personInfo.getUsername());
		}
		updateStars(MyApplication.personInfo.getLEVEL());
		// scoreView is written only when wRcyId is non-zero, through the string_starts resource.
		if (MyApplication.wRcyId != 0) {
			this.scoreView.setText(String.format(getString(R.string.string_starts,MyApplication.wRcyId)));
		}
		// The cached label is used only when both balance and orderCount are set. Otherwise the
		// account is fetched from the server through LeftInfoLoadTask.
		if (!TextUtils.isEmpty(MyApplication.balance)
				&& MyApplication.orderCount != 0) {
			this.balanceView.setText(MyApplication.balance);
			this.orderCountView.setText(MyApplication.orderCount + "");
		} else {
			new LeftInfoLoadTask(this, getActivity(), false, RecycleRequests.queryAccount(), "").execute();
		}
	}

	//加载头像,本地没有时从服务器获取
	final void refreshAvatar() {
		this.avatar.setImageBitmap(null);
		// The local avatar file is IMAGE_DIR + unionId + "0.png". If it cannot be decoded, the
		// view stays empty and LeftAvatarLoadTask is started with the head request.
		Bitmap bitmap=BitmapUtil.decodeSampledBitmap(AppPaths.IMAGE_DIR+MyApplication.unionId+"0.png");
		if (bitmap != null) {
			this.avatar.setImageBitmap(bitmap);
		} else {
			this.avatar.setImageBitmap(null);
			new LeftAvatarLoadTask(this,getActivity(), false, RecycleRequests.queryHead(),"").execute();
		}
	}

	public void logout() {
		// The unbind service gets unionId before the lines below clear it, so the intent still
		// carries the current id. The service is not started when the user is not online.
		if (MyApplication.isOnline) {
			Intent stopIntent = new Intent(getActivity(),UnboundBDJService.class);
			stopIntent.putExtra("CODE", 2);
			stopIntent.putExtra("UNION_ID", MyApplication.unionId);
			getActivity().startService(stopIntent);
		}
		// commit writes synchronously, so the cleared preferences are stored before the static
		// state is reset and the app exits.
		PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext()).edit().clear().commit();
		MyApplication.isOnline = false;
		MyApplication.openId = "";
		MyApplication.unionId = "";
		ExitApplication.getInstance().exit();
	}
	
	 @Override
	 public void onActivityCreated(Bundle savedInstanceState) {
		 super.onActivityCreated(savedInstanceState);
	 }

	 /**
     * Click 事件监听
     */
	@Override
	public void onClick(View view) {
		// Each case first reports the click through MessageToaster, then opens the matching
		// activity, popup or dialog.
		switch (view.getId()) {
		case R.id.leftfragment_layout2:
			MessageToaster.onMessageClick(getActivity());
			this.intent=new Intent(getActivity(),MyMsgActivity.class);
			getActivity().startActivity(this.intent);
			break;
		case R.id.fragment_left_money_button:
			MessageToaster.onMoneyClick(getActivity());
			this.intent=new Intent(getActivity(),MoneyManagerActivity.class);
			getActivity().startActivity(this.intent);
			break;
		case R.id.fragment_left_orders_button:
			MessageToaster.onOrdersClick(getActivity());
			this.intent=new Intent(getActivity(),MyOrdersActivity.class);
			getActivity().startActivity(this.intent);
			break;
		case R.id.fragment_left_safe_button:
			MessageToaster.onSafeCenterClick(getActivity());
			this.intent=new Intent(getActivity(),SafeCenterActivity.class);
			getActivity().startActivity(this.intent);
			break;
		case R.id.fragment_left_share_button:
			MessageToaster.onShareClick(getActivity());
			// The share popup is rebuilt on every click with sharePopupListener and shown at the
			// bottom centre of the activity's left-menu layout.
			this.sharePopup = new PhotoPickerPopup(getActivity(),sharePopupListener, 0);
			sharePopup.showAtLocation((View) getActivity().findViewById(R.id.fragment_slidemenu_left_layout),Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);	
			break;
		case R.id.fragment_left_call_button:
			MessageToaster.onCallClick(getActivity());
			// The number comes from the service_phone string resource. It is shown in the dialog
			// text and handed to CallConfirmClickListener for the positive button.
			String servicePhone=getActivity().getResources().getString(R.string.service_phone);
			MessageDialog callDialog=new MessageDialog(getActivity(),"温馨提示","客服电话：" + servicePhone);
			callDialog.setButtonTexts("呼叫", "取消");
			callDialog.setPositiveListener(new CallConfirmClickListener(this,servicePhone));
			callDialog.create();
			callDialog.show();
			break;
		case R.id.fragment_left_exit_button:
			MessageToaster.onExitClick(getActivity());
			// Only the positive listener is wired here, and no button texts are set, unlike the
			// call dialog.
			MessageDialog exitDialog=new MessageDialog(getActivity(),"温馨提示"," 退出将无法正常工作\n确定退出吗?");
			exitDialog.setPositiveListener(new DialogDismissClickListener(this));
			exitDialog.create();
			exitDialog.show();
			break;
		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		 // Registered before the view is built, and the receiver stays until onDestroy.
		 registerMsgReceiver();
		 // Inflated with no parent, so layout_ attributes on the layout's root view are not
		 // applied.
		 View fragmentView = inflater.inflate(R.layout.fragment_leftmenu_layout, null);
		 bindViews(fragmentView);
	     // Needs the views bound just above, since it writes to avatar.
	     refreshAvatar();
		 imageDownloader = new AbImageDownloader(getActivity());
		 // The user area, order count and balance views get their own listener objects instead of
		 // going through onClick.
		 this.userLayout.setOnClickListener(new LeftPersonInfoClickListener(this));
		 this.orderCountView.setOnClickListener(new LeftServiceClickListener(this));
		 this.balanceView.setOnClickListener(new LeftSettingsClickListener(this));
		 return fragmentView;
	}

	@Override
	public void onDestroy() {
		// Unregisters and clears the field, so a later registerMsgReceiver call registers a new
		// receiver.
		getActivity().unregisterReceiver(this.msgReceiver);
		this.msgReceiver=null;
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Redraws the user info, which may start LeftInfoLoadTask, then reads the unread badge
		// from the database.
		refreshUserInfo();
		updateMsgBadge();
		// This runs after refreshUserInfo, so a non-empty balance always ends up in balanceView, even
		// when the account load was started.
		if(!TextUtils.isEmpty(MyApplication.balance)){
			this.balanceView.setText(MyApplication.balance);
		}
	}
}
