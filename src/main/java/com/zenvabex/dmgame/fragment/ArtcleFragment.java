/*
 * Shows one category's article list under a three-image banner that turns on a timer. When the
 * view is created, a single background thread first reads the category's cached rows from the
 * local database. When a connection is reported, the same thread then fetches page 1, rewrites the
 * cache and posts the result. Pull-to-refresh reloads page 1 and loading more fetches the next
 * page. Every worker hands its result to one Handler by message code, and the Handler applies it
 * to the views on the UI thread. A separate timer thread raises the shared static page counter
 * every five seconds until onDestroy stops it.
 */
package com.zenvabex.dmgame.fragment;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.zenvabex.dmgame.ArtcleDatailActivity;
import com.zenvabex.dmgame.MyViewPager;
import com.zenvabex.dmgame.R;
import com.zenvabex.dmgame.adapter.XListViewAdapter;
import com.zenvabex.dmgame.entity.Artcle;
import com.zenvabex.dmgame.utils.DBManager;
import com.zenvabex.dmgame.utils.HttpUtils;
import com.zenvabex.dmgame.utils.JsonUtils;
import com.zenvabex.dmgame.utils.NetUtils;
import com.zenvabex.dmgame.utils.PathUtils;
import com.zenvabex.dmgame.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.conn.ConnectTimeoutException;

public class ArtcleFragment extends Fragment implements XListView.IXListViewListener, AdapterView.OnItemClickListener, ViewPager.OnPageChangeListener {
	private XListView xListView;
	private DBManager dbManager;
	private ProgressBar progressBar;// 显示进度条
	private XListViewAdapter adapter;// 适配器
	private List<Artcle> list;// Artcle的集合
	private String path;// 网络访问的路径
	/**
	 * Page size passed to every list request: each page asks for 10 rows.
	 */
	private int row = 10;// 每次请求的行数
	/**
	 * Picks the category; it also keys the cached rows, and only typeid 1 gives the banner frame a
	 * visible height.
	 */
	private int typeid;// 请求的类型
	private BannerAdapter bannerAdapter;// 轮播的适配器
	private List<View> imgs;
	private ImageView banner1, banner2, banner3;
	View bannercontent;
	private View point1, point2, point3;
	FrameLayout layout;
	private MyViewPager banner;// 轮播
	private ExecutorService bannerService;// 轮播的定时线程
	/**
	 * Static, so the counter keeps running across every instance of this fragment.
	 */
	private static int i = 0;// banner的第几页
	/**
	 * Static too: once set true it stays true for the process and applies to later fragments.
	 */
	private static boolean flag = false;// 是否无网络

	public ArtcleFragment() {
		super();
	}

