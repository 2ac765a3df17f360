/*
 * Lets the user pick quantities of three fixed contraceptive items and passes the chosen counts on
 * to the Logs screen. initView builds the item list from getData and binds it through
 * PillsTypeAdapter, along with the total-count label and the maximum allowed. That maximum
 * defaults to 12 when the Intent has no "AllowNum" extra. buy reads the quantities back from the
 * row views rather than from the list. It sums them and starts Logs only when the total is above
 * zero.
 */
package cn.ixnovex.e.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.ixnovex.e.R;
import cn.ixnovex.e.adapter.PillsTypeAdapter;
import cn.ixnovex.e.model.Contraceptive;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 快速领取页
 */
@SuppressWarnings("ResourceType")
public class Pills extends Activity {

	private Button back;
	private ListView listView;
	private List<Contraceptive> list;
	private PillsTypeAdapter adapter;
	private int knum, wnum, cnum;
	ProgressDialog dialog = null;
	private int allowNum = 0;//最大购买数量
	private TextView num = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pills);
		initView();
	}

	private void initView() {
		back = (Button) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (dialog != null && dialog.isShowing())
					dialog.dismiss();
				finish();
			}
		});

		allowNum= getIntent().getIntExtra("AllowNum", 12);


        // getData also assigns the list field itself, so the field and the returned value are the
        // same list object.
        list = getData();
		num=(TextView) findViewById(R.id.num);
		num.setText("0");
		listView = (ListView) findViewById(R.id.gridview);
		adapter = new PillsTypeAdapter(this, num, list,allowNum);
		listView.setAdapter(adapter);
	}

	private List<Contraceptive> getData() {
		// A new list is built on each call. The order of the three entries (types 1, 2, 3) decides
		// which row index buy maps to which count.
		list = new ArrayList<Contraceptive>();

		Contraceptive ctv1=new Contraceptive();
        ctv1.setImg("0");
		ctv1.setNum(0);
		ctv1.setName("避孕套");
		ctv1.setValidity("有效期：36个月");
		ctv1.setSpec("10只");
		ctv1.setType(1);
		list.add(ctv1);

		Contraceptive ctv2=new Contraceptive();
		ctv2.setNum(0);
		ctv2.setName("外用避孕药");
		ctv2.setValidity("有效期：36个月");
		ctv2.setSpec("10只");
		ctv2.setType(2);
		list.add(ctv2);

		Contraceptive ctv3=new Contraceptive();
		ctv3.setNum(0);
		ctv3.setName("口服避孕药");
		ctv3.setValidity("有效期：36个月");
		ctv3.setSpec("片");
		ctv3.setType(3);
		list.add(ctv3);

        return list;
	}

	/**
	 * 领取
	 * 
	 * @param v
	 */
	public void buy(View v) {

		List<Map<String, Object>> listMap = new ArrayList<Map<String, Object>>();
        int nowNum=0;
		// Each row's num label is parsed with Integer.parseInt, so it must hold a plain integer.
		// Rows are taken by child index, and indexes 0, 1 and 2 are stored as cnum, wnum and knum.
		// Example: rows showing 2, 0 and 3 give nowNum 5, cnum 2, wnum 0 and knum 3.
		for (int i = 0; i < listView.getChildCount(); i++) {
			View view = listView.getChildAt(i);
			TextView numView = (TextView) view.findViewById(R.id.num);
			String numStr = numView.getText().toString();
			int num = Integer.parseInt(numStr);
			nowNum += num;
			if (i == 0) {
				cnum = num;
			} else if (i == 1) {
				wnum = num;
			} else if (i == 2) {
				knum = num;
			}
		}
		// A total of zero only shows a toast and starts no screen.
		if (nowNum > 0) {

            Intent intent = new Intent(getApplicationContext(), Logs.class);
            intent.putExtra("pillsJson", (Serializable) listMap);
            intent.putExtra("cnum", cnum);
            intent.putExtra("knum", knum);
            intent.putExtra("wnum", wnum);
            startActivity(intent);
		}else{
			Toast.makeText(this, "对不起，领取数量不能为0！", Toast.LENGTH_SHORT).show();
		}
	}
}
