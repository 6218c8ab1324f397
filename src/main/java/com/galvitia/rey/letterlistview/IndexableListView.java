package com.galvitia.rey.letterlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

/**
 * ListView with a bar of its adapter's section letters on the right edge (while fast scroll is
 * enabled); touching a letter jumps to that section.
 */
public class IndexableListView extends ListView {

	private boolean indexBarEnabled;
	private boolean touchingBar;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float barWidth;

	public IndexableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		barWidth = 24 * getResources().getDisplayMetrics().density;
		paint.setColor(Color.DKGRAY);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	@Override
	public void setFastScrollEnabled(boolean enabled) {
		indexBarEnabled = enabled;
		invalidate();
	}

	private Object[] getSections() {
		ListAdapter adapter = getAdapter();
		Object[] sections = adapter instanceof SectionIndexer ? ((SectionIndexer) adapter)
				.getSections() : null;
		return indexBarEnabled && sections != null && sections.length > 0 ? sections : null;
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		Object[] sections = getSections();
		if (sections == null) {
			return;
		}
		float cell = (float) getHeight() / sections.length;
		paint.setTextSize(Math.min(cell * 0.8f, barWidth * 0.6f));
		float x = getWidth() - barWidth / 2;
		for (int i = 0; i < sections.length; i++) {
			canvas.drawText(String.valueOf(sections[i]), x,
					cell * i + (cell + paint.getTextSize()) / 2, paint);
		}
	}

	private boolean inIndexBar(MotionEvent ev) {
		return getSections() != null && ev.getX() >= getWidth() - barWidth;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return ev.getActionMasked() == MotionEvent.ACTION_DOWN && inIndexBar(ev)
				|| super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			touchingBar = inIndexBar(ev);
		}
		if (!touchingBar) {
			return super.onTouchEvent(ev);
		}
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			touchingBar = false;
		} else {
			Object[] sections = getSections();
			int section = (int) (ev.getY() * sections.length / getHeight());
			section = Math.max(0, Math.min(sections.length - 1, section));
			setSelection(((SectionIndexer) getAdapter()).getPositionForSection(section));
		}
		return true;
	}
}
