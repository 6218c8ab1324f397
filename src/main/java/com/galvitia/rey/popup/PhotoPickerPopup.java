/*
 * Full-width popup built from the photo_picker layout, with two option texts and a cancel text.
 * Both options share the caller's listener, which has to tell them apart by view id. The cancel
 * text dismisses the popup, and so does releasing a touch at or below the top of pop_layout. mode
 * picks the labels: 0 loads them from string resources, 1 uses fixed literals and grays all three
 * texts, and any other value keeps the layout's own text.
 */
package com.galvitia.rey.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galvitia.rey.R;

public class PhotoPickerPopup extends PopupWindow {
	View contentView;
	private TextView albumText;
	private TextView cameraText;
	private TextView cancelText;

	public PhotoPickerPopup(Activity context, View.OnClickListener listener,
			int mode) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.photo_picker, null);
		// albumText holds the btn_picker_camera view and cameraText the btn_picker_photo view; the
		// shared listener should check ids, not these field names.
		albumText = (TextView) contentView.findViewById(R.id.btn_picker_camera);
		cameraText = (TextView) contentView.findViewById(R.id.btn_picker_photo);
		cancelText = (TextView) contentView
				.findViewById(R.id.btn_picker_cancel);

		cancelText.setOnClickListener(new PhotoPickerDismissListener(this));
		albumText.setOnClickListener(listener);
		cameraText.setOnClickListener(listener);
		// With mode 0, picker_album and picker_camera are loaded. With mode 1, fixed literal
		// labels are set and all three texts turn gray. With mode 2, nothing here changes.
		if (mode == 0) {
			albumText.setText(context.getResources().getString(
					R.string.picker_album));
			cameraText.setText(context.getResources().getString(
					R.string.picker_camera));
		} else {
			if (mode == 1) {
				albumText.setText("相册");
				cameraText.setText("拍照");
				albumText.setTextColor(Color.GRAY);
				cameraText.setTextColor(Color.GRAY);
				cancelText.setTextColor(Color.GRAY);
			}
		}
		setContentView(contentView);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		// Focusable, so the popup receives touches and key events while it is shown.
		setFocusable(true);
		setAnimationStyle(R.style.PopupAnimation);
		setBackgroundDrawable(new ColorDrawable(0xb0000000));
		// Touches anywhere on the content view go to PhotoPickerTouchListener.
		contentView.setOnTouchListener(new PhotoPickerTouchListener(this));
	}
}
