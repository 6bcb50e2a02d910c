/*
 * Turns a list of Data rows into list item views. Each row shows its name and thumbnail, and a tap
 * on it starts Player with the row's url as the "url" extra. The adapter keeps the list it was
 * given rather than a copy, and item ids are just positions.
 */
package com.aldanix.bawaseerkailaj;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class VideoListViewAdapter extends BaseAdapter {
	Context context;
	LayoutInflater inflater;
	private List<Data> videos;

	public VideoListViewAdapter(Context context, List<Data> videos) {
		this.context = context;
		this.videos = videos;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return videos.size();
	}

	@Override
	public Object getItem(int position) {
		return videos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, so a row's id changes if rows before it are added or
		// removed.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// Only a null view is inflated and recycled views are reused as they are, so the name, the
		// image and the click listener must all be set again on every call, as below.
		if (view == null) {
			view = inflater.inflate(R.layout.listview_item, parent, false);
		}
		// Final so the click listener can capture this row's Data, not whatever row the recycled
		// view showed before.
		final Data video = videos.get(position);
		((TextView) view.findViewById(R.id.txt_artist)).setText(video.getName());
		// An empty url leaves the thumbnail blank
		ImageLoader.getInstance().displayImage(video.getImage(), (ImageView) view.findViewById(R.id.img_artist));
		// A tap plays the row's video
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, Player.class);
				intent.putExtra("url", video.getUrl());
				context.startActivity(intent);
			}
		});
		return view;
	}
}
