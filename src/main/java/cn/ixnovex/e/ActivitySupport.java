/*
 * Base activity for the app's screens: onCreate binds context and the login preferences file, and
 * the login and toast helpers depend on those two fields, so subclasses must call super.onCreate
 * before using them. getLoginConfig and saveLoginConfig read and write the same four preference
 * keys. Together those keys form the stored login, and requests take the ID from it. isExit asks
 * for confirmation and then restarts LoginActivity in a fresh task. The loading dialog and network
 * check take their own Context.
 */
package cn.ixnovex.e;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.ixnovex.e.Constant.Constant;
import cn.ixnovex.e.activity.LoginActivity;
import cn.ixnovex.e.model.LoginConfig;
import cn.ixnovex.e.util.CustomDialog;

/**
 * Activity 基类：登录配置、提示、加载框、网络检查和退出
 */
public abstract class ActivitySupport extends Activity implements IActivitySupport {
	/**
	 * Set to this activity in onCreate and null before that.
	 */
	protected Context context = null;
	protected SharedPreferences preferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		preferences = getSharedPreferences(Constant.LOGIN_SET, Context.MODE_PRIVATE);
	}

	@Override
	public LoginConfig getLoginConfig() {
		// Keys that were never saved read back as null strings and as false for the remember flag.
		LoginConfig loginConfig = new LoginConfig();
		loginConfig.setUsername(preferences.getString(Constant.USERNAME, null));
		loginConfig.setPassword(preferences.getString(Constant.PASSWORD, null));
		loginConfig.setIsRemember(preferences.getBoolean(Constant.IS_REMEMBER, false));
		loginConfig.setID(preferences.getString(Constant.IDCARD, null));
		return loginConfig;
	}

	@Override
	public SharedPreferences getSharedPre() {
		return preferences;
	}

	@Override
	public void saveLoginConfig(LoginConfig loginConfig) {
		// commit writes synchronously, so a getLoginConfig call right after this sees the new
		// values.
		preferences.edit()
				.putString(Constant.USERNAME, loginConfig.getUsername())
				.putString(Constant.PASSWORD, loginConfig.getPassword())
				.putBoolean(Constant.IS_REMEMBER, loginConfig.isRemember())
				.putString(Constant.IDCARD, loginConfig.getID())
				.commit();
	}

	@Override
	public Context getContext() {
		return context;
	}

	@Override
	public void showToast(String tip) {
		showToast(tip, Toast.LENGTH_SHORT);
	}

	@Override
	public void showToast(String tip, int type) {
		Toast.makeText(context, tip, type).show();
	}

	@Override
	public void isExit() {
		new CustomDialog.Builder(context).setTitle("提示").setMessage("确定要退出登录吗？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						Intent intent = new Intent(context, LoginActivity.class);
						// Clearing the task removes every activity beneath it, so pressing back on
						// the login screen does not return to a logged-in screen. The stored login
						// preferences are left untouched.
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
						startActivity(intent);
						finish();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create().show();
	}

	@Override
	public EApplication getEApplication() {
		// The cast holds only when the manifest names EApplication as the application class;
		// otherwise it throws ClassCastException.
		return (EApplication) getApplication();
	}

	/**
	 * 加载中对话框
	 */
	public Dialog createLoadingDialog(Context context, String msg) {
		View view = LayoutInflater.from(context).inflate(R.layout.loading_dialog, null);
		ImageView img = (ImageView) view.findViewById(R.id.img_loading);
		img.startAnimation(AnimationUtils.loadAnimation(context, R.anim.loading_animation));
		((TextView) view.findViewById(R.id.tipTextView)).setText(msg);
		Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);
		// The dialog is not cancelable, so the back key cannot close it, and the caller must
		// dismiss it.
		loadingDialog.setCancelable(false);
		loadingDialog.setContentView(view);
		return loadingDialog;
	}

	/**
	 * 网络是否可用
	 */
	public boolean checkNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when there is no active network, which counts as
		// unavailable.
		return info != null && info.isConnected();
	}
}
