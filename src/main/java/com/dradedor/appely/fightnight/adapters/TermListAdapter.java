/*
 * List adapter for post rows. Each row's ViewHolder tag keeps its title view and its post's id,
 * which a click handler such as MainActivity.postPreviewDetail can read to open that post.
 */
package com.dradedor.appely.fightnight.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dradedor.appely.fightnight.R;
import com.dradedor.appely.fightnight.model.PostSummary;
import com.dradedor.appely.fightnight.query.ViewHolder;

import java.util.ArrayList;

/**
 * Term list rows; the background and text colours swap depending on whether the post is read.
 */
public class TermListAdapter extends ArrayAdapter {
	private ArrayList posts = null;
	private Context context;
	private int layoutId;
	/**
	 * Overwritten on every getView call, so it holds the row being bound, not a selection.
	 */
	private PostSummary currentPost;

	public TermListAdapter(final Context context, final int layoutResourceId, final ArrayList posts) {
		super(context, layoutResourceId, posts);
		this.layoutId = layoutResourceId;
		this.context = context;
		this.posts = posts;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		this.currentPost = (PostSummary) this.posts.get(position);
		ViewHolder holder = null;
		// New rows get a holder, and recycled rows reuse theirs. The id is rewritten each time
		// because a recycled view may have shown another post.
		if (convertView == null) {
			final LayoutInflater inflater = ((Activity) this.context).getLayoutInflater();
			convertView = inflater.inflate(this.layoutId, parent, false);
			holder = new ViewHolder();
			holder.titleView = (TextView) convertView.findViewById(R.id.name);
			holder.postId = this.currentPost.getWpId();
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			holder.titleView = (TextView) convertView.findViewById(R.id.name);
			holder.postId = this.currentPost.getWpId();
			convertView.setTag(holder);
		}

		holder.titleView.setText(this.currentPost.getTitle() + "");
		// Both branches set both colours, so a recycled row never keeps the previous post's read
		// or unread look.
		if (this.currentPost.isRead()) {
			holder.titleView.setBackgroundColor(Color.BLACK);
			holder.titleView.setTextColor(this.context.getResources().getColor(R.color.overlay));
		} else {
			holder.titleView.setBackgroundColor(this.context.getResources().getColor(R.color.overlay));
			holder.titleView.setTextColor(Color.BLACK);
		}

		return convertView;
	}

}
