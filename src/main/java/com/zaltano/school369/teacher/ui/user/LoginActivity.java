/*
 * Login screen: it fills in the last account, offers a drop-down of recent accounts, and submits a
 * salted, encrypted password through LoginPresenter. A random salt is chosen once in initParams
 * and used both to encrypt the password and as a separate login parameter. The login button is
 * enabled only when the username and password conditions hold. On success, a user without a mobile
 * number is sent to bind one; everyone else goes to the main screen. The activity joins
 * ActivityStack on init and leaves it on destroy.
 */
package com.zaltano.school369.teacher.ui.user;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.cache.RecentAccountManager;
import app.chart.UserSession;
import app.presenter.account.LoginPresenter;
import app.prefs.UserInfoPrefs;
import app.util.ActivityStack;

import app.callback.ViewCallback;

import com.zaltano.acc369common.model.ErrorInfo;
import com.zaltano.acc369common.model.UserInfo;
import com.zaltano.framework.util.EncryptUtil;
import com.zaltano.framework.view.customview.ConditionButton;
import com.zaltano.school369.teacher.R;
import com.zaltano.school369.teacher.ui.CheckVersionActivity;

import ui.popup.AccountListPopup;

import java.security.SecureRandom;
import java.util.List;

/**
 * @ClassName LoginActivity
 * @Description 登录界面
 */
public class LoginActivity extends CheckVersionActivity{

    public static String TAG = "LoginActivity";

    /**
     * One shared SecureRandom is used for all salts, so the generator is not reseeded on every
     * login screen.
     */
    private static final SecureRandom SALT_RANDOM = new SecureRandom();

    //textview
    private TextView forgetPasswordText;
    //imagevire
    private ImageView arrowIcon;
    //editTText
    private EditText usernameEdit;
    private EditText passwordEdit;
    //button
    private ConditionButton loginButton;
    //linearLayout
    private LinearLayout usernameLayout;
    //popupwindow
    private PopupWindow usernamePopup;
    //salt key
    private String salt;

    protected LoginPresenter loginPresenter;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initParams() {
        super.initParams();
        //密码加密方式
        salt = String.valueOf(randomSalt());
        loginPresenter = new LoginPresenter(this);
        // Paired with removeOtherActivity in onDestroy; together they keep this screen in
        // ActivityStack only while it exists.
        ActivityStack.getInstance().addOtherActivity(this);
    }


    @Override
    protected void initView() {
        usernameLayout = findViewById(R.id.ll_username);
        usernameEdit = findViewById(R.id.et_username);
        usernameEdit.addTextChangedListener(usernameWatcher);
        arrowIcon = findViewById(R.id.iv_show);
        arrowIcon.setOnClickListener(clickListener);
        passwordEdit = findViewById(R.id.et_password);
        forgetPasswordText = findViewById(R.id.tv_forget_password);
        forgetPasswordText.setOnClickListener(clickListener);
        loginButton = findViewById(R.id.btn_login);
        loginButton.setOnClickListener(clickListener);
        //login setting     ---<用户名、密码一个也不能为空>---
        loginButton.addCondition(usernameEdit, ConditionButton.MODE.NAME);
        loginButton.addCondition(passwordEdit, ConditionButton.MODE.PASSWORD);
    }

    @Override
    protected void initListeners() {
        // Prefills the last stored account and puts the cursor at its end; when nothing is stored,
        // the field stays empty.
        String account = UserInfoPrefs.getInstance(this).getAccount();
        if(account != null) {
            usernameEdit.setText(account);
            usernameEdit.setSelection(account.length());
        }
        // The arrow for the account drop-down appears only when more than one recent account
        // exists.
        if (hasMultipleAccounts()) {
            arrowIcon.setVisibility(View.VISIBLE);
        } else {
            arrowIcon.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {
        super.initData();
    }

    TextWatcher usernameWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Clearing the username also clears the password, so a password typed for one account
            // is not submitted with the next.
            if(TextUtils.isEmpty(s)) {
                passwordEdit.setText("");
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * 点击事件
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.iv_show:
                    // The popup is built once on first tap and reused after that; each later tap
                    // toggles it between shown and hidden.
                    if(usernamePopup == null) {
                        AccountListPopup accountListPopup = new AccountListPopup(LoginActivity.this, arrowIcon, usernameEdit,usernameLayout);
                        usernamePopup = accountListPopup.createPopup();
                    }
                    if(usernamePopup.isShowing()) {
                        usernamePopup.dismiss();
                    } else {
                        usernamePopup.showAsDropDown(usernameLayout);
                        // The arrow switches to the retract icon only here when the popup opens;
                        // this listener does not set it back when the popup closes.
                        arrowIcon.setImageResource(R.drawable.icon_verification_retract);
                    }
                    break;
                case R.id.btn_login:
                    submitLogin();
                    break;
                case R.id.tv_forget_password:
                    openForgetPassword();
                    break;
            }
        }
    };

    ViewCallback<UserInfo> loginCallback = new ViewCallback<UserInfo>() {
        @Override
        public void onGetting() {

        }

        @Override
        public void onError(int key, ErrorInfo error) {

        }

        @Override
        public void onSuccess(int key, UserInfo info) {
            // A logged-in user with no mobile number on record must bind one first; otherwise the
            // certId is passed on to open the main screen and close this one.
            if (TextUtils.isEmpty(info.result.mobile)) {
                openBindMobile();
            } else {
                UserSession.gotoMainAndFinish(LoginActivity.this, info.result.certId);
            }
        }
    };

    /**********************************************************************************************
     ******
     ******内部方法
     ******
     **********************************************************************************************/
    /**
     * 随机数生成密码的salt
     *
     * @return
     */
    public int randomSalt() {
        // Returns a value from 0 to 999 inclusive; for example, 437 becomes the salt string "437"
        // in initParams.
        return SALT_RANDOM.nextInt(1000);
    }


    /**
     * 提交登录信息
     */
    protected void submitLogin() {
        // 开始登录
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden using the token of the focused view, so this step relies on some
        // view holding focus when the button is tapped.
        imm.hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(), 0);

        String mobile = usernameEdit.getText().toString().trim();
        // Both fields are trimmed; only the password is encrypted, with the same salt that is
        // passed next to it in the login call.
        String password = EncryptUtil.encrypt(passwordEdit.getText().toString().trim(), salt);
        loginPresenter.login(mobile, password, salt, loginCallback);
    }

    private boolean hasMultipleAccounts() {
        List<String> accounts = RecentAccountManager.getInstance().getAccounts(this);
        // A null list and a list with a single account both count as not multiple.
        if (accounts != null && accounts.size() > 1) {
            return true;
        }
        return false;
    }


    /**
     * 跳忘记密码
     */
    protected void openForgetPassword() {
        Intent intent = new Intent(this, LoginForgetPasswordActivity.class);
        startActivity(intent);
    }

    protected void openBindMobile() {
        Intent intent = new Intent(this, BindMobileActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().removeOtherActivity(this);
    }




}
