package cn.ixnovex.e;

import android.content.Context;
import android.content.SharedPreferences;

import cn.ixnovex.e.model.LoginConfig;

/**
 * Contract each implementing Activity fulfils, so shared code can reach login settings,
 * preferences, toasts and the application object.
 */
public interface IActivitySupport {
	/**
	 * 获取当前Activity配置参数
	 */
	public LoginConfig getLoginConfig();
	
	/**
	 * Returns the SharedPreferences store the implementing Activity exposes.
	 */
	public SharedPreferences getSharedPre();
	/**
	 * 保存登录信息
	 * @param config {@link LoginConfig}配置信息
	 */
	public void saveLoginConfig(LoginConfig config);
	
	/**
	 * 获取上下文对象
	 */
	public Context getContext();
	/**
	 * 提示信息短时间显示
	 * @param tip
	 */
	public void showToast(String tip);
	/**
	 * 提示信息，根据类型长短显示
	 * @param tip
	 * @param type
	 */
	public void showToast(String tip, int type);
	
	/***
	 * 退出
	 */
	public void isExit();
	
	/**
	 * 获取当前应用程序信息
	 */
	public EApplication getEApplication();
}
