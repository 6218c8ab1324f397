/*
 * List adapter that shows one row per AlbumInfo: a cover image loaded through ImageLoadManager,
 * the album name and a photo count. Rows are recycled through an AlbumHolder kept in the view tag.
 * The list passed in is kept by reference, so changes to it appear once the list view asks for
 * rows again.
 */
package com.galvitia.rey.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvitia.rey.R;
import com.galvitia.rey.bean.AlbumInfo;
import com.galvitia.rey.utils.ImageLoadManager;
import com.galvitia.rey.utils.ImageUriBuilder;
import com.galvitia.rey.utils.ImageViewTarget;

import java.util.List;

public class AlbumAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<AlbumInfo> albums;
	/**
	 * Reassigned on every getView call, so it only describes the row being bound at that moment.
	 */
	private AlbumHolder holder;

	public AlbumAdapter(Context context, List<AlbumInfo> albums) {
		inflater = LayoutInflater.from(context);
		this.albums = albums;
	}

	@Override
	public int getCount() {
		return albums.size();
	}

	@Override
	public Object getItem(int position) {
		return albums.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new AlbumHolder(this);
			// Inflated without a parent, so layout attributes on the item's root view are not
			// applied.
			convertView = inflater.inflate(R.layout.item_album, null);
			holder.cover = (ImageView) convertView.findViewById(R.id.cover);
			holder.name = (TextView) convertView
					.findViewById(R.id.album_name_txt);
			holder.count = (TextView) convertView
					.findViewById(R.id.photo_count_txt);
			convertView.setTag(holder);
		} else {
			holder = (AlbumHolder) convertView.getTag();
		}

		AlbumInfo albumInfo = albums.get(position);
		// The URI is built from the image id and file path, and the target pairs the cover view
		// with the absolute path. common_product_default is passed as the third argument.
		ImageLoadManager.display(
				ImageUriBuilder.build(albumInfo.getImage_id(),
						albumInfo.getPath_file()), new ImageViewTarget(
						holder.cover, albumInfo.getPath_absolute()),
				R.drawable.common_product_default);
		holder.name.setText(albumInfo.getName_album());
		// Shows the size of the album's photo list, e.g. 12 photos give "(12张)".
		holder.count.setText("(" + albums.get(position).getList().size() + "张)");

		return convertView;
	}
}
