/*
 * Binds GameL records to rows that show a picture and a title. setList must come before the view
 * asks for a count, since getCount reads the list directly. Rows are recycled through a ViewHolder
 * kept in the view's tag. Every picture goes through one AsyncImageLoader, whose in-memory cache
 * lives as long as this adapter.
 */
package com.zenvabex.dmgame.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvabex.dmgame.R;
import com.zenvabex.dmgame.entity.GameL;
import com.zenvabex.dmgame.utils.AppContasnts;
import com.zenvabex.dmgame.utils.AsyncImageLoader;

import java.util.List;

/**
 * @see 游戏列表的适配器
 */
public class GameListViewAdapter extends BaseAdapter {
	private Context context;
	private List<GameL> list;
	private AsyncImageLoader imageLoader;

	public GameListViewAdapter(Context context) {
		super();
		this.context = context;
		imageLoader = new AsyncImageLoader(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		GameL game = list.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.game_fragment_item, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.imageView = (ImageView) convertView.findViewById(R.id.imageView1);
			viewHolder.title = (TextView) convertView.findViewById(R.id.title);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Runs for recycled rows too: show first clears the old picture and retags the view, so a
		// late picture meant for the previous game is dropped.
		imageLoader.show(viewHolder.imageView, AppContasnts.path + game.getImagpath());
		viewHolder.title.setText(game.getTitle());
		return convertView;
	}

	static class ViewHolder {
		ImageView imageView;
		TextView title;
	}

	public void setList(List<GameL> list) {
		this.list = list;
	}
}
