/*
 * Click listener that checks the phone-change form in order. The phone must match the number the
 * code was sent to. The code must be non-empty and equal MyApplication.smsCode. The phone must
 * then pass isPhoneValid before a ChangePhoneTask runs.
 */
package com.galvitia.rey.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.galvitia.rey.MyApplication;

class ChangePhoneSubmitListener implements View.OnClickListener
{
	final ChangePhoneNumActivity activity;

	ChangePhoneSubmitListener(ChangePhoneNumActivity act)
	{
		this.activity = act;
	}

	@Override
	public void onClick(View v)
	{
		String code = activity.codeInput.getText().toString();
		String phone = activity.phoneInput.getText().toString();

		// While smsPhoneNumber is null, the match check is skipped entirely.
		if (activity.smsPhoneNumber != null && !phone.equals(activity.smsPhoneNumber))
		{
			Toast.makeText(activity, "与初始手机号码不一致，请重新输入！", Toast.LENGTH_SHORT).show();
		}
		else if (TextUtils.isEmpty(code))
		{
			Toast.makeText(activity, "验证码不能为空", Toast.LENGTH_LONG).show();
		}
		else if (!code.equalsIgnoreCase(String.valueOf(MyApplication.smsCode)))
		{
			Toast.makeText(activity, "验证码错误。", Toast.LENGTH_LONG).show();
		}
		else if (code.equalsIgnoreCase(String.valueOf(MyApplication.smsCode))
				&& activity.isPhoneValid())
		{
			// An smsCode of -1 marks a number reported as already registered. A typed "-1" equals
			// String.valueOf(-1) and would pass the checks above, so this test turns it away.
			if (-1 != MyApplication.smsCode)
			{
				new ChangePhoneTask(activity).execute();
			}
			else
			{
				Toast.makeText(activity, "该手机号已经注册,请不要重复提交", Toast.LENGTH_LONG).show();
			}
		}
	}
}