	/**
	 * This constructor sets the category; the empty one leaves typeid at 0.
	 */
	public ArtcleFragment(int typeid) {
		super();
		this.typeid = typeid;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Starts the timer thread here, so bannerService exists by the time onDestroy shuts it
		// down.
		updateBanner();
		dbManager = new DBManager(getActivity());// 打开数据库
		path = PathUtils.getArtcleListPath(row, typeid, 1);// 请求的路径
		// =============设置轮播===================================================================|
		bannercontent = LayoutInflater.from(getActivity()).inflate(R.layout.banner, null);// 轮播的布局
		imgs = new ArrayList<View>();// 轮播图片的集合
		banner1 = new ImageView(getActivity());
		banner2 = new ImageView(getActivity());
		banner3 = new ImageView(getActivity());
		layout = (FrameLayout) bannercontent.findViewById(R.id.frame1);
		banner = (MyViewPager) bannercontent.findViewById(R.id.banner);
		point1 = bannercontent.findViewById(R.id.point1);
		point2 = bannercontent.findViewById(R.id.point2);
		point3 = bannercontent.findViewById(R.id.point3);
		// Only the first point starts highlighted, matching page 0.
		point1.setBackground(getResources().getDrawable(R.drawable.point_shape2));// 默认状态
		banner1.setBackground(getResources().getDrawable(R.drawable.default1));  
		banner2.setBackground(getResources().getDrawable(R.drawable.default2));
		banner3.setBackground(getResources().getDrawable(R.drawable.default3));
		// =============初始化轮播类型===================================================================|
		bannerAdapter = new BannerAdapter();// 初始化轮播适配器
		// Insertion order is page order: banner1 is page 0 and banner3 is page 2.
		imgs.add(banner1);
		imgs.add(banner2);
		imgs.add(banner3);
		banner.setAdapter(bannerAdapter);// 设置轮播适配器
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.artcle_fragment, container, false);
		adapter = new XListViewAdapter(getActivity());
		progressBar = (ProgressBar) view.findViewById(R.id.p1);
		xListView = (XListView) view.findViewById(R.id.xListView1);
		xListView.setXListViewListener(this);
		xListView.setPullLoadEnable(true);
		xListView.setPullRefreshEnable(true);
		// bannercontent is inflated once in onCreate and added here as a list header above the
		// articles.
		xListView.addHeaderView(bannercontent);
		xListView.setOnItemClickListener(this);
		list = new ArrayList<Artcle>();
		// =============1读取更新时加载===================================================================|
		ExecutorService service = Executors.newSingleThreadExecutor();
		service.execute(new Runnable() {

			@Override
			public void run() {
				List<Artcle> temp = new ArrayList<Artcle>();
				Cursor cursor = dbManager.queryAll(typeid + "");
				// Columns are read by position in the order the network task inserts them: 0 id, 1
				// title, 2 date, 3 image path, 4 comment.
				while (cursor.moveToNext()) {
					Artcle artcle = new Artcle();
					artcle.setId(cursor.getString(0));
					artcle.setTitle(cursor.getString(1));
					artcle.setImgpath(cursor.getString(3));
					artcle.setDate(cursor.getString(2));
					artcle.setComment(cursor.getString(4));
					temp.add(artcle);
				}
				cursor.close();
				if (temp != null) {
					list.addAll(temp);
					Message obtain = Message.obtain();
					obtain.obj = list;
					// Code -9 tells the Handler to show the cached rows even when there are none.
					obtain.what = -9;
					handler.sendMessage(obtain);
				}
			}
		});
		// =============3开启子线程请求==================================================================|
		// Runs after the cache read on the same thread, so the network's page replaces the cached
		// rows instead of being added to.
		if (NetUtils.isConnection(getActivity()) || flag) {
			service.execute(new Runnable() {

				@Override
				public void run() {
					try {
						String json = HttpUtils.httpGet(path);
						if (json != null) {
							list = JsonUtils.parsArtcle(json);
							// Deletes this category's cached rows, then inserts each parsed
							// article with typeid as the sixth value, so the cache holds only the
							// newest first page.
							String sql2 = "delete from  artcle where typeid = ?";
							dbManager.exeSQL(sql2, new Object[] { typeid });
							for (int i = 0; i < list.size(); i++) {
								Artcle artcle = list.get(i);
								String sql="insert into artcle values(?,?,?,?,?,?)";
								dbManager.exeSQL(sql, new Object[]{artcle.getId(),artcle.getTitle(),artcle.getTempdate(),artcle.getImgpath(),artcle.getComment(),typeid});
							}
							Message obtain = Message.obtain();
							obtain.obj = list;
							obtain.what = -1;
							handler.sendMessage(obtain);
						} else {
							Message obtain = Message.obtain();
							obtain.obj = list;
							obtain.what = -3;
							handler.sendMessage(obtain);
						}
					} catch (Exception e) {
						e.printStackTrace();
						// Any exception here ends as -3, and the Handler then shows a toast and
						// calls loaddata.
						handler.sendEmptyMessage(-3);
					}
				}
			});
		} else if(flag == false){
			Toast.makeText(getActivity(), "当前无网络连接", Toast.LENGTH_LONG).show();
			flag = true;
			progressBar.setVisibility(View.INVISIBLE);
		}
		// The banner frame is collapsed to height 0 so other categories show no banner.
		ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
		layoutParams.height = 0;
		layout.setLayoutParams(layoutParams);
		banner.setOnPageChangeListener(this);
		if (typeid == 1) {
			final float scale = getResources().getDisplayMetrics().density;
			// Converts 140 dp to pixels with rounding: at density 2.0 this gives 140 * 2 + 0.5 =
			// 280.5, cast to 280 px.
			layoutParams.height = (int) (140 * scale + 0.5f);
			layout.setLayoutParams(layoutParams);
		}
		return view;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// shutdownNow interrupts the timer thread, which ends its loop in the catch block.
		bannerService.shutdownNow();// 停止轮播的定时线程
	}
	
	/**
	 * Codes: -9 cache loaded, -1 first network page, 1 refresh done, 2 load more done, -3 fetch
	 * failed, 3 refresh failed, -2 banner timer tick. For -3 a toast is shown and loaddata runs
	 * again; for 3 the list stays as it was. For -2 the banner turns to page i % 3.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// =============更新时加载完成===================================|
			if (xListView.getVisibility() == View.GONE) {
				xListView.setVisibility(View.VISIBLE);
			}
			if (msg.what == -1) {
				adapter.setList(list);
				xListView.setAdapter(adapter);
				xListView.setRefreshTime();
				progressBar.setVisibility(View.INVISIBLE);
			}
			// =============点击刷新按钮完成===================================|
			if (msg.what == 1) {
				list.clear();
				list.addAll((List<Artcle>) msg.obj);
				// A successful page-1 reload means the next load-more request asks for page 2.
				pageno = 1;
				xListView.stopLoadMore();
				xListView.stopRefresh();
				xListView.setRefreshTime();
				adapter.notifyDataSetChanged();
			}
			// =============加载更多完成===================================|
			if (msg.what == 2) {
				list.addAll((List<Artcle>) msg.obj);
				xListView.stopLoadMore();
				xListView.stopRefresh();
				xListView.setRefreshTime();
				adapter.notifyDataSetChanged();
			}
			// =============没加载出来===================================|

			if (msg.what == -3) {
				Toast.makeText(getActivity(), "当前网络状况差,正在重新加载", Toast.LENGTH_LONG).show();
				loaddata();
			}
			// =============刷新失败===================================|
			if (msg.what == 3) {
				xListView.stopLoadMore();
				xListView.stopRefresh();
				Toast.makeText(getActivity(), "当前网络状况差", Toast.LENGTH_LONG).show();
			}
			// =============轮播翻页===================================|
			if (msg.what == -2) {
				// For example, i = 5 gives page 2; onPageSelected then moves the highlight to the
				// third point.
				banner.setCurrentItem(i % 3);
			}
			// Attaches the adapter to the cached list; a later -1 from the network task swaps in
			// the fetched list.
			if (msg.what == -9) {
				if (list.size() == 0) {
					xListView.setVisibility(View.GONE);
				}
				adapter.setList(list);
				xListView.setAdapter(adapter);
			}
		}
	};

	@Override
	public void onRefresh() {
		loaddata();
	}
	/**
	 * Starts at 1 to match the first request. loaddata always requests page 1, and its result
	 * sets pageno back to 1.
	 */
	int pageno = 1;

	@Override
	public void onLoadMore() {
		// pageno is raised before the request and lowered again on an exception, so the next
		// attempt asks for the same page: 1 goes to 2, and a failure brings it back to 1. A null
		// body instead sends -3, which reloads page 1 and sets pageno back through message 1.
		pageno++;
		progressBar.setVisibility(View.INVISIBLE);
		// The shared path field is written here and read later by the worker thread.
		path = PathUtils.getArtcleListPath(row, typeid, pageno);
		ExecutorService service = Executors.newSingleThreadExecutor();
		service.execute(new Runnable() {

			@Override
			public void run() {
				try {
					String httpGet = HttpUtils.httpGet(path);
					if (httpGet == null) {
						Message obtain = Message.obtain();
						obtain.obj = list;
						obtain.what = -3;
						handler.sendMessage(obtain);
					} else {
						List<Artcle> list2 = JsonUtils.parsArtcle(httpGet);
						// what=2 appends the page, on the UI thread, to the same list the adapter
						// holds and refreshes the view.
						Message obtain = Message.obtain();
						obtain.obj = list2;
						obtain.what = 2;
						handler.sendMessage(obtain);
					}
				} catch (Exception e) {
					e.printStackTrace();
					pageno--;
					handler.sendEmptyMessage(3);
				}
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(getActivity(), ArtcleDatailActivity.class);
		// Subtracts 2 for the rows ahead of the data, so list position 2 maps to the first
		// article.
		intent.putExtra("id", list.get(position - 2).getId());
		intent.putExtra("typeid", typeid);
		startActivity(intent);
	}

	/**
	 * 定时轮播
	 */
	public void updateBanner() {
		// Each call creates its own executor whose single thread sleeps, raises i and sends -2, in
		// that order.
		bannerService = Executors.newSingleThreadExecutor();
		bannerService.execute(new Runnable() {

			@Override
			public void run() {
				// Ends when onDestroy interrupts the thread, ticking once per 5000 ms.
				while (true) {
					try {
						Thread.sleep(5000);
						i++;
						Message obtain = Message.obtain();
						obtain.what = -2;
						handler.sendMessage(obtain);
					} catch (InterruptedException e) {
						e.printStackTrace();
						break;
					}
				}
			}
		});
	}

	class BannerAdapter extends PagerAdapter {

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Adds and returns the same ImageView object, which is why isViewFromObject can
			// compare by identity.
			container.addView(imgs.get(position));
			return imgs.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes that same view so it can be added again when the page comes back.
			container.removeView(imgs.get(position));
		}

		@Override
		public int getCount() {
			return imgs.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
		// The selected page's point gets point_shape2 and the other two get point_shape; a
		// position above 2 leaves all three unchanged.
		switch (arg0) {
		case 0:
			point1.setBackground(getResources().getDrawable(R.drawable.point_shape2));
			point2.setBackground(getResources().getDrawable(R.drawable.point_shape));
			point3.setBackground(getResources().getDrawable(R.drawable.point_shape));
			break;
		case 1:
			point1.setBackground(getResources().getDrawable(R.drawable.point_shape));
			point2.setBackground(getResources().getDrawable(R.drawable.point_shape2));
			point3.setBackground(getResources().getDrawable(R.drawable.point_shape));
			break;
		case 2:
			point1.setBackground(getResources().getDrawable(R.drawable.point_shape));
			point2.setBackground(getResources().getDrawable(R.drawable.point_shape));
			point3.setBackground(getResources().getDrawable(R.drawable.point_shape2));
			break;
		default:
			break;
		}
	}
	/**
	 * @see 加载数据
	 */
	public void loaddata() {
		// A reload always asks for page 1, whatever pageno is.
		path = PathUtils.getArtcleListPath(row, typeid, 1);
		ExecutorService service = Executors.newSingleThreadExecutor();
		// The progress bar is hidden before the request and stays hidden during the reload.
		progressBar.setVisibility(View.INVISIBLE);
		service.execute(new Runnable() {
			@Override
			public void run() {
				String httpGet = null;
				try {
					try {
						httpGet = HttpUtils.httpGet(path);
					} catch (ConnectTimeoutException e) {
						handler.post(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(getActivity(), "tusi", Toast.LENGTH_LONG).show();
							}
						});
					}
					// A failed reload sends 3, not -3, so it does not start another reload.
					if (httpGet == null) {
						Message obtain = Message.obtain();
						obtain.obj = list;
						obtain.what = 3;
						handler.sendMessage(obtain);
					} else {
						List<Artcle> list2 = JsonUtils.parsArtcle(httpGet);
						// what=1 clears and refills the list in place, on the UI thread, so the
						// adapter's reference stays valid.
						Message obtain = Message.obtain();
						obtain.obj = list2;
						obtain.what = 1;
						handler.sendMessage(obtain);
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Parse errors or other exceptions also end as message 3, so the list keeps
					// its current rows.
					handler.sendEmptyMessage(3);
				}
			}
		});
	}

}
