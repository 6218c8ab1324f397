/*
 * Positive-button handler that PayoffHandler attaches once its countdown reaches zero. It encrypts
 * the password and puts the order id, price, pay code, order date and card QR text into
 * fragment.payExtras. It then adds them to fragment.intent under PAY and calls submitPay.
 */
package com.galvitia.rey.ui.fragment;

import android.content.DialogInterface;
import android.os.Bundle;

import com.galvitia.rey.utils.CryptoUtils;

class PayoffDialogListener implements DialogInterface.OnClickListener {
	
	PayoffDialogListener(PayoffHandler h) {
		super();
		this.handler = h;
	}

	final PayoffHandler handler;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		handler.fragment.payCode = CryptoUtils.encryptString(handler.fragment.password);
		handler.fragment.payExtras = new Bundle();
		handler.fragment.payExtras.putInt("ORDER_ID", handler.fragment.orderId);
		handler.fragment.payExtras.putString("ORDER_PRICE", handler.fragment.price);
		handler.fragment.payExtras.putString("PAY_P", handler.fragment.payCode);
		handler.fragment.payExtras.putString("ORDER_DATE", handler.fragment.orderDateText);
		handler.fragment.payExtras.putString("CARD_QR", handler.fragment.qrCode);
		// fragment.intent must already exist at this point; this listener never creates it.
		handler.fragment.intent.putExtra("PAY", handler.fragment.payExtras);
		handler.fragment.submitPay();
	}
}
