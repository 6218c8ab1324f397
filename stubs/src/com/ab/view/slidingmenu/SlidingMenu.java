// Replacement for the AndBase library's sliding menu (com.ab.view.slidingmenu), which can't be had:
// the menu (behind) lies under the content (above); showing the menu moves the content aside by the
// width less the behind offset, and a horizontal drag on the content opens or closes it. The left
// menu (mode 0, what the app sets) is the one laid out; a secondary menu is kept hidden.
package com.ab.view.slidingmenu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
	public interface OnOpenListener {
		void onOpen();
	}

	public interface OnClosedListener {
		void onClosed();
	}

	private static final int TOUCHMODE_NONE = 2;

	private final FrameLayout behind;
	private final FrameLayout secondary;
	private final FrameLayout above;
	private final int touchSlop;
	private int mode;
	private int touchModeAbove = 1;
	private int behindOffset;
	private int shadowWidth;
	private Drawable shadowDrawable;
	private float fadeDegree;
	private OnOpenListener onOpenListener;
	private OnClosedListener onClosedListener;
	private boolean open;
	private boolean dragging;
	private float downX;
	private float downY;

	public SlidingMenu(Context context) {
		super(context);
		behind = new FrameLayout(context);
		secondary = new FrameLayout(context);
		above = new FrameLayout(context);
		secondary.setVisibility(GONE);
		addView(behind);
		addView(secondary);
		addView(above);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		setOffset(0);
	}

	void setContent(View view) {
		above.removeAllViews();
		above.addView(view);
	}

	public void setMenu(int layoutId) {
		behind.removeAllViews();
		LayoutInflater.from(getContext()).inflate(layoutId, behind);
	}

	public void setSecondaryMenu(int layoutId) {
		secondary.removeAllViews();
		LayoutInflater.from(getContext()).inflate(layoutId, secondary);
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setTouchModeAbove(int touchMode) {
		touchModeAbove = touchMode;
	}

	public void setShadowWidthRes(int resId) {
		shadowWidth = getResources().getDimensionPixelSize(resId);
		invalidate();
	}

	public void setShadowDrawable(int resId) {
		shadowDrawable = getResources().getDrawable(resId);
		invalidate();
	}

	public void setBehindOffsetRes(int resId) {
		behindOffset = getResources().getDimensionPixelSize(resId);
		behind.setPadding(0, 0, behindOffset, 0);
		setOffset(open ? menuWidth() : 0);
		requestLayout();
	}

	public void setFadeDegree(float fadeDegree) {
		this.fadeDegree = fadeDegree;
		setOffset(open ? menuWidth() : 0);
	}

	public void setOnOpenListener(OnOpenListener listener) {
		onOpenListener = listener;
	}

	public void setOnClosedListener(OnClosedListener listener) {
		onClosedListener = listener;
	}

	public boolean isMenuShowing() {
		return open;
	}

	/**
	 * Jumps the content straight to the open position; in the library, showMenu() animates the
	 * content there by default.
	 */
	public void showMenu() {
		setOffset(menuWidth());
		if (!open) {
			open = true;
			if (onOpenListener != null) {
				onOpenListener.onOpen();
			}
		}
	}

	/**
	 * Closes at once, where the library's showContent() also animates by default.
	 */
	public void showContent() {
		setOffset(0);
		if (open) {
			open = false;
			if (onClosedListener != null) {
				onClosedListener.onClosed();
			}
		}
	}

	private int menuWidth() {
		return Math.max(0, getWidth() - behindOffset);
	}

	private void setOffset(float offset) {
		above.setTranslationX(offset);
		behind.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
		int width = menuWidth();
		float shown = width == 0 ? 0 : offset / width;
		behind.setAlpha(1 - fadeDegree * (1 - shown));
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		setOffset(open ? menuWidth() : 0);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		int edge = (int) above.getTranslationX();
		if (shadowDrawable != null && edge > 0) {
			shadowDrawable.setBounds(edge - shadowWidth, 0, edge, getHeight());
			shadowDrawable.draw(canvas);
		}
	}

	private boolean onContent(float x) {
		return x >= above.getTranslationX();
	}

	// Starts a drag once the finger moved horizontally past the touch slop, the way the menu can go.
	private void checkDrag(MotionEvent event) {
		float dx = event.getX() - downX;
		if (!dragging && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(event.getY() - downY)
				&& (open ? dx < 0 : dx > 0)) {
			dragging = true;
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Only TOUCHMODE_NONE is told apart here, so any other touch mode lets a drag start
		// anywhere on the content, while the library's margin mode (0) takes drags only near the
		// edge.
		if (touchModeAbove == TOUCHMODE_NONE) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			dragging = false;
			// While the menu shows, a touch on the content only closes it.
			return open && onContent(downX);
		case MotionEvent.ACTION_MOVE:
			checkDrag(event);
			return dragging;
		default:
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (touchModeAbove == TOUCHMODE_NONE) {
			return false;
		}
		float dx = event.getX() - downX;
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			dragging = false;
			return true;
		case MotionEvent.ACTION_MOVE:
			checkDrag(event);
			if (dragging) {
				setOffset(Math.max(0, Math.min(menuWidth(), (open ? menuWidth() : 0) + dx)));
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (dragging && dx > 0) {
				showMenu();
			} else if (dragging || (open && onContent(downX))) {
				showContent();
			}
			dragging = false;
			return true;
		default:
			return true;
		}
	}
}
