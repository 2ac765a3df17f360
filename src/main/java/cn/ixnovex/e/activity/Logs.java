/*
 * Collects a recipient name, phone, street address and a city picked in CitySelectActivity. It
 * checks them, asks for confirmation, then submits an order to the server as JSON in a GET query.
 * The order also carries the stored ID and three counts passed in by the launching intent.
 * Choosing a city is a round trip: the layout click starts CitySelectActivity with request code 1.
 * onActivityResult accepts only result code 8; it stores the returned City and shows its province,
 * city and district in cityView. On success the screen returns to MainActivity and closes itself.
 */
package cn.ixnovex.e.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixnovex.e.ActivitySupport;
import cn.ixnovex.e.R;
import cn.ixnovex.e.model.City;
import cn.ixnovex.e.util.CustomDialog;
import cn.ixnovex.e.util.Validators;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SetJavaScriptEnabled")
public class Logs extends ActivitySupport {

    private EditText adrView;
    private EditText phoneView;
    private EditText nameView;
    private TextView cityView;
    private LinearLayout linear;

    private Context mContext;
    /**
     * Last picked city; it stays null until onActivityResult receives one and is passed back to
     * the picker on the next click.
     */
    private City city;

    private Dialog dg;
    /**
     * Counts from the launching intent that go into the order unchanged; each is 0 when its extra
     * is missing.
     */
    private int cnum;
    private int knum;
    private int wnum;

    ProgressDialog dialog = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.logs);
        mContext = getApplicationContext();
        init();
    }

    public void init() {

        cnum = getIntent().getIntExtra("cnum",0);
        knum = getIntent().getIntExtra("knum",0);
        wnum = getIntent().getIntExtra("wnum",0);
        nameView = (EditText)findViewById(R.id.name);
        phoneView = (EditText)findViewById(R.id.phone);
        adrView = (EditText)findViewById(R.id.adr);
        cityView = (TextView)findViewById(R.id.logs_city);
        linear = (LinearLayout)findViewById(R.id.logs_linear);
        linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(Logs.this,CitySelectActivity.class);
                in.putExtra("city", city);
                // Request code 1 is the one onActivityResult checks for.
                startActivityForResult(in, 1);
            }
        });
    }
    /**
     * back and pay take a View so they have the shape of a click handler.
     */
    public void back(View view){
        finish();
    }

    public void pay(View view){
        String name = nameView.getText().toString();
        String phone = phoneView.getText().toString();
        String address = adrView.getText().toString();
        // The checks run in a fixed order (empty fields, city still unset, phone format), so only
        // the first failing one produces a toast.
        if(Validators.isEmpty(name) || Validators.isEmpty(phone)
                || Validators.isEmpty(address)){
            showToast("请检查所填写的是否为空！");
        }else{
            // cityView shows placeholder text containing "请选择" until a city is returned, so
            // finding that text means no city has been chosen.
            if(cityView.getText().toString().indexOf("请选择")>=0){
                showToast("请选择城市！");
            }else{
                System.out.println("判断:"+Validators.isMobile(phone));
                if(!Validators.isMobile(phone))
                    showToast("手机格式不正确！");
                else{
                    CustomDialog.Builder builder = new CustomDialog.Builder(this);
                    builder.setMessage("确定要进行物流发放吗？");
                    builder.setTitle("提示");
                    builder.setPositiveButton("确定",
                            new android.content.DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                    // The confirmation dialog is closed before the request starts,
                                    // so only the loading dialog stays on screen.
                                    dialog.dismiss();
                                    sendByVolley();
                                }
                            });
                    builder.setNegativeButton("取消",new android.content.DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
            }
        }

    }

    private void sendByVolley() {
        dg = createLoadingDialog(Logs.this, "正在提交...");
        dg.show();
        JSONObject jsonObject = new JSONObject();
        // A failing put only prints the stack trace, and the request is still sent with whatever
        // fields were added before the failure.
        try {
            jsonObject.put("idcard",getLoginConfig().getID());
            jsonObject.put("cnum", cnum);
            jsonObject.put("wnum", wnum);
            jsonObject.put("knum", knum);
            // The address joins the shown region text directly to the street text with no
            // separator, for example province, city and district followed by the street.
            jsonObject.put("address",cityView.getText().toString()+adrView.getText().toString());
            jsonObject.put("mobile", phoneView.getText().toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }


        // The whole JSON object is encoded into the single order parameter, so its braces and
        // quotes survive the query string.
        String url = "http://service.example/api/getonline.ashx?op=setorder&order="+Uri.encode(jsonObject.toString());
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if(dg != null && dg.isShowing()){
                    dg.dismiss();
                }
                Log.e("------", response);
                // Success is judged only by the reply starting with '{': "{}" counts as success,
                // and any other text counts as failure.
                if(response.startsWith("{")){
                    showToast("提交成功");
                    Intent intent = new Intent();
                    intent.setClass(mContext, MainActivity.class);
                    // CLEAR_TOP removes the activities above an existing MainActivity in the task,
                    // and finish() then closes this screen.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }else{
                    showToast("提交失败， 请重试");
                }

            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if(dg != null && dg.isShowing()){
                    dg.dismiss();
                }
                showToast("服务器响应值错误");
            }
        });

        getEApplication().addToRequestQueue(stringRequest);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must match, so a cancelled or unrelated result leaves the current city and
        // its text unchanged.
        if(resultCode==8 && requestCode==1){
            city = data.getParcelableExtra("city");
            // The three parts are joined without separators, and the joined text replaces the
            // placeholder that pay checks.
            cityView.setText(city.getProvince()+city.getCity()+city.getDistrict());
        }
    }
}
