/*
 * Collects a name, an ID card number, a phone number and a password, checks them locally, and
 * posts them as a registration request through Volley. onClick sends the confirm button to
 * register, which stops at the first failing check and shows its message as a toast.
 * getRegisterResponse runs only when every check passes and the network is available. It wraps the
 * form fields as a JSON string under "userinfo" and shows a loading dialog. On a success state it
 * saves the ID card number as the login username and closes the screen.
 */
package cn.ixnovex.e.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import cn.ixnovex.e.ActivitySupport;
import cn.ixnovex.e.R;
import cn.ixnovex.e.model.LoginConfig;
import cn.ixnovex.e.model.RegisterResponse;
import cn.ixnovex.e.util.IdcardValidator;
import cn.ixnovex.e.util.Validators;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class Register extends ActivitySupport implements View.OnClickListener {

    /**
     * The text in sfz is checked by IdcardValidator and later saved as the login username.
     */
    private EditText username, sfz, phone, pwd;
    private CheckBox isShowPassword;
    private Button back, confirm;
    private JSONObject jsObj;
    private TextView num;
    Dialog dialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register);
        initView();
    }

    private void initView() {
        username = (EditText) findViewById(R.id.name);
        sfz = (EditText) findViewById(R.id.sfz);
        phone = (EditText) findViewById(R.id.phone);
        pwd = (EditText) findViewById(R.id.pwd);
        back = (Button) findViewById(R.id.back);
        back.setOnClickListener(this);
        confirm = (Button) findViewById(R.id.confirm);
        confirm.setOnClickListener(this);
        isShowPassword = (CheckBox) findViewById(R.id.register_isShowPassword);
        // Toggling the box swaps the password field between plain and masked display without
        // changing its text.
        isShowPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    // 显示密码
                    pwd.setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
                } else {
                    // 隐藏密码
                    pwd.setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.confirm:
                register();
                break;
            default:
                break;
        }
    }

    /**
     * 注册
     */
    private void register() {
        String name = username.getText().toString();
        String cardNo = sfz.getText().toString();
        String phoneNo = phone.getText().toString();
        String password = pwd.getText().toString();
        String msg = "";

        // Emptiness checks come before format checks. A blank ID number is therefore reported as
        // empty rather than as malformed.
        if (Validators.isEmpty(name)) {
            msg = "姓名不能为空！";
        } else if (Validators.isEmpty(cardNo)) {
            msg = "身份证号码不能为空！";
        } else if (Validators.isEmpty(phoneNo)) {
            msg = "手机号码不能为空！";
        } else if (Validators.isEmpty(password)) {
            msg = "密码不能为空！";
        } else if (!IdcardValidator.isValidatedAllIdcard(cardNo)) {
            msg = "身份证号码格式不正确！";
        } else if (!Validators.isMobile(phoneNo)) {
            msg = "手机号码不正确！";
        } else {
            // Network availability is checked only after all field checks pass, so a user who is
            // offline still sees field errors first.
            if (checkNetworkAvailable(getApplicationContext())) {
                getRegisterResponse();
            } else {
                msg = "请检查网络连接！";
            }
        }
        // On the path that sends the request, msg stays empty, so no toast appears here and the
        // request callbacks report the outcome instead.
        if (!Validators.isEmpty(msg)) {
            showToast(msg);
        }
    }

    /**
     * 获取服务器返回数据Result
     */
    private void getRegisterResponse() {
        dialog = createLoadingDialog(this, "正在注册账号...");
        dialog.show();
        JSONObject jsonParams = new JSONObject();

        try {
            JSONObject obj = new JSONObject();
            obj.put("cdate", "");
            obj.put("head", "");
            obj.put("hjd", "");
            // These fields are read again from the views at send time rather than passed in from
            // register.
            obj.put("mobile", phone.getText().toString());
            obj.put("nickname", username.getText().toString());
            obj.put("photo", "");
            obj.put("photourl", "");
            obj.put("sex", "2");
            obj.put("sfhm", sfz.getText().toString());
            obj.put("xjd", "1231231");
            obj.put("userpsw", pwd.getText().toString());//密码
            obj.put("cardIMG", "");

            // The server receives userinfo as a string that holds the serialized inner object, not
            // as a nested object, for example {"userinfo":"{\"mobile\":...}"}.
            jsonParams.put("userinfo", obj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String url = "http://service.example/WebServices/UsersWebService.asmx/MobileUserReg";
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonParams,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        Log.e("------", response.toString());
                        Gson gson=new Gson();
                        try {
                            // The response's "d" member holds a JSON string, which Gson parses
                            // into RegisterResponse. Only a state equal to "1" counts as success;
                            // any other value, including null, shows the failure toast.
                            if("1".equals(gson.fromJson(response.getString("d"),RegisterResponse.class).getState())) {
                                // The ID card number from sfz, not the entered name, is stored as
                                // the username in the saved login config before this screen
                                // closes.
                                LoginConfig loginConfig = getLoginConfig();
                                loginConfig.setUsername(sfz.getText().toString());
                                saveLoginConfig(loginConfig);
                                showToast("注册成功，请登录");
                                finish();
                            }else {
                                showToast("注册失败，请重试");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            showToast("解析错误");
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Volley reports connection failures and error responses here, so the dialog is
                // closed before the generic server-error toast.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                showToast("服务器响应错误");
            }
        });


        getEApplication().addToRequestQueue(jsonObjectRequest);
    }
}
