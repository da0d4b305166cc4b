/*
 * Builds a view pager with one product page per entry in title_list, which also gives the page
 * count and the tab titles. Each page is made on demand by OnlineProductsFragment.newInstance from
 * its position, its title, the category key and the spinner callback that all pages share.
 */
package com.android.jadhoofy.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.android.jadhoofy.fragments.OnlineProductsFragment;
import com.android.jadhoofy_v1.utils.SpinnerCallback;

import java.util.List;

@SuppressWarnings("deprecation")
public class OnlineProductPagerAdapter extends FragmentStatePagerAdapter {

	private List<String> title_list;
	private String category_key;
	private SpinnerCallback mSpinnerCallback;

	public OnlineProductPagerAdapter(FragmentManager fm,
			List<String> title_list, String category_key,
			SpinnerCallback mSpinnerCallback) {
		super(fm);
		this.title_list = title_list;
		this.category_key = category_key;
		this.mSpinnerCallback = mSpinnerCallback;
	}

	@Override
	public Fragment getItem(int position) {
		// FragmentStatePagerAdapter may destroy a page and call this again later, so the same
		// position can be built more than once; position must be below title_list.size().
		return OnlineProductsFragment.newInstance(position, category_key,
				title_list.get(position), mSpinnerCallback);
	}

	@Override
	public int getCount() {
		return title_list.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return title_list.get(position);
	}

}
