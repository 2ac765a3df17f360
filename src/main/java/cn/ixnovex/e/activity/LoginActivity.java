/*
 * Shows a login form prefilled from the stored login config, slides the user panel into view, and
 * sends the entered username and password to the server as a Volley GET request. The register
 * button opens Register, and a successful login opens MainActivity. loginConfig is loaded once in
 * init. The remember checkbox and the login request both change it, and it is saved only when the
 * server replies with a bracketed array. A reply wrapped in braces is instead parsed as an error
 * message for the toast. onRestart reads the stored config again so the username field shows any
 * newly saved value.
 */
package cn.ixnovex.e.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;

import cn.ixnovex.e.ActivitySupport;
import cn.ixnovex.e.R;
import cn.ixnovex.e.model.ErrorMessage;
import cn.ixnovex.e.model.LoginConfig;
import cn.ixnovex.e.model.LoginResponse;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;

public class LoginActivity extends ActivitySupport implements
		View.OnClickListener {
	private EditText username;
	private EditText password;

	private CheckBox rem_pw;
	private Button login;
	private Button register;
	
	private RelativeLayout rl_user;
	private Dialog dialog = null;
	/**
	 * In-memory copy of the stored config that the listeners change; those changes reach storage
	 * only through saveLoginConfig after a successful login.
	 */
	private LoginConfig loginConfig;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		init();
	}

	private void init() {
		// Loaded before the views are filled, because the username, the remember flag and the
		// password all come from it.
		loginConfig = getLoginConfig();
		Animation translateAnimation = AnimationUtils.loadAnimation(context, R.anim.login_anim);
		// Keeps the panel where the animation ends instead of snapping back to its layout
		// position.
		translateAnimation.setFillAfter(true);
		rl_user = (RelativeLayout) findViewById(R.id.rl_user);
		rl_user.startAnimation(translateAnimation);
		
		username = (EditText) findViewById(R.id.username);
		username.setText(loginConfig.getUsername());
		
		password = (EditText) findViewById(R.id.password);
		rem_pw = (CheckBox) findViewById(R.id.cb_mima);
		

		
		// The saved password is put back only when the remember flag was stored as true.
		if (loginConfig.isRemember()) {
			rem_pw.setChecked(true);
			password.setText(loginConfig.getPassword());
		}
		
		// Only changes the flag in memory, so unchecking and then leaving without a successful
		// login leaves the stored flag as it was.
		rem_pw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (rem_pw.isChecked()) {
					loginConfig.setIsRemember(true);
				}else {
					loginConfig.setIsRemember(false);
				}
				
			}
		});
		login = (Button) findViewById(R.id.login);
		login.setOnClickListener(this);
		
		register = (Button) findViewById(R.id.register);
		register.setOnClickListener(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// 注册后回到登录页，显示注册时保存的证件号码
		username.setText(getLoginConfig().getUsername());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login:
			getLoginResponseByVolley();
			break;
		case R.id.register:
			redirectToRegister();
			break;

		default:
			break;
		}

	}

	private void getLoginResponseByVolley() {
		dialog = createLoadingDialog(LoginActivity.this, "正在登录...");
		dialog.show();
		// Written before the request so that the username is part of the config saved on success;
		// when remember is off, the config keeps whatever password it already held.
		loginConfig.setUsername(username.getText().toString());
		if (loginConfig.isRemember()) {
			loginConfig.setPassword(password.getText().toString());
		}
		// Uri.encode escapes both values, so characters such as '&' or spaces in them cannot split
		// the query string.
		String url = "http://service.example/api/mobileuser.ashx?op=login&username="+Uri.encode(username.getText().toString())+"&userpsw="+Uri.encode(password.getText().toString());
		StringRequest stringRequest = new StringRequest(Request.Method.GET, url,new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				if(dialog != null && dialog.isShowing()){
					dialog.dismiss();
				}
				Log.e("------", response);
				Gson gson = new Gson();
				ErrorMessage error = new ErrorMessage();
				// Success is recognised only by the outer brackets. Every '[' and ']' in the text
				// is removed, so "[{...}]" becomes "{...}" and is parsed as one LoginResponse.
				if(response.startsWith("[")&&response.endsWith("]")){
					LoginResponse loginR = gson.fromJson(response.replace("[", "").replace("]", ""), LoginResponse.class);
					
					// The ID is stored before saving so that other screens can read it from the
					// login config.
					loginConfig.setID(loginR.getSfhm());
					saveLoginConfig(loginConfig);
					error.setMsg("登录成功");
					redirectToMain();
				}else if(response.startsWith("{")&&response.endsWith("}")){
					error = gson.fromJson(response, ErrorMessage.class);
				}
				// The toast is skipped only when no error object exists or its message is exactly
				// a single space. A successful login shows the message set above.
				if(!(error==null)&&!" ".equals(error.getMsg())){
					showToast(error.getMsg());
				}
			}
		},new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if(dialog != null && dialog.isShowing()){
					dialog.dismiss();
				}
				showToast("服务器响应值错误");
			}
		});

		// The request goes on the application-wide queue, and one of the two callbacks runs once
		// it finishes.
		getEApplication().addToRequestQueue(stringRequest);
	}

	private void redirectToRegister() {
		Intent intent = new Intent();
		intent.setClass(this, Register.class);
		startActivity(intent);
	}

	private void redirectToMain() {
		Intent intent = new Intent();
		intent.setClass(this, MainActivity.class);
		startActivity(intent);
	}
}
