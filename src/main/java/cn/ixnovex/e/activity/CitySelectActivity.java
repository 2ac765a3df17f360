/*
 * Walks a three-level region tree loaded from a raw JSON resource. Choosing a province stores its
 * name and lists its sub-regions as cities, and choosing a city does the same for districts.
 * Choosing a district returns the filled City with result code 8 and finishes the activity. level
 * records which list is showing, and the three tabs jump between levels that are already loaded.
 */
package cn.ixnovex.e.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;

import cn.ixnovex.e.ActivitySupport;
import cn.ixnovex.e.R;
import cn.ixnovex.e.adapter.CityAdapter;
import cn.ixnovex.e.model.City;
import cn.ixnovex.e.model.MyRegion;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.List;

/**
 * 选择省、市、区
 */
public class CitySelectActivity extends ActivitySupport {
	private static final int PROVINCE = 0, CITY = 1, DISTRICT = 2;

	private City city;
	private CityAdapter adapter;
	private RadioButton[] tabs;
	private List<MyRegion> provinces;
	private List<MyRegion> cities;
	private List<MyRegion> districts;
	private int level;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_city);
		// A City passed in under "city" is reused, so its fields keep their values until the user
		// replaces them.
		city = getIntent().getParcelableExtra("city");
		if (city == null) {
			city = new City();
		}
		// The file is parsed on each creation; Arrays.asList gives a fixed-size view of the parsed
		// array.
		provinces = Arrays.asList(new Gson().fromJson(
				new InputStreamReader(getResources().openRawResource(R.raw.city)), MyRegion[].class));

		tabs = new RadioButton[] { (RadioButton) findViewById(R.id.rb_province),
				(RadioButton) findViewById(R.id.rb_city), (RadioButton) findViewById(R.id.rb_district) };
		for (int i = 0; i < tabs.length; i++) {
			final int tab = i;
			tabs[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showLevel(tab);
				}
			});
		}

		adapter = new CityAdapter(this);
		ListView listView = (ListView) findViewById(R.id.lv_city);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				MyRegion region = adapter.getItem(position);
				if (level == PROVINCE) {
					city.setProvince(region.getName());
					cities = region.getSub();
					showLevel(CITY);
				} else if (level == CITY) {
					city.setCity(region.getName());
					districts = region.getSub();
					showLevel(DISTRICT);
				} else {
					city.setDistrict(region.getName());
					Intent data = new Intent();
					data.putExtra("city", city);
					// The caller must check for result code 8 to find the chosen City under the
					// "city" extra.
					setResult(8, data);
					finish();
				}
			}
		});
		showLevel(PROVINCE);
	}

	/**
	 * 列出某一级，未选上一级时停在当前级
	 */
	private void showLevel(int newLevel) {
		List<MyRegion> regions = newLevel == PROVINCE ? provinces : newLevel == CITY ? cities : districts;
		// A level whose list is still null is not shown. For example, tapping the district tab
		// before a city is picked leaves level unchanged, and the line below re-checks the current
		// tab.
		if (regions != null) {
			level = newLevel;
			adapter.clear();
			adapter.addAll(regions);
			adapter.update();
		}
		tabs[level].setChecked(true);
	}
}
