/*
 * List adapter for news titles: setList swaps in a new list and notifies the view, and getView
 * shows each item's title in a recycled news_item row.
 */
package cn.ixnovex.e.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.ixnovex.e.R;
import cn.ixnovex.e.model.NewsItem;

import java.util.List;

/**
 * 资讯列表适配器
 */
public class NewsAdapter extends BaseAdapter {
	private Context context;
	private List<NewsItem> list;

	public NewsAdapter(Context context) {
		this.context = context;
	}

	public void setList(List<NewsItem> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// There are zero rows until setList is called, so the list asks for no item while list is
		// null.
		return list == null ? 0 : list.size();
	}

	@Override
	public NewsItem getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids do not stay stable across setList calls.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.news_item, null);
		}
		((TextView) convertView.findViewById(R.id.title)).setText(getItem(position).getTitle());
		return convertView;
	}
}
