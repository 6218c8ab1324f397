/*
 * Caches the label and divider views of one picker list row.
 */
package com.galvitia.rey.ui.adapter;

import android.widget.TextView;

class ItemHolder {
	TextView label;
	TextView divider;
}
