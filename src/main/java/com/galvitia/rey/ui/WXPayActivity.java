/*
 * WeChat pay amount screen. initViews attaches back, touch, text-change and submit listeners to
 * the layout's views through helper listener classes that share this activity's package fields.
 * onResume lazily creates a non-cancellable loading dialog and closes it if it is showing when the
 * screen returns to the front.
 */
package com.galvitia.rey.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.galvitia.rey.BaseActivity;
import com.galvitia.rey.R;

public class WXPayActivity extends BaseActivity {
	
	private Button submitButton;
    EditText amountInput;
    String amountCents;
    ProgressDialog loadingDialog;
    
    private void initViews()
    {
        findViewById(R.id.wxpay_back_layout).setOnClickListener(new WXPayBackListener(this));
        amountInput = (EditText)findViewById(R.id.wxpay_password_input);
        amountInput.setOnTouchListener(new WXPayAmountTouchListener(this));
        amountInput.addTextChangedListener(new WXPayTextWatcher(this));
        submitButton = (Button)findViewById(R.id.wxpay_pay_btn);
        submitButton.setOnClickListener(new WXPaySubmitListener(this));
        
    }
    
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wxpay);
        EditText editText = (EditText)findViewById(R.id.wxpay_password_input);
        // Moves the cursor after any text already present in the input.
        editText.setSelection(editText.getText().length());//设置光标位置在最后
        initViews();
    }
    
    protected void onResume()
    {
        super.onResume();
        // The dialog is created only once and then reused. It cannot be dismissed by Back or by
        // touching outside it.
        if (loadingDialog == null)
        {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setIndeterminate(true);
            loadingDialog.setMessage("正在加载订单,请稍候");
            loadingDialog.setCancelable(false);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        
        // onResume never shows the dialog; it only dismisses one that is still showing.
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
