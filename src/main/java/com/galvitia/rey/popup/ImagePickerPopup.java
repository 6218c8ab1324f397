/*
 * Full-width popup built from the image_picker layout, with two image buttons and a cancel text.
 * Both buttons share the caller's listener, so that listener has to tell them apart by view id.
 * The cancel text dismisses the popup, and so does releasing a touch at or below the top of
 * pop_layout. The mode argument is not read.
 */
package com.galvitia.rey.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galvitia.rey.R;

public class ImagePickerPopup extends PopupWindow {
	View contentView;
	private ImageButton albumButton;
	private ImageButton cameraButton;
	private TextView cancelText;

	public ImagePickerPopup(Activity context, View.OnClickListener listener,
			int mode) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.image_picker, null);
		// albumButton holds the ib_picker_camera view and cameraButton the ib_picker_photo view; a
		// shared listener should check ids, not these field names.
		albumButton = (ImageButton) contentView
				.findViewById(R.id.ib_picker_camera);
		cameraButton = (ImageButton) contentView
				.findViewById(R.id.ib_picker_photo);
		cancelText = (TextView) contentView
				.findViewById(R.id.tv_picker_cancel);

		cancelText.setOnClickListener(new ImagePickerClickListener(this));
		albumButton.setOnClickListener(listener);
		cameraButton.setOnClickListener(listener);

		setContentView(contentView);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		// Focusable, so the popup receives touches and key events while it is shown.
		setFocusable(true);
		setAnimationStyle(R.style.PopupAnimation);
		// Background is a ColorDrawable with this ARGB colour, drawn behind the content view.
		setBackgroundDrawable(new ColorDrawable(0xb0000000));
		// Touches anywhere on the content view go to ImagePickerTouchListener.
		contentView.setOnTouchListener(new ImagePickerTouchListener(this));
	}
}
