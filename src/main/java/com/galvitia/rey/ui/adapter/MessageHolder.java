/*
 * Plain holder for the title, content and time views of one message row.
 */
package com.galvitia.rey.ui.adapter;

import android.widget.TextView;

class MessageHolder {
	
	TextView title;
	TextView content;
	TextView time;
}
