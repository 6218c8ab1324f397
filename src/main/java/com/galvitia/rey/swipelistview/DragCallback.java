/*
 * Drives a SwipeLayout's drag through ViewDragHelper. It lets only the surface or bottom view be
 * captured, clamps each proposed position from the layout's dragEdge, showMode, paddings and
 * dragDistance, and moves the other child to match. In PullOut mode the two children shift by the
 * same delta; in LayDown mode the bottom view is re-laid at computeBottomViewRect while the
 * surface follows. After every move it notifies reveal and swipe and redraws; on release it tells
 * the swipe listeners, then hands off to the layout's release routines.
 */
package com.galvitia.rey.swipelistview;

import android.graphics.Rect;
import android.support.v4.widget.ViewDragHelper;
import android.view.View;

class DragCallback extends ViewDragHelper.Callback {

	/**
	 * Layout whose children, dragEdge, showMode and dragDistance are read by every callback below.
	 */
	final SwipeLayout swipeLayout;

	DragCallback(SwipeLayout swipeLayout) {
		this.swipeLayout = swipeLayout;
	}

	/**
	 * Keeps the surface within dragDistance of its closed left edge on the drag side, and pins it
	 * horizontally for vertical edges. E.g. dragEdge Left, paddingLeft 0, dragDistance 200: a
	 * proposed left of 250 becomes 200, and -10 becomes 0.
	 */
	@Override
	public int clampViewPositionHorizontal(View child, int left, int dx) {
		if (child == swipeLayout.getSurfaceView()) {
			switch (swipeLayout.dragEdge) {
			case Left:
				if (left < swipeLayout.getPaddingLeft())
					left = swipeLayout.getPaddingLeft();
				else if (left > swipeLayout.getPaddingLeft()
						+ swipeLayout.dragDistance)
					left = swipeLayout.getPaddingLeft()
							+ swipeLayout.dragDistance;
				break;
			// Mirror of Left: the allowed range is paddingLeft - dragDistance to paddingLeft, so
			// with 0 and 200 a left of -250 becomes -200.
			case Right:
				if (left > swipeLayout.getPaddingLeft())
					left = swipeLayout.getPaddingLeft();
				else if (left < swipeLayout.getPaddingLeft()
						- swipeLayout.dragDistance)
					left = swipeLayout.getPaddingLeft()
							- swipeLayout.dragDistance;
				break;
			case Top:
			case Bottom:
				left = swipeLayout.getPaddingLeft();
				break;
			}
		} else if (child == swipeLayout.getBottomView()) {
			switch (swipeLayout.dragEdge) {
			case Left:
				if (swipeLayout.showMode == ShowMode.PullOut
						&& left > swipeLayout.getPaddingLeft())
					left = swipeLayout.getPaddingLeft();
				break;
			case Right:
				// Stops the bottom view from sliding left past its fully revealed spot,
				// measuredWidth - dragDistance; with width 600 and distance 200, a left of 350
				// becomes 400.
				if (swipeLayout.showMode == ShowMode.PullOut
						&& left < swipeLayout.getMeasuredWidth()
								- swipeLayout.dragDistance)
					left = swipeLayout.getMeasuredWidth()
							- swipeLayout.dragDistance;
				break;
			case Top:
			case Bottom:
				left = swipeLayout.getPaddingLeft();
				break;
			}
		}

		return left;
	}

	/**
	 * Vertical twin of the horizontal clamp: the surface stays within dragDistance of paddingTop
	 * for the Top and Bottom edges and is pinned for Left and Right.
	 */
	@Override
	public int clampViewPositionVertical(View child, int top, int dy) {
		if (child == swipeLayout.getSurfaceView()) {
			switch (swipeLayout.dragEdge) {
			case Top:
				if (top < swipeLayout.getPaddingTop())
					top = swipeLayout.getPaddingTop();
				else if (top > swipeLayout.getPaddingTop()
						+ swipeLayout.dragDistance)
					top = swipeLayout.getPaddingTop()
							+ swipeLayout.dragDistance;
				break;
			case Bottom:
				if (top < swipeLayout.getPaddingTop()
						- swipeLayout.dragDistance)
					top = swipeLayout.getPaddingTop()
							- swipeLayout.dragDistance;
				else if (top > swipeLayout.getPaddingTop())
					top = swipeLayout.getPaddingTop();
				break;
			case Left:
			case Right:
				top = swipeLayout.getPaddingTop();
				break;
			}
		} else {
			switch (swipeLayout.dragEdge) {
			case Top:
				if (swipeLayout.showMode == ShowMode.PullOut) {
					if (top > swipeLayout.getPaddingTop())
						top = swipeLayout.getPaddingTop();
				} else {
					// In LayDown the limit is tested on where the surface would land (its top plus
					// dy), since the surface is what moves; inside that range the bottom view's
					// proposed top is returned unchanged.
					if (swipeLayout.getSurfaceView().getTop() + dy < swipeLayout.getPaddingTop())
						top = swipeLayout.getPaddingTop();
					else if (swipeLayout.getSurfaceView().getTop() + dy > swipeLayout.getPaddingTop()
							+ swipeLayout.dragDistance)
						top = swipeLayout.getPaddingTop()
								+ swipeLayout.dragDistance;
				}
				
				break;
			case Bottom:
				if (swipeLayout.showMode == ShowMode.PullOut) {
					if (top < swipeLayout.getMeasuredHeight() - swipeLayout.dragDistance)
						top = swipeLayout.getMeasuredHeight() - swipeLayout.dragDistance;
				} else {
					// Uses inclusive comparisons, unlike the Top case, so landing exactly on
					// either bound also snaps to it.
					if (swipeLayout.getSurfaceView().getTop() + dy >= swipeLayout.getPaddingTop())
						top = swipeLayout.getPaddingTop();
					else if (swipeLayout.getSurfaceView().getTop() + dy <= swipeLayout.getPaddingTop()
							- swipeLayout.dragDistance)
						top = swipeLayout.getPaddingTop()
								- swipeLayout.dragDistance;
				}
				
				break;
			case Left:
			case Right:
				top = swipeLayout.getPaddingTop();
				break;
			}
		}
		return top;
	}

