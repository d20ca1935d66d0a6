/*
 * Collects credentials for account login and third-party login, then hands them to background
 * tasks. Typed credentials go through validateInput, which stores the account and an MD5 of the
 * password in fields with loginType "365". Third-party results arrive in onActivityResult, where
 * parseCallbackToken fills the same fields from a callback URL. startLogin then records the city
 * code and start time and runs LoginTask with this activity. onLoginSuccess marks the login in
 * preferences, returns RESULT_OK and finishes; successful child screens with request codes 5 and
 * 20 also finish with RESULT_OK.
 */
package com.sollerix.coco;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.funambol.util.c;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.tauth.Tencent;
import com.sollerix.coco.account.AccountManager;
import com.sollerix.coco.entities.LoginHelper;
import com.sollerix.coco.g.FirstGuidePrefs;
import com.sollerix.coco.g.FirstInstallLoginPrefs;
import com.sollerix.coco.utils.LogUtil;
import com.sollerix.coco.utils.Md5Util;
import com.sollerix.coco.utils.NetworkUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class LoginActivity extends BaseActivity {

    private EditText accountText;
    private EditText passwordText;

    RelativeLayout loginButton;

    /**
     * Replaced by the network city code each time startLogin runs; it stays "unknown" until then.
     */
    private String cityCode = "unknown";

    long startTime;
    long pendingTime;

    /**
     * These shared credential fields hold either typed values, with the password hashed by
     * Md5Util, or the values decoded from a callback, with the password left unhashed.
     */
    String account;
    String password;
    String loginType;

    ProgressDialog progressDialog;
    
    AccountManager accountManager;

    private FrameLayout phoneButton;
    private FrameLayout weiboButton;
    
    AuthInfo authInfo;
    
    SsoHandler ssoHandler;
    
    Oauth2AccessToken accessToken;

    private Tencent tencent;

    private TextView forgotLink;

    View.OnClickListener loginClickListener = new LoginSubmitClickListener(this);

    private void initTitleBar() {
        Button textButton = (Button) findViewById(R.id.title_text_button);
        textButton.setText(getResources().getString(R.string.login_text));

        findViewById(R.id.title_right_button).setVisibility(View.VISIBLE);

        ((TextView) findViewById(R.id.title_right_button)).setText(R.string.opt_register);
        findViewById(R.id.title_right_button).setBackgroundColor(Color.TRANSPARENT);

        findViewById(R.id.title_right_button).setOnClickListener(new LoginRegisterClickListener(this));

        findViewById(R.id.title_left_button).setOnClickListener(new LoginCancelClickListener(this));
    }

    /**
     * Marks the first binding of each provider. For weibo, baidu, qq or qz, the first call sets
     * that bound flag, sets logged-in true and clears the first-guide state. Later calls for an
     * already bound provider, and any other type, set logged-in false. For example, a second weibo
     * login leaves isWeiboBound true but logged-in false.
     */
    final void setThirdPartyLogin(String type) {
        FirstInstallLoginPrefs prefs = new FirstInstallLoginPrefs(this);
        if(type.equals("weibo")) {
            if(!prefs.isWeiboBound()) {
                prefs.setWeiboBound(true);
                prefs.setLoggedIn(true);
                new FirstGuidePrefs(this).clearGuideState();
            } else {
                prefs.setLoggedIn(false);
            }
        } else if(type.equals("baidu")) {
            if(!prefs.isBaiduBound()) {
                prefs.setBaiduBound(true);
                prefs.setLoggedIn(true);
                new FirstGuidePrefs(this).clearGuideState();
            } else {
                prefs.setLoggedIn(false);
            }
        } else if(type.equals("qq")) {
            if(!prefs.isQqBound()) {
                prefs.setQqBound(true);
                prefs.setLoggedIn(true);
                new FirstGuidePrefs(this).clearGuideState();
            } else {
                prefs.setLoggedIn(false);
            }
        }
        else if(type.equals("qz")) {
            if(!prefs.isQzBound()) {
                prefs.setQzBound(true);
                prefs.setLoggedIn(true);
                new FirstGuidePrefs(this).clearGuideState();
            } else {
                prefs.setLoggedIn(false);
            }
        } else {
            prefs.setLoggedIn(false);
        }
    }
    
    /**
     * Finds the last occurrence of the redirect path for loginMode and takes the text after the
     * first '=' that follows it. That text is URL-decoded, has spaces turned back to '+', is
     * passed through c.b and is split on ':'. It returns false when the path or '=' is missing,
     * when c.b throws, or when the split gives other than two parts. Only on success does it set
     * loginType, account and password. For example, "user1:pw" gives account user1 and password
     * pw, while "a:b:c" is rejected.
     */
    private boolean parseCallbackToken(int loginMode, String response) {
        String redirectPath = LoginHelper.getRedirectPath(loginMode);
        int redirectIndex = response.lastIndexOf(redirectPath);
        if(redirectIndex == -1)
            return false;
        String redirectTail = response.substring(redirectIndex + redirectPath.length());
        int tokenStartIndex = redirectTail.indexOf('=');
        if(tokenStartIndex == -1)
            return false;
        // the value after '=' decodes to "account:password"
        String encodeStr = redirectTail.substring(tokenStartIndex + 1);
        try {
            // If UTF-8 decoding is reported as unsupported, the raw text goes on unchanged.
            encodeStr = URLDecoder.decode(encodeStr, "utf-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        // URL decoding turns '+' into a space, so this restores the plus signs before c.b sees the
        // text.
        encodeStr = encodeStr.replace(' ', '+');
        try {
            encodeStr = new String(c.b(encodeStr.getBytes()));
        } catch (Exception e) {
            return false;
        }
        String[] splittedArray = encodeStr.split(":");
        if(splittedArray == null || splittedArray.length != 2) {
            return false;
        }
        loginType = LoginHelper.getLoginModeName(loginMode, this);
        this.account = splittedArray[0];
        this.password = splittedArray[1];
        return true;
    }

    /**
     * The keyboard starts hidden on entry, and the password field is masked by the transformation
     * method.
     */
    private void initViews() {
        phoneButton = (FrameLayout) findViewById(R.id.button_phone);
        weiboButton = (FrameLayout) findViewById(R.id.button_weibo);
        
        phoneButton.setOnClickListener(new LoginMobileClickListener(this));

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        loginButton = (RelativeLayout) findViewById(R.id.login_button);
        loginButton.setOnClickListener(loginClickListener);

        accountText = (EditText) findViewById(R.id.account_text);
        passwordText = (EditText) findViewById(R.id.password_text);

        passwordText.setTransformationMethod(PasswordTransformationMethod
                .getInstance());
        forgotLink = (TextView) findViewById(R.id.forgot_link);

        forgotLink.setOnClickListener(new ForgotPasswordClickListener(this));
    }

    /**
     * Reads both fields on every call and checks the account before the password, so with both
     * empty only the empty-account toast appears. On success the stored password becomes
     * Md5Util.md5 of the typed text and loginType is "365". On failure the fields keep the raw
     * typed values.
     */
    final boolean validateInput() {
        account = accountText.getText().toString();
        password = passwordText.getText().toString();
        if (account.length() == 0) {
            Toast.makeText(LoginActivity.this,
                    R.string.alert_empty_account, Toast.LENGTH_SHORT).show();
            return false;
        } else if (password.length() == 0) {
            Toast.makeText(LoginActivity.this,
                    R.string.alert_empty_password, Toast.LENGTH_SHORT).show();
            return false;
        }
        password = Md5Util.md5(password);
        loginType = "365";
        return true;
    }

    /**
     * Needs account, password and loginType already set by validateInput or parseCallbackToken;
     * each attempt takes a fresh city code and start time.
     */
    final void startLogin() {
        cityCode = NetworkUtil.getNetworkState(this).getCityCode();
        startTime = System.currentTimeMillis();
        new LoginTask(LoginActivity.this, this).execute();
    }

    /**
     * Attaches the Weibo login listener to the weibo button; the phone button's listener is set in
     * initViews.
     */
    private void bindPhoneButton() {
        weiboButton.setOnClickListener(new WeiboLoginClickListener(this));
    }
    
    /**
     * Writes login=true to the private "logined" preferences with a synchronous commit before
     * finishing, then returns RESULT_OK to the caller.
     */
    final void onLoginSuccess() {
        SharedPreferences sharedPreferences = getSharedPreferences("logined", Context.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean("login", true).commit();
        new com.funambol.a.a.b(this).c();
        
        Toast.makeText(LoginActivity.this,
                R.string.login_successful, Toast.LENGTH_SHORT).show();

        setResult(RESULT_OK);
        finish();
    }

    /**
     * Hides the keyboard from both input fields' windows; a null InputMethodManager only logs.
     */
    final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager)getApplicationContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            LogUtil.printConsole("hide?");
            imm.hideSoftInputFromWindow(passwordText.getWindowToken(), 0);
            imm.hideSoftInputFromWindow(accountText.getWindowToken(), 0);
        } else {
            LogUtil.printConsole("hide failed");
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The Weibo SSO handler sees every result first, so its callback runs before the
        // request-code checks below.
        if(ssoHandler != null)
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        
        // Request codes 20 and 5 pass a successful child result on by finishing with RESULT_OK.
        // Code 21 logs in with the phone and password the child returned. Any other request code
        // with result 1 is a third-party login: the request code is the login mode and the
        // callback URL is in the "url" extra.
        if(requestCode == 20) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            }
        } else if(requestCode == 5) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            }
        } else if(requestCode == 21) {
            if(resultCode == RESULT_OK) {
                String phone = data.getStringExtra("phone");
                String password = data.getStringExtra("password");
                new PasswordLoginTask(this, this).setTitleRes(R.string.please_wait).setMessageRes(R.string.loading).execute(new String[] {phone, password});
            }
        } else if(resultCode == 1){
            if(parseCallbackToken(requestCode, data.getStringExtra("url"))) {
                startLogin();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.login_act);
        // Defaults the result to canceled, so leaving without a successful login reports
        // RESULT_CANCELED.
        setResult(RESULT_CANCELED);
        
        accountManager = new AccountManager(this);
        
        authInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "http://www.calendar.example", "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());

        initTitleBar();
        initViews();

        bindPhoneButton();

        // Bound after initViews because passwordText is assigned there.
        passwordText.setOnEditorActionListener(new LoginEditorActionListener(this));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismisses the progress dialog only when the activity is finishing and the dialog is
        // showing, so it does not outlive the activity window.
        if(isFinishing() && progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }
}
