/*
 * Shows a list of MyRegion entries as rows holding each region's name. The items live in the
 * ArrayAdapter base, and update() asks the attached list to redraw after they change.
 */
package cn.ixnovex.e.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cn.ixnovex.e.R;
import cn.ixnovex.e.model.MyRegion;

/**
 * 
 *选择城市适配器
 */
public class CityAdapter extends ArrayAdapter<MyRegion>{
	LayoutInflater inflater;
	public CityAdapter(Context context) {
		super(context, 0);
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is not reused.
		View view = inflater.inflate(R.layout.city_item, null);
		
		TextView tv_city = (TextView) view.findViewById(R.id.tv_city);
		tv_city.setText(getItem(position).getName());
		return view;
	}
	
	public void update()
	{
		notifyDataSetChanged();
	}

}
