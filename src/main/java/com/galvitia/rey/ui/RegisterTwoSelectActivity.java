/*
 * Lists provinces or cities for RegisterTwoActivity in an indexed, fast-scrolling list. The
 * "select_type" extra picks the source: "0" uses the static provinceEntries, and "1" uses
 * cityNames as last loaded by RegisterTwoActivity. Each item gets the upper-case first pinyin
 * letter of its name as a prefix, so sorting groups the items alphabetically for the index. Clicks
 * go to ProvinceCityItemClickListener.
 */
package com.galvitia.rey.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galvitia.rey.BaseActivity;
import com.galvitia.rey.R;
import com.galvitia.rey.letterlistview.IndexableListView;

import java.util.ArrayList;
import java.util.Collections;

import net.sourceforge.pinyin4j.PinyinHelper;

public class RegisterTwoSelectActivity extends BaseActivity {

	@Override
	protected void onDestroy() {
		super.onDestroy();
		finish();
	}

	private Intent intent;
	private IndexableListView listView;
	ArrayList<String> items = new ArrayList();
	String selectType;
	private TextView titleText;
	SharedPreferences prefs;

	private void buildProvinceItems() {
		items.clear();
		// 34 is the number of entries in provinceEntries.
		for (int i = 0; i < 34; i++) {
			// first letter of the pinyin, shifted to upper case
			char c = (char) (toPinyinArray(
							RegisterTwoActivity.provinceEntries[i].substring(
									RegisterTwoActivity.provinceEntries[i]
											.indexOf("_") + 1).charAt(0))[0]
							.charAt(0) - 32);
			String item = String.valueOf(c) + RegisterTwoActivity.provinceEntries[i];
			items.add(item);
		}
	}

	private void buildCityItems() {
		items.clear();
		// cityNames must already be loaded, which RegisterTwoActivity does in onCreate and
		// whenever the province is changed.
		for (int i = 0; i < RegisterTwoActivity.cityNames.length; i++) {
			// first letter of the pinyin, shifted to upper case
			char c = (char) (toPinyinArray(
							RegisterTwoActivity.cityNames[i].substring(
									RegisterTwoActivity.cityNames[i]
											.indexOf("_") + 1).charAt(0))[0]
							.charAt(0) - 32);
			String item = String.valueOf(c) + RegisterTwoActivity.cityNames[i];
			items.add(item);
		}
	}

	private void initViews() {
		listView = (IndexableListView) findViewById(R.id.city_container);
		titleText = (TextView) findViewById(R.id.select_title);

	}

	public String[] toPinyinArray(char character) {
		return PinyinHelper.toHanyuPinyinStringArray(character);
	}

	public void back(View view) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_two_select);
		initViews();
		prefs = getSharedPreferences("register", Context.MODE_PRIVATE);
		intent = getIntent();
		selectType = intent.getStringExtra("select_type");
		// Any other value leaves the title unchanged and the list empty.
		if (selectType.equals("0")) {
			titleText.setText("请选择省份(直辖市)");
			buildProvinceItems();
		} else if (selectType.equals("1")) {
			titleText.setText("请选择城市(区)");
			buildCityItems();
		}
		// Items sort by their letter prefix first, which puts the list in the order the indexed
		// list view expects.
		Collections.sort(items);
		final CitySectionAdapter adapter = new CitySectionAdapter(this, this,
				android.R.layout.simple_list_item_1, items);
		listView.setAdapter(adapter);
		listView.setFastScrollEnabled(true);
		listView.setOnItemClickListener(new ProvinceCityItemClickListener(this));
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
	}
}
