/*
 * Caches the row's title view so the adapter skips findViewById on recycled rows.
 */
package com.galvitia.rey.ui;

import android.widget.TextView;

class CityViewHolder {
	TextView titleView;
    final CitySectionAdapter owner;
    
    CityViewHolder(CitySectionAdapter owner){
    	this.owner=owner;
    }
}
