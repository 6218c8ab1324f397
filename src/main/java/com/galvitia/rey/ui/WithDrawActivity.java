/*
 * Withdrawal dialog screen. It shows the main account balance and collects a pay password. The
 * confirm and close buttons are wired to WithdrawClickListener and CloseActivityClickListener.
 * validatePassword, reachable from the package, stores the entered text and rejects only empty
 * input.
 */
package com.galvitia.rey.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.galvitia.rey.BaseActivity;
import com.galvitia.rey.MyApplication;
import com.galvitia.rey.R;

public class WithDrawActivity extends BaseActivity {

	EditText passwordInput;
	private TextView balanceView;
	private TextView balanceUnitView;
	Button confirmButton;
    String password;
    
    private void initViews()
    {
	    passwordInput = (EditText)findViewById(R.id.dialog_input_password);
	    balanceView = (TextView)findViewById(R.id.dialog_price_amount);
	    balanceUnitView = (TextView)findViewById(R.id.dialog_price_unit);
	    // Both views show MyApplication.mainAccount; the unit view appends "元".
	    balanceView.setText(MyApplication.mainAccount);
	    balanceUnitView.setText(MyApplication.mainAccount + "元");
	    confirmButton = (Button)findViewById(R.id.dialog_btn_ok);
	    confirmButton.setOnClickListener(new WithdrawClickListener(this));
	    
	    findViewById(R.id.dialog_btn_close).setOnClickListener(new CloseActivityClickListener(this));
    }
    
    /**
     * Stores the text in password on every call, even when it is empty. Any non-empty text passes
     * without a length or format check; empty text shows a toast and returns false.
     */
    final boolean validatePassword()
    {
	    password = passwordInput.getText().toString();
	    
	    if (TextUtils.isEmpty(password))
	    {
	    	Toast.makeText(this, "请输入正确的支付密码", Toast.LENGTH_SHORT).show();
	    	return false;
	    }
	    return true;
    }
    
    protected void onCreate(Bundle savedInstanceState)
    {
    	// initViews relies on the layout already being set, so it must follow setContentView.
    	setContentView(R.layout.dialog_withdraw);
        initViews();
        super.onCreate(savedInstanceState);
    }
}
