/*
 * Shows an order passed in the serializable extra named order, either as a two-tab view or as a
 * single payoff view, depending on whether the order has gifts. With a non-empty gift list,
 * onCreate adds FragmentThings to the frame container, sets listener objects built with this
 * activity on both tabs, and highlights the things tab. With a null or empty list, it hides the
 * tab bar and adds FragmentPayoff instead. selectThingsTab and selectPayoffTab only swap the green
 * and grey colours of the tabs and their labels, and change no fragment themselves.
 */
package com.galvitia.rey.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvitia.rey.R;
import com.galvitia.rey.entity.CycleOrder2Do;
import com.galvitia.rey.ui.fragment.FragmentPayoff;
import com.galvitia.rey.ui.fragment.FragmentThings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OrderDetailActivity extends FragmentActivity {

	private LinearLayout giftsLayout;
	private RelativeLayout payoffTab;
	private RelativeLayout thingsTab;

	private TextView payoffText;
	private TextView thingsText;
	/**
	 * Starts empty, then onCreate replaces it with the order's list, which may be null.
	 */
	private List<HashMap<String, String>> gifts = new ArrayList<HashMap<String, String>>();
	private Intent intent;
	private CycleOrder2Do order;
	FragmentManager fragmentManager;
	Fragment payoffFragment;
	Fragment thingsFragment;

	/**
	 * The active tab gets the green background and white text, the other the grey background and
	 * dark text; selectPayoffTab is the exact mirror.
	 */
	final void selectThingsTab() {
		this.thingsTab.setBackgroundColor(Color.parseColor("#60d070"));
		this.payoffTab.setBackgroundColor(Color.parseColor("#e5e5e5"));
		this.thingsText.setTextColor(Color.parseColor("#ffffff"));
		this.payoffText.setTextColor(Color.parseColor("#333333"));
	}

	final void selectPayoffTab() {
		this.thingsTab.setBackgroundColor(Color.parseColor("#e5e5e5"));
		this.payoffTab.setBackgroundColor(Color.parseColor("#60d070"));
		this.thingsText.setTextColor(Color.parseColor("#333333"));
		this.payoffText.setTextColor(Color.parseColor("#ffffff"));
	}

	private void initViews() {
		this.payoffTab = (RelativeLayout) findViewById(R.id.layout_order_detail_payoff);
		this.thingsTab = (RelativeLayout) findViewById(R.id.layout_order_detail_things);

		this.thingsText = (TextView) findViewById(R.id.text_order_detail_things);
		this.payoffText = (TextView) findViewById(R.id.text_order_detail_payoff);
		// This layout is the tab bar, hidden when the order has no gifts.
		this.giftsLayout = (LinearLayout) findViewById(R.id.layout_order_detail_tab);
	}

	public void back(View view) {

		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_order_detail_tabs);

		initViews();

		this.thingsFragment = new FragmentThings();
		this.payoffFragment = new FragmentPayoff();
		this.intent = getIntent();
		// The cast needs the extra to be a CycleOrder2Do, and getGifts is called on it right away,
		// so the caller must supply it.
		this.order = (CycleOrder2Do) intent.getSerializableExtra("order");
		this.gifts = this.order.getGifts();
		// Both fragments are built above, but only one is added here; in the no-gift branch no tab
		// listeners are set, so the payoff fragment is the only view.
		if (this.gifts != null && gifts.size() > 0) {
			this.fragmentManager = getSupportFragmentManager();
			// Each fragment is added with a tag, fragment_things or fragment_pay, so it can later
			// be found by that tag.
			this.fragmentManager
					.beginTransaction()
					.add(R.id.layout_order_detail_frame_container,
							this.thingsFragment, "fragment_things").commit();
			this.payoffTab.setOnClickListener(new OrderDetailTabTwoListener(this));
			this.thingsTab.setOnClickListener(new OrderDetailTabOneListener(this));

			selectThingsTab();
		} else {
			this.giftsLayout.setVisibility(View.GONE);
			this.fragmentManager = getSupportFragmentManager();
			this.fragmentManager
					.beginTransaction()
					.add(R.id.layout_order_detail_frame_container,
							this.payoffFragment, "fragment_pay").commit();
		}
	}
	
	@Override
	protected void onDestroy() {
		
		super.onDestroy();
		
		finish();
	}
	
	@Override
	protected void onRestart() {
		
		super.onRestart();
	}
}
