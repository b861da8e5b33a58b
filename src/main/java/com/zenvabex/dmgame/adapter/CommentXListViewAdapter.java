/*
 * Binds a list of comments to rows that show user name, text, floor and an optional image. Each
 * row's child views are looked up once and kept in a ViewHolder stored on the row's tag. Images go
 * through AsyncImageLoader, with the row's image URL kept in the ImageView tag; the load callback
 * sets a bitmap only if that tag still matches. setList supplies the list, which every adapter
 * call reads directly.
 */
package com.zenvabex.dmgame.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvabex.dmgame.R;
import com.zenvabex.dmgame.entity.Comment;
import com.zenvabex.dmgame.utils.AppContasnts;
import com.zenvabex.dmgame.utils.AsyncImageLoader;

import java.util.List;

/**
 * @see 评论界面的适配器
 */
public class CommentXListViewAdapter extends BaseAdapter {
	private Context context;
	private List<Comment> list;
	private AsyncImageLoader imageLoader;
	/**
	 * One image loader is created per adapter and serves every row.
	 */
	public CommentXListViewAdapter(Context context) {
		super();
		this.context = context;
		imageLoader = new AsyncImageLoader(context);
	}

	@Override
	public int getCount() {
		// setList must be called before the adapter is attached, because the count reads the list
		// field directly.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is simply the position, so ids change when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		final Comment comment = list.get(position);
		// Only a new row is inflated and searched for its views; a recycled row reuses the holder
		// from its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.comment_fragment_item, parent, false);// 布局对象
			viewHolder = new ViewHolder();
			viewHolder.username = (TextView) convertView.findViewById(R.id.username);
			viewHolder.content = (TextView) convertView.findViewById(R.id.content);
			viewHolder.floor = (TextView) convertView.findViewById(R.id.floor);
			viewHolder.imageView = (ImageView) convertView.findViewById(R.id.imageView1);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		if(comment!= null && comment.getImagpath() != null && !comment.getImagpath().equals("")){
			// The full URL, AppContasnts.path followed by the comment's image path, is set as the
			// tag before downLoader runs, because the callback compares against it.
			viewHolder.imageView.setTag(AppContasnts.path+comment.getImagpath());
			Bitmap cached = imageLoader.downLoader(viewHolder.imageView, new AsyncImageLoader.ImageLoaderlistener() {
				
				@Override
				public void onImageLoader(Bitmap bitmap, ImageView imageView) {
					if(comment.getImagpath() != null){
						// If the row was recycled for another comment before the download
						// finished, its tag now differs and the late bitmap is dropped.
						if(imageView.getTag().equals(AppContasnts.path+comment.getImagpath())){
							imageView.setImageBitmap(bitmap);
						}
					}
				}
			});
			// A non-null return is shown at once; otherwise the image arrives later through the
			// callback.
			if(cached != null){
				viewHolder.imageView.setImageBitmap(cached);
			}
		} else {
			// A recycled row drops the last comment's image and its pending download.
			viewHolder.imageView.setTag("");
			viewHolder.imageView.setImageBitmap(null);
		}
		viewHolder.username.setText(comment.getUsername());
		viewHolder.content.setText(comment.getContent());
		viewHolder.floor.setText(comment.getFloor());
		return convertView;
	}

	static class ViewHolder {
		public TextView username;
		public TextView content;
		public TextView floor;
		ImageView imageView;

	}
	public List<Comment> getList() {
		return list;
	}

	public void setList(List<Comment> list) {
		this.list = list;
	}
}
