/*
 * Modal login prompt that cannot be left with the back key or by touching outside it, and offers a
 * re-login button and an exit button. logoutAll empties the stored calendar list and first-run
 * flag, and the theme cache, day list and link stores.
 */
package com.sollerix.coco;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sollerix.coco.account.AccountInfo;
import com.sollerix.coco.account.AccountManager;
import com.sollerix.coco.g.DayListPrefs;
import com.sollerix.coco.g.LinkPrefs;
import com.sollerix.coco.g.ThemeCachePrefs;

public class AlertLogin extends BaseActivity {
	private TextView reLoginButton, exitButton;
	AccountManager accountManager;
	private AccountInfo account;
	EditText passwordInput;

	/**
	 * Both listeners are built during construction, before onCreate, with this activity; bindViews
	 * attaches them to the buttons.
	 */
	private android.view.View.OnClickListener reLoginListener = new AlertLoginSubmitClickListener(this);

	private android.view.View.OnClickListener exitListener = new LogoutConfirmListener(this);

	private void bindViews() {
		passwordInput = (EditText) findViewById(R.id.changedpsw);
		reLoginButton = (TextView) findViewById(R.id.re_login);
		exitButton = (TextView) findViewById(R.id.re_exit);
		accountManager = new AccountManager(this);
		account = accountManager.getAccount();
		exitButton.setOnClickListener(exitListener);
		reLoginButton.setOnClickListener(reLoginListener);
	}

	final void logoutAll() {
		// Each commit writes synchronously, so these two prefs files are empty when it returns;
		// the three helpers then clear their own stores.
		getSharedPreferences("calendarList", Context.MODE_PRIVATE).edit().clear().commit();
		getSharedPreferences("isFirst", Context.MODE_PRIVATE).edit().clear().commit();
		new ThemeCachePrefs(this).clearThemeCache();
		new DayListPrefs(this).clearItems();
		new LinkPrefs(this).clearLinks();
	}

	@Override
	public void onBackPressed() {
		// Returning without calling super swallows the back key.
		return;
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_dialog);
		setFinishOnTouchOutside(false);
		bindViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		SharedPreferences preferences = getSharedPreferences("alert_login",
				Context.MODE_PRIVATE);
		if (preferences.getBoolean("login", false)) {
		}
	}
}
