/*
 * Binds DrawerItem records to list rows, showing each item's icon and title and, when the item
 * asks for it, a counter. Rows are recycled through convertView, and an item's id is simply its
 * position.
 */
package com.zenlerix.wallpaper.girls.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlerix.wallpaper.girls.data.DrawerItem;
import com.wallpaper.girls.R;

import java.util.ArrayList;

public class DrawerAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<DrawerItem> drawerItems;

	public DrawerAdapter(Context context, ArrayList<DrawerItem> items) {
		this.context = context;
		drawerItems = items;
	}

	public int getCount() {
		return drawerItems.size();
	}

	public Object getItem(int i) {
		return drawerItems.get(i);
	}

	public long getItemId(int i) {
		return i;
	}

	public View getView(int position, View convertView, ViewGroup viewgroup) {
		View view = convertView;
		// Only a missing row is inflated. A recycled row keeps its old views and values, so every
		// field below is rebound on each call.
		if (convertView == null) {
			view = ((LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
					R.layout.drawer_list_item, null);
		}
		ImageView icon = (ImageView) view.findViewById(R.id.icon);
		TextView title = (TextView) view.findViewById(R.id.title);
		TextView counter = (TextView) view.findViewById(R.id.counter);
		icon.setImageResource(drawerItems.get(position).getIcon());
		title.setText(drawerItems.get(position).getTitle());
		// Both branches set visibility, because a recycled row may still show the counter of a
		// different item.
		if (drawerItems.get(position).isCounterVisible()) {
			counter.setText(drawerItems.get(position).getCounter());
			counter.setVisibility(View.VISIBLE);
		} else {
			counter.setVisibility(View.GONE);
		}

		return view;
	}

}
