/*
 * Binds a list of comments to rows that show the comment text and the commenter's name, with the
 * anonymous-user string shown when the name is empty.
 */
package com.zalveza.first.cut.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalveza.first.cut.R;
import com.zalveza.first.cut.model.CommentModel;

import java.util.ArrayList;

public class CommentsAdapter extends RecyclerView.Adapter<CommentsAdapter.CommentsViewHolder> {

	private ArrayList<CommentModel> commentsModelArrayList;
	private Context context;
	private View.OnClickListener listener;

	public CommentsAdapter(ArrayList<CommentModel> commentsModelArrayList, Context context, View.OnClickListener listener){
		this.commentsModelArrayList = commentsModelArrayList;
		this.context = context;
		this.listener = listener;
	}

	@Override
	public int getItemCount() {
		// A null list yields zero rows instead of failing.
		return commentsModelArrayList != null ? commentsModelArrayList.size() : 0;
	}

	@Override
	public void onBindViewHolder(CommentsViewHolder holder, int position) {
		holder.vComments.setText(commentsModelArrayList.get(position).getComments());
		// Only an empty name falls back to the anonymous string; the name must be non-null, or
		// isEmpty throws.
		if (commentsModelArrayList.get(position).getUserName().isEmpty()) {
			holder.vDescription.setText(context.getString(R.string.anonymous_user));
		} else {
			holder.vDescription.setText(commentsModelArrayList.get(position).getUserName());
		}
	}

	@Override
	public CommentsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.
				from(parent.getContext()).
				inflate(R.layout.comments_row, parent, false);

		return new CommentsViewHolder(itemView);
	}

	/**
	 * Holds the row's views, looked up once when the row is inflated so each bind only sets text.
	 */
	public static class CommentsViewHolder extends RecyclerView.ViewHolder{
		protected ImageView vUserPicImageView;
		protected TextView vComments;
		protected TextView vDescription;

		public CommentsViewHolder(View v) {
			super(v);
			vUserPicImageView = (ImageView) v.findViewById(R.id.iv_users_profile_pic);
			vDescription = (TextView) v.findViewById(R.id.tv_commented_user_name);
			vComments = (TextView) v.findViewById(R.id.tv_comments_by_user);
		}
	}
}