	/**
	 * Only these two children can be captured; ViewDragHelper ignores drags that start on anything
	 * else.
	 */
	@Override
	public boolean tryCaptureView(View child, int pointerId) {
		return child == swipeLayout.getSurfaceView()
				|| child == swipeLayout.getBottomView();
	}

	/**
	 * A nonzero range marks the child as draggable on this axis for ViewDragHelper; both axes
	 * return dragDistance, and the clamps decide which one actually moves.
	 */
	@Override
	public int getViewHorizontalDragRange(View child) {
		return swipeLayout.dragDistance;
	}

	@Override
	public int getViewVerticalDragRange(View child) {
		return swipeLayout.dragDistance;
	}

	@Override
	public void onViewPositionChanged(View changedView, int left, int top,
			int dx, int dy) {
		// Surface bounds are read before this method moves anything. For a surface drag the helper
		// has already applied the move; for a bottom drag these are the surface's prior bounds.
		int evLeft = swipeLayout.getSurfaceView().getLeft(), evRight = swipeLayout
				.getSurfaceView().getRight(), evTop = swipeLayout
				.getSurfaceView().getTop(), evBottom = swipeLayout
				.getSurfaceView().getBottom();

		if (changedView == swipeLayout.getSurfaceView()) {
			if (swipeLayout.showMode == ShowMode.PullOut) {
				// PullOut keeps the bottom view glued to the surface by shifting it by the same
				// delta on the drag axis.
				if (swipeLayout.dragEdge == Direction.Left || swipeLayout.dragEdge == Direction.Right)
					swipeLayout.getBottomView().offsetLeftAndRight(dx);
				else
					swipeLayout.getBottomView().offsetTopAndBottom(dy);
			}
		} else if (changedView == swipeLayout.getBottomView()) {
			if (swipeLayout.showMode == ShowMode.PullOut) {
				// Both offsets are applied; the clamps above pin the bottom view's cross axis.
				swipeLayout.getSurfaceView().offsetLeftAndRight(dx);
				swipeLayout.getSurfaceView().offsetTopAndBottom(dy);
			} else {
				// LayDown keeps the bottom view fixed: it is snapped back to its computed rect,
				// and the drag delta moves the surface instead.
				Rect rect = swipeLayout.computeBottomViewRect(swipeLayout.dragEdge);
				swipeLayout.getBottomView().layout(rect.left, rect.top,
						rect.right, rect.bottom);

				// Example: dragEdge Left, paddingLeft 0, surface left 10 and dx -30 give newLeft
				// -20, which is raised to 0.
				int newLeft = swipeLayout.getSurfaceView().getLeft() + dx, newTop = swipeLayout
						.getSurfaceView().getTop() + dy;

				// 拖动bottomView时，让surfaceView跟随移动，但不越过关闭位置
				if (swipeLayout.dragEdge == Direction.Left
						&& newLeft < swipeLayout.getPaddingLeft())
					newLeft = swipeLayout.getPaddingLeft();
				else if (swipeLayout.dragEdge == Direction.Right
						&& newLeft > swipeLayout.getPaddingLeft())
					newLeft = swipeLayout.getPaddingLeft();
				else if (swipeLayout.dragEdge == Direction.Top
						&& newTop < swipeLayout.getPaddingTop())
					newTop = swipeLayout.getPaddingTop();
				else if (swipeLayout.dragEdge == Direction.Bottom
						&& newTop > swipeLayout.getPaddingTop())
					newTop = swipeLayout.getPaddingTop();

				// The surface is sized to the layout's measured width and height.
				swipeLayout.getSurfaceView().layout(
						newLeft,
						newTop,
						newLeft + swipeLayout.getMeasuredWidth(),
						newTop + swipeLayout.getMeasuredHeight());
			}
		}
		// Listeners get the pre-move surface bounds and the raw deltas, followed by a redraw
		// request.
		swipeLayout.notifyReveal(evLeft, evTop, evRight, evBottom);
		swipeLayout.notifySwipe(evLeft, evTop, dx, dy);
		swipeLayout.invalidate();
	}

	@Override
	public void onViewReleased(View releasedChild, float xvel, float yvel) {
		super.onViewReleased(releasedChild, xvel, yvel);
		// Listeners hear onRelease before the layout starts settling the released child.
		for (SwipeListener l : swipeLayout.swipeListeners) {
			l.onRelease(swipeLayout, xvel, yvel);
		}
		if (releasedChild == swipeLayout.getSurfaceView()) {
			swipeLayout.releaseSurface(xvel, yvel);
		} else if (releasedChild == swipeLayout.getBottomView()) {
			// A bottom-view release depends on the current show mode; a surface release goes to
			// releaseSurface in either mode.
			if (swipeLayout.getShowMode() == ShowMode.PullOut)
				swipeLayout.releaseBottomPullOut(xvel, yvel);
			else if (swipeLayout.getShowMode() == ShowMode.LayDown) {
				swipeLayout.releaseBottomLayDown(xvel, yvel);
			}
		}

		swipeLayout.invalidate();
	}
}
