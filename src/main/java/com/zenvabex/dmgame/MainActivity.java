/*
 * Hosts a twelve-page ViewPager: ten article pages built with different numeric arguments, then a
 * forum page at index 10 and a game page at index 11. Two RadioGroups drive it: the bottom group
 * picks a section, and the top group, inside a horizontal scroll view, picks one of the ten
 * article pages. Page changes come back through onPageSelected, which re-checks the matching
 * buttons, shows or hides the tab strip and swaps the action bar's centred title. onCreate
 * attaches the adapter before the initial setChecked calls, since those can fire the listeners
 * that move the pager.
 */
package com.zenvabex.dmgame;

import android.app.ActionBar;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zenvabex.dmgame.fragment.ArtcleFragment;
import com.zenvabex.dmgame.fragment.GameFragment;
import com.zenvabex.dmgame.fragment.LuntanFragment;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends FragmentActivity implements ViewPager.OnPageChangeListener {

	private ViewPager viewPager;
	private HorizontalScrollView scrollView;
	private MainPagerAdapter adapter;
	/**
	 * A fragment's index in this list is its pager position; the top strip's child indices 0–9 and
	 * the fixed 10 and 11 used below rely on this order.
	 */
	private List<Fragment> pages;
	private RadioGroup menu_top;
	private RadioGroup menu_bottom;
	private RadioButton r1;
	private RadioButton r2;
	private RadioButton r3;
	private RadioButton r4;
	private RadioButton r5;
	private RadioButton r6;
	private RadioButton r7;
	private RadioButton r8;
	private RadioButton r9;
	private RadioButton r10;
	private RadioButton wenzhang;
	private RadioButton luntan;
	private RadioButton youxi;
	/**
	 * Kept so onPageSelected can replace the custom title view on every page change.
	 */
	ActionBar actionBar;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		scrollView = (HorizontalScrollView) findViewById(R.id.hs1);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		actionBar=getActionBar();
		//隐藏标题
		actionBar.setDisplayShowTitleEnabled(false);
		//使用自定义背景
		actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.banner_bg));
		//设置可以使用自定义视图标题
		actionBar.setDisplayShowCustomEnabled(true);
		//创建并设置自定义视图标题
		TextView titleView = new TextView(this);
		titleView.setText("文章");
		titleView.setGravity(Gravity.CENTER);
		actionBar.setCustomView(titleView);  
		
		//设置页面监听器
		viewPager.setOnPageChangeListener(this);

		menu_bottom = (RadioGroup) findViewById(R.id.menu_bottom);
		// This listener reads menu_top and the section buttons, which are assigned further down in
		// onCreate, so it relies on not running before then.
		menu_bottom
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {

						switch (checkedId) {
						case R.id.wenzhang:
							wenzhang.setChecked(true);
							luntan.setChecked(false);
							youxi.setChecked(false);
							// 显示顶部
							ViewGroup.LayoutParams params = menu_top.getLayoutParams();
							params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
							menu_top.setLayoutParams(params);
							scrollView.smoothScrollTo(0, 0);
							// onPageSelected checks 文章 for every article page: only a tap from the
							// forum or game page goes to the first tab.
							if (viewPager.getCurrentItem() >= 10) {
								viewPager.setCurrentItem(0);
							}
							break;
						case R.id.luntan:
							wenzhang.setChecked(false);
							luntan.setChecked(true);
							youxi.setChecked(false);
							// Index 10 is the LuntanFragment added below; index 11 is the
							// GameFragment.
							viewPager.setCurrentItem(10);
							break;
						case R.id.youxi:
							wenzhang.setChecked(false);
							luntan.setChecked(false);
							youxi.setChecked(true);
							viewPager.setCurrentItem(11);
							break;
						}

					}
				});

		menu_top = (RadioGroup) findViewById(R.id.menu_top);
		menu_top.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				// Each tab rN maps to pager position N-1 (r4 goes to 3), matching the first ten
				// entries of pages.
				switch (checkedId) {
				case R.id.r1:
					viewPager.setCurrentItem(0);
					break;
				case R.id.r2:
					viewPager.setCurrentItem(1);
					break;
				case R.id.r3:
					viewPager.setCurrentItem(2);
					break;
				case R.id.r4:
					viewPager.setCurrentItem(3);
					break;
				case R.id.r5:
					viewPager.setCurrentItem(4);
					break;
				case R.id.r6:
					viewPager.setCurrentItem(5);
					break;
				case R.id.r7:
					viewPager.setCurrentItem(6);
					break;
				case R.id.r8:
					viewPager.setCurrentItem(7);
					break;
				case R.id.r9:
					viewPager.setCurrentItem(8);
					break;
				case R.id.r10:
					viewPager.setCurrentItem(9);
					break;

				}

			}
		});
		pages = new ArrayList<Fragment>();
		pages.add(new ArtcleFragment(1));
		pages.add(new ArtcleFragment(2));
		pages.add(new ArtcleFragment(151));
		pages.add(new ArtcleFragment(152));
		pages.add(new ArtcleFragment(153));
		pages.add(new ArtcleFragment(154));
		pages.add(new ArtcleFragment(196));
		pages.add(new ArtcleFragment(197));
		pages.add(new ArtcleFragment(199));
		pages.add(new ArtcleFragment(25));
		pages.add(new LuntanFragment());
		pages.add(new GameFragment());
		// getItem hands back the instances already in pages, so the list must be filled before the
		// adapter is set.
		adapter = new MainPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(adapter);
		// Keeps up to four pages on each side of the current one alive, so nearby article pages
		// are not rebuilt on short swipes.
		viewPager.setOffscreenPageLimit(4);
		r1 = (RadioButton) findViewById(R.id.r1);
		r2 = (RadioButton) findViewById(R.id.r2);
		r3 = (RadioButton) findViewById(R.id.r3);
		r4 = (RadioButton) findViewById(R.id.r4);
		r5 = (RadioButton) findViewById(R.id.r5);
		r6 = (RadioButton) findViewById(R.id.r6);
		r7 = (RadioButton) findViewById(R.id.r7);
		r8 = (RadioButton) findViewById(R.id.r8);
		r9 = (RadioButton) findViewById(R.id.r9);
		r10 = (RadioButton) findViewById(R.id.r10);
		wenzhang = (RadioButton) findViewById(R.id.wenzhang);
		luntan = (RadioButton) findViewById(R.id.luntan);
		youxi = (RadioButton) findViewById(R.id.youxi);

		// Checking these buttons may fire the group listeners set above; r1 sends the pager to 0,
		// which is why the adapter is attached first.
		r1.setChecked(true);
		wenzhang.setChecked(true);
		
	}

	class MainPagerAdapter extends FragmentPagerAdapter {
		public MainPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Returns the shared instance from pages rather than a new one; FragmentPagerAdapter
			// calls this only when the manager has no fragment for the position yet.
			return pages.get(position);
		}

		@Override
		public int getCount() {
			return pages.size();
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		// Visibility is reset first because the forum and game branches hide the tab strip, and
		// coming back to an article page must show it again.
		scrollView.setVisibility(View.VISIBLE);
		menu_top.setVisibility(View.VISIBLE);
		// The child is only used in the article branch; for positions 10 and 11 it is fetched but
		// not touched.
		RadioButton radioButton = (RadioButton) menu_top.getChildAt(position);
		if(position<10)
		{
            // Scrolling the strip and checking the tab keeps the top menu in step after a swipe;
            // the check can fire the top listener, which selects the same item again.
            scrollIndex(position);
			radioButton.setChecked(true);
			wenzhang.setChecked(true);
			TextView titleView = new TextView(this);
			titleView.setText("文章");
			titleView.setGravity(Gravity.CENTER);
			actionBar.setCustomView(titleView);
		}
		else if(position==10)
		{
			scrollView.setVisibility(View.GONE);
			TextView titleView = new TextView(this);
			titleView.setText("论坛");
			titleView.setGravity(Gravity.CENTER);
			actionBar.setCustomView(titleView);
			wenzhang.setChecked(false);
			youxi.setChecked(false);
			luntan.setChecked(true);
		}
		else
		{
			scrollView.setVisibility(View.GONE);
			TextView titleView = new TextView(this);
			titleView.setText("游戏");
			titleView.setGravity(Gravity.CENTER);
			actionBar.setCustomView(titleView);
			wenzhang.setChecked(false);
			luntan.setChecked(false);
			youxi.setChecked(true);
		}
	}
	
	/**
	 * 滚动标题
	 */
	private void scrollIndex(int pos) {
		// Scrolls the strip so this tab's left edge sits at the left of the view: a tab whose left
		// is 300 px gives smoothScrollTo(300, 0), which is clamped at the end of the content.
		View button = menu_top.getChildAt(pos);
		int left = button.getLeft();
		 
		scrollView.smoothScrollTo(left, 0);
	}

}
