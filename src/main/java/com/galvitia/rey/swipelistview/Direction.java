package com.galvitia.rey.swipelistview;

/**
 * Indicate the Swipe Direction
 * 
 *
 */
public enum Direction {
	/**
	 * Swipe from left to right
	 */
	Left, 
	/**
	 * Swipe from right to left
	 */
	Right, 
	/**
	 * Swipe from top to bottom
	 */
	Top, 
	/**
	 * Swipe from bottom to top
	 */
	Bottom
}
