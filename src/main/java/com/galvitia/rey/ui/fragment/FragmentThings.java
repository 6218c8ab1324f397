/*
 * Shows the gift lines of one order in a list. onCreateView reads the order from the serializable
 * "order" extra of the host activity's intent. It replaces gifts with that order's gift maps and
 * then binds a ThingsAdapter, which reads gifts back through this fragment.
 */
package com.galvitia.rey.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.galvitia.rey.R;
import com.galvitia.rey.entity.CycleOrder2Do;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FragmentThings extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_things, container, false);
		listView = (ListView) rootView.findViewById(R.id.list);
		intent = getActivity().getIntent();
		order = (CycleOrder2Do)intent.getSerializableExtra("order");
		gifts = order.getGifts();
		ThingsAdapter adapter = new ThingsAdapter(this);
		listView.setAdapter(adapter);
		return rootView;
	}
	
	private View rootView;
	private ListView listView;
	/**
	 * Starts empty and is replaced in onCreateView. ThingsAdapter reads each map under the keys
	 * id, name and num.
	 */
	List<HashMap<String,String>> gifts = new ArrayList<HashMap<String,String>>();
	private Intent intent;
	private CycleOrder2Do order;

}
