/*
 * Opens the QR payment screen on click after showing a tip. The fragment's password is encrypted
 * with CryptoUtils and sent, together with the order id and price, in a Bundle under the PAY
 * extra. The new intent also replaces fragment.intent.
 */
package com.galvitia.rey.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galvitia.rey.net.MessageToaster;
import com.galvitia.rey.ui.PayQRcodeActivity;
import com.galvitia.rey.utils.CryptoUtils;

class PayQRcodeListener implements View.OnClickListener {

	final FragmentPayoff fragment;
	
	PayQRcodeListener(FragmentPayoff f) {
		super();
		this.fragment = f;
	}

	@Override
	public void onClick(View v) {
		MessageToaster.showPayQrCodeTip(fragment.getActivity());

		final String payCode = CryptoUtils.encryptString(fragment.password);
		fragment.intent = new Intent(fragment.getActivity(),
				PayQRcodeActivity.class);
		Bundle extras = new Bundle();
		extras.putInt("ORDER_ID", fragment.orderId);
		extras.putString("ORDER_PRICE", fragment.price);
		extras.putString("PAY_P", payCode);
		fragment.intent.putExtra("PAY", extras);
		fragment.startActivity(fragment.intent);

	}
}
