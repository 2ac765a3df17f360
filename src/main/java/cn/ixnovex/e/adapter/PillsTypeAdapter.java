/*
 * Shows Contraceptive items in rows with plus and minus controls that change each item's count and
 * a total TextView passed in by the caller. Counts are kept in the displayed text. ctrlNum parses
 * the row count and the total, changes both and writes them back, and the click handler then
 * copies the row count into the item. Only the item titled "避孕套" is capped at AllowNum, and
 * decreases stop at zero.
 */
package cn.ixnovex.e.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.ixnovex.e.R;
import cn.ixnovex.e.model.Contraceptive;

import java.util.List;

/**
 * 首页中避孕套和外用药适配器
 */
public class PillsTypeAdapter extends BaseAdapter {
	private Context context = null;
	private LayoutInflater mInflater;
	private List<Contraceptive> lists = null;
	private TextView total = null;
	/**
	 * Cap for the "避孕套" count. The constructor's value replaces this default.
	 */
	private int AllowNum = 12;

	public PillsTypeAdapter(Context context, TextView num,
			List<Contraceptive> lists, int AllowNum) {
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
		this.total = num;
		this.lists = lists;
		this.AllowNum = AllowNum;
	}

	public void clean() {
	}

	@Override
	public int getCount() {
		return lists != null ? lists.size() : 0;
	}

	@Override
	public Contraceptive getItem(int position) {
		Contraceptive ctv = null;
		// Positions at or beyond the size return null instead of throwing.
		if (position >= getCount()) {
		} else {
			ctv = lists.get(position);
		}
		return ctv;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (convertView == null) {
			view = mInflater.inflate(R.layout.pills_adapter, null);
		}

		final Contraceptive ctv = lists.get(position);
		view.setTag(position);

		final TextView title = (TextView) view.findViewById(R.id.home_title);
		TextView spec = (TextView) view.findViewById(R.id.spec);
		TextView val = (TextView) view.findViewById(R.id.val);
		TextView type = (TextView) view.findViewById(R.id.pills_type);
		ImageView image = (ImageView) view.findViewById(R.id.home_image);
		final TextView num = (TextView) view.findViewById(R.id.num);
		final TextView jia = (TextView) view.findViewById(R.id.jia);
		// The listeners are replaced on each bind, so a recycled row acts on the item at this
		// position. The title chooses the cap rule, and the new count is read back from the text
		// to keep the item in step.
		jia.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				ctrlNum(title.getText().toString(), num, jia, total);
				ctv.setNum(Integer.valueOf(num.getText().toString()));
			}
		});
		final TextView jian = (TextView) view.findViewById(R.id.jian);
		jian.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ctrlNum(title.getText().toString(), num, jian, total);
				ctv.setNum(Integer.valueOf(num.getText().toString()));
			}
		});

		title.setText("" + ctv.getName());
		num.setText("" + ctv.getNum());
		val.setText(ctv.getValidity());
		type.setText("" + ctv.getType());
		spec.setText(ctv.getSpec());
		// The image depends only on position: one picture each for the first and second rows, and
		// a shared one for all later rows.
		if (position == 0)
			image.setBackgroundResource(R.drawable.btao);
		else if (position == 1) {
			image.setBackgroundResource(R.drawable.bwaiyong);
		} else {
			image.setBackgroundResource(R.drawable.bkoufu);
		}
		return view;
	}

	/**
	 * The jia control increases the count and any other control decreases it, and the total moves
	 * with the row count. With AllowNum 12, a "避孕套" count of 12 stays at 12 and a toast is shown.
	 */
	private void ctrlNum(String title, TextView display, TextView ctrl,
			TextView all) {
		int total = Integer.valueOf(all.getText().toString());
		int num = Integer.valueOf(display.getText().toString());
		if (ctrl.getId() == R.id.jia) {
			if (title.equals("避孕套")) {
				if (num < AllowNum) {
					num++;
					total++;
				} else {
					Toast.makeText(context, "达到领取上限", Toast.LENGTH_LONG).show();
				}
			} else {
				num++;
				total++;
			}
		} else {
			if (num > 0) {
				num--;
				total--;
			}
		}
		display.setText(num + "");
		all.setText(total + "");
	}

}
