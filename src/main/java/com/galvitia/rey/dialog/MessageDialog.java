/*
 * Builds an AlertDialog around the custom dialog_layout view instead of the stock title, message
 * and buttons. The constructor inflates the layout, fills the title and message and makes the
 * negative button dismiss. setPositiveListener and setNegativeButton show a button and attach a
 * listener class that calls back with the built dialog. create stores that dialog in the package
 * field dialog, which all three listener classes read, so it must run before any button is
 * clicked; AlertDialog.Builder.show also goes through create.
 */
package com.galvitia.rey.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galvitia.rey.R;

public class MessageDialog extends AlertDialog.Builder {
	AlertDialog dialog;
	LayoutInflater inflater;
	View rootView;
	TextView titleText, messageText;
	Context context;
	public View positiveButton;
	View negativeButton;

	public MessageDialog(Context context, String title, String message) {
		super(context);
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent, then handed to the builder as its whole content view.
		rootView = inflater.inflate(R.layout.dialog_layout, null);
		setView(rootView);
		negativeButton = rootView.findViewById(R.id.negativeButton);
		positiveButton = rootView.findViewById(R.id.positiveButton);
		titleText = (TextView) rootView.findViewById(R.id.dialog_title);
		messageText = (TextView) rootView.findViewById(R.id.message);
		// A null or empty title is replaced by a fixed default title string.
		if (TextUtils.isEmpty(title))
			title = "温馨提示";
		titleText.setText(title);
		messageText.setText(message);
		negativeButton.setOnClickListener(new DismissClickListener(this));
	}

	public AlertDialog.Builder setPositiveListener(
			DialogInterface.OnClickListener listener) {
		positiveButton.setVisibility(View.VISIBLE);
		positiveButton.setOnClickListener(new PositiveClickListener(this,
				listener));
		// Returns the builder itself so calls can be chained.
		return this;
	}

	public void setMessageStyle(int messageTextSize, int gravity) {
		messageText.setTextSize(messageTextSize);
		messageText.setGravity(gravity);
	}

	/**
	 * A null or empty text leaves that button's current text unchanged; both views must be
	 * Buttons, or the casts throw.
	 */
	public void setButtonTexts(String positiveText, String negativeText) {
		if (!TextUtils.isEmpty(positiveText))
			((Button) positiveButton).setText(positiveText);
		if (!TextUtils.isEmpty(negativeText))
			((Button) negativeButton).setText(negativeText);
	}

	@Override
	public AlertDialog create() {
		dialog = super.create();
		// Sets the view again with zero spacing on every side, so the custom layout fills the
		// dialog without the default padding.
		dialog.setView(rootView, 0, 0, 0, 0);
		return dialog;
	}

	/**
	 * The title argument is not read; the button keeps its layout text or the text given to
	 * setButtonTexts.
	 */
	@Override
	public AlertDialog.Builder setNegativeButton(CharSequence title,
			DialogInterface.OnClickListener listener) {
		negativeButton.setVisibility(View.VISIBLE);
		negativeButton.setOnClickListener(new NegativeClickListener(this,
				listener));
		return this;
	}
}
