/*
 * Shows MachineInfo records as rows with a name, a location, a fixed type label and a distance.
 * setList replaces the list and a destination point, then redraws. getView reuses row views
 * through an ItemHolder stored as the row's tag. getCount reports zero until a list has been set.
 */
package cn.ixnovex.e.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixnovex.e.R;
import cn.ixnovex.e.model.MachineInfo;

import com.baidu.mapapi.model.LatLng;

import java.text.DecimalFormat;
import java.util.List;

/**
 *列表展示发放机
 */
public class MachineAdapter extends BaseAdapter{
	private List<MachineInfo>mList;
	private LatLng desLatLng;
	private Context context;
	public MachineAdapter(Context context) {
		this.context = context;
	}
	
	public void setList(List<MachineInfo>mList,LatLng desLatLng)
	{
		this.mList = mList;
		this.desLatLng = desLatLng;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList == null?0:mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemHolder holder;
		// A new row caches its child views in an ItemHolder tag, and a recycled row reads them
		// back, so findViewById runs once per row view.
		if (null == convertView){
			holder = new ItemHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.dispense_item, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.addr = (TextView) convertView.findViewById(R.id.addr);
			holder.type = (TextView) convertView.findViewById(R.id.type);
			holder.far = (TextView) convertView.findViewById(R.id.far);
			convertView.setTag(holder);
		}else{
			holder = (ItemHolder) convertView.getTag();
		}
		
		holder.icon.setBackgroundResource(R.drawable.device_ok);
		holder.name.setText("名称:"+mList.get(position).getSn());
		holder.addr.setText("地址:"+mList.get(position).getLocation());
		holder.type.setText("类型:发放机/点");
		
		// The distance is shown only when the record has a non-empty X coordinate. Otherwise the
		// field is cleared so that a recycled row does not keep an old value.
		if (!TextUtils.isEmpty(mList.get(position).getLocationX())) {
			double far = mList.get(position).getFar();
			// Values above 999 are shown in kilometres with two decimals, so 1500 becomes 1.50km.
			// Smaller values are cut to whole metres, so 999.7 becomes 999m.
			if (far > 999)
				holder.far.setText(new DecimalFormat("#.00").format(far / 1000) + "km");
			else
				holder.far.setText((int) far + "m");
			
		}else{
			holder.far.setText("");
		}
		
		return convertView;
	}

	/**
	 * Holds the child views of one row.
	 */
	public class ItemHolder{
		ImageView icon;
		TextView addr;
		TextView name;
		TextView type;
		TextView far;
	}
}
