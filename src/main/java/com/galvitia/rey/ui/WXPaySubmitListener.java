/*
 * Checks the amount on the payment screen and starts the deposit request. It needs network access,
 * a non-empty amount and at least one cent. It then shows the loading dialog and runs
 * PayRequestCallback with the deposit request built from the cents value.
 */
package com.galvitia.rey.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.galvitia.rey.net.RecycleRequests;
import com.galvitia.rey.utils.CommonUtils;

class WXPaySubmitListener implements View.OnClickListener {

	final WXPayActivity activity;
	WXPaySubmitListener(WXPayActivity activity){
		this.activity=activity;
	}
	@Override
	public void onClick(View v) {
			if (!CommonUtils.isNetworkAvailable(activity)) {
				Toast.makeText(activity,
						"网络连接不可用,请检查网络连接后重试", Toast.LENGTH_SHORT)
						.show();
			} else {
				String amount = activity.amountInput.getText().toString().trim();
				// The conversion runs before the empty check, so amountCents is overwritten even
				// when the request is refused.
				activity.amountCents = CommonUtils.yuanToCents(amount);
				if (TextUtils.isEmpty(amount)) {
					Toast.makeText(activity,
							"充值金额不能为空", Toast.LENGTH_SHORT).show();
				} else if(Long.valueOf(activity.amountCents)<1){
					Toast.makeText(activity,
							"充值金额不能为零", Toast.LENGTH_SHORT).show();
				}else {
					activity.loadingDialog.show();

					new PayRequestCallback(this,activity, false, RecycleRequests.deposit(Integer.valueOf(activity.amountCents)),"").execute();
				}
			}
	}
}
