/*
 * Grid adapter for PhotoInfo items. Each cell is a square image sized to a third of the screen
 * width, plus a check icon that reflects isChoose. getView binds whole cells through a PhotoHolder
 * in the view tag. refreshCheckState redraws only the icon of one visible cell through the same
 * tag, without rebuilding the grid.
 */
package com.galvitia.rey.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.galvitia.rey.MyApplication;
import com.galvitia.rey.R;
import com.galvitia.rey.bean.PhotoInfo;
import com.galvitia.rey.utils.ImageLoadManager;
import com.galvitia.rey.utils.ImageUriBuilder;
import com.galvitia.rey.utils.ImageViewTarget;

import java.util.List;

public class PhotoAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<PhotoInfo> photos;
	private PhotoHolder holder;
	private GridView gridView;
	/**
	 * Computed once, when the adapter is built, e.g. a 1080-pixel-wide screen gives 360-pixel
	 * cells.
	 */
	private int itemSize = MyApplication.displayMetrics.widthPixels / 3;

	public PhotoAdapter(Context context, List<PhotoInfo> photos,
			GridView gridViews) {
		inflater = LayoutInflater.from(context);
		this.photos = photos;
		gridView = gridViews;
	}

	/**
	 * The position must be on screen. The child index is the position minus the first visible
	 * position, e.g. 14 - 12 gives child 2. An off-screen position makes getChildAt return null.
	 */
	public void refreshCheckState(int position) {

		int start = gridView.getFirstVisiblePosition();

		// Reads the holder that getView stored in the child's tag.
		PhotoHolder item = (PhotoHolder) gridView.getChildAt(position - start)
				.getTag();

		if (photos.get(position).isChoose()) {
			item.checkIcon.setImageResource(R.drawable.article_icon_circle_choose);
		} else {
			item.checkIcon.setImageResource(R.drawable.article_icon_circle_not_choose);
		}
	}

	@Override
	public int getCount() {
		return photos.size();
	}

	public Object getItem(int position) {
		return photos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new PhotoHolder(this);
			convertView = inflater.inflate(R.layout.item_photo, null);

			holder.image = (ImageView) convertView.findViewById(R.id.cover);
			holder.checkIcon = (ImageView) convertView
					.findViewById(R.id.check_btn);
			convertView.setTag(holder);
		} else {
			holder = (PhotoHolder) convertView.getTag();
		}

		// The icon is set on every bind, because a recycled cell keeps the previous item's icon.
		if (photos.get(position).isChoose()) {
			holder.checkIcon
					.setImageResource(R.drawable.article_icon_circle_choose);
		} else {
			holder.checkIcon
					.setImageResource(R.drawable.article_icon_circle_not_choose);
		}

		// Width and height are forced to itemSize on each bind, which keeps every cell square.
		ViewGroup.LayoutParams layoutParams = holder.image.getLayoutParams();
		layoutParams.width = itemSize;
		layoutParams.height = itemSize;
		holder.image.setLayoutParams(layoutParams);

		PhotoInfo photoInfo = photos.get(position);
		if (photoInfo != null) {
			ImageLoadManager.display(
					ImageUriBuilder.build(photoInfo.getImage_id(),
							photoInfo.getPath_file()), new ImageViewTarget(
							holder.image, photoInfo.getPath_absolute()),
					R.drawable.common_product_default);
		}

		return convertView;
	}

}
