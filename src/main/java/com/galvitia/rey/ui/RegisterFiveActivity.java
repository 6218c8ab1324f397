/*
 * Payment-password step of registration. use checks the network and the password, encrypts the
 * password and submits it with RegisterFiveCodeTask. handleResult maps the result code to a
 * message; on success it sets step to 2 and starts RegisterFiveSubmitTask to load user info and
 * areas. The avatar and name come from the registration data in MyApplication, and exit asks for
 * confirmation first.
 */
package com.galvitia.rey.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.galvitia.rey.BaseActivity;
import com.galvitia.rey.MyApplication;
import com.galvitia.rey.R;
import com.galvitia.rey.app.config.AppPaths;
import com.galvitia.rey.dialog.MessageDialog;
import com.galvitia.rey.net.RecycleRequests;
import com.galvitia.rey.utils.CircularImage;
import com.galvitia.rey.utils.CommonUtils;
import com.galvitia.rey.utils.EncryptUtils;
import com.galvitia.rey.utils.BitmapUtil;

/**
 * 支付密码设置
 */
public class RegisterFiveActivity extends BaseActivity {

    // 控件
    private CircularImage avatarImage;
    private TextView nameText;
    private EditText passwordInput;

    /**
     * Passed as the last argument of changeNumber. It starts at 1 and becomes 2 after result code
     * 1, so later submissions from this screen send 2.
     */
    private int step = 1;

    private void initViews() {
        avatarImage = (CircularImage) findViewById(R.id.register_portrait);
        nameText = (TextView) findViewById(R.id.register_nick_name_text);
        passwordInput = (EditText) findViewById(R.id.passwword);
    }

    /**
     * Result code 1 means success, -1 rejected, -2 failed identity check, and any other value is
     * shown as a connection failure.
     */
    final void handleResult(int result) {
        switch (result) {
            case 1:
                step = 2;

                // Loads user info and the area list, showing a login progress message.
                new RegisterFiveSubmitTask(this, this, true, RecycleRequests.queryInfoAndArea(),
                        "正在登录，请稍候。").execute();
                break;
            case -1:
                Toast.makeText(this, "未通过，请重试", Toast.LENGTH_LONG).show();
                break;
            case -2:
                Toast.makeText(this, "身份校验失败", Toast.LENGTH_LONG).show();
                break;
            default:
                Toast.makeText(this, "服务器连接失败,请稍候重试", Toast.LENGTH_LONG).show();
                break;
        }
    }

    /**
     * 加载用户信息
     */
    private void loadUserInfo() {
        // Same avatar path scheme as RegisterErrorActivity: IMAGE_DIR + unionId + "0.png"; a null
        // decode keeps the layout's default image.
        String portraitPath = AppPaths.IMAGE_DIR + MyApplication.unionId
                + "0.png";
        Bitmap bitmap = BitmapUtil.decodeSampledBitmap(portraitPath);
        if (bitmap != null) {
            avatarImage.setImageBitmap(bitmap);
        }
        nameText.setText(MyApplication.registerSubmit.getUsername());
    }

    public void exit(View v) {
        MessageDialog dialog = new MessageDialog(this, "温馨提示", "确定退出吗?");

        dialog.setPositiveListener(new RegisterFiveDialogClickListener(this));

        dialog.create();
        dialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_next);

        // 初始化控件
        initViews();

        // 加载用户信息
        loadUserInfo();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.finish();
    }

    public void use(View v) {
        String code = passwordInput.getText().toString();

        // The network is checked first, before the input is validated.
        if (!CommonUtils.checkNet(this)) {
            Toast.makeText(this, "网络连接不可用,请检查网络连接后重试", Toast.LENGTH_SHORT).show();
            return;
        }

        // 密码有效性检验
        if (code != null && !code.equals("")) {
            // The rules live in CommonUtils.isValidPassword, and the password is encrypted before
            // it goes into the request.
            if (CommonUtils.isValidPassword(code)) {// 6-20位
                // 加密
                code = EncryptUtils.encrypt(code);

                // The request carries 1 as the first argument to changeNumber, the encrypted
                // password and the current step.
                new RegisterFiveCodeTask(RegisterFiveActivity.this, this, true,
                        RecycleRequests.changeNumber(1, code, step), "正在加载，请稍候。").execute();
            } else {
                Toast.makeText(this, "请输入6~20位密码", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(this, "请输入支付密码", Toast.LENGTH_LONG).show();
        }
    }
}
