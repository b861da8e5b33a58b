/*
 * Shows a grid of games for one category picked in a spinner and opens a detail screen when a game
 * is tapped. Each load runs on one background thread: it fetches a page through HttpUtils, parses
 * it with JsonUtils.parseGameList into the shared list field, then sends -1 to the handler, which
 * gives that list to the adapter. typeid and pageIndex are shared between the UI callbacks and
 * these workers, and pull gestures on the grid reach onRefresh and onLoadMore.
 */
package com.zenvabex.dmgame.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;

import com.zenvabex.dmgame.GamedetailActivity;
import com.zenvabex.dmgame.R;
import com.zenvabex.dmgame.adapter.GameListViewAdapter;
import com.zenvabex.dmgame.entity.GameL;
import com.zenvabex.dmgame.utils.HttpUtils;
import com.zenvabex.dmgame.utils.JsonUtils;
import com.zenvabex.dmgame.utils.PathUtils;
import com.zenvabex.dmgame.xlistview.XGridView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class GameFragment extends Fragment implements XGridView.IXListViewListener{
	private XGridView gridView=null;
	/**
	 * Replaced as a whole by each finished load; item clicks index into it by grid position.
	 */
	private List<GameL> list;
	private Spinner spinner;
	private ProgressBar progressBar1;
	private GameListViewAdapter gameAdapter;
	/**
	 * Category id sent with every request and to the detail screen; 179 until the spinner picks
	 * another.
	 */
	private int typeid;
	private List<String> data;
	private ArrayAdapter<String> adapter;
	LinearLayout head;
	LinearLayout food;
	/**
	 * Created with no explicit Looper, so messages are handled on the thread that built the
	 * fragment. The workers send -1 after a successful parse and -2 when a load fails.
	 */
	private Handler handler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			// On -1 the newest list is rebound, the pull header closes with a new timestamp, and
			// the progress bar is hidden.
			if(msg.what==-1){
				gameAdapter.setList(list);
				gridView.setAdapter(gameAdapter);
				gridView.stopRefresh();
				gridView.setRefreshTime();
				progressBar1.setVisibility(View.INVISIBLE);
			}
			// A failed load keeps the previous list on screen and only ends the waiting state.
			if(msg.what==-2){
				gridView.stopRefresh();
				progressBar1.setVisibility(View.INVISIBLE);
			}
		};
	};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Label order must match the switch in onItemSelected, so inserting or moving a label
		// shifts every later category id.
		data=new ArrayList<String>();
		data.add("游戏总分类");
		data.add("动作(ACT)");
		data.add("射击(FPS)");
		data.add("角色扮演(RPG)");
		data.add("养成(GAL)");
		data.add("益智(PUZ)");
		data.add("即时战略(RTS)");
		data.add("策略(SLG)");
		data.add("体育(SPG)");
		data.add("模拟经营(SIM)");
		data.add("赛车(RAC)");
		data.add("冒险(AVG)");
		data.add("动作角色(ARPG)");
		super.onCreate(savedInstanceState);
		gameAdapter=new GameListViewAdapter(getActivity());
		// Id of the first spinner entry, loaded as soon as the fragment is created.
		typeid=179;
		loadData(typeid);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment returns this view and the container adds it.
		View layout=inflater.inflate(R.layout.game_fragment_layout, container,false);
		gridView=(XGridView)layout.findViewById(R.id.gw1);
		gridView.setPullRefreshEnable(true);
		gridView.setPullLoadEnable(true);
		gridView.setXListViewListener(this);
		head=(LinearLayout)layout.findViewById(R.id.head);
		// The grid supplies its own header and footer views, which go into the layout's head and
		// food containers.
		head.addView(gridView.getView());
		food=(LinearLayout)layout.findViewById(R.id.food);
		food.addView(gridView.foodView());
		spinner=(Spinner)layout.findViewById(R.id.spinner1);
		
		adapter=new ArrayAdapter<String>(getActivity(),android.R.layout.simple_spinner_item,data);
		spinner.setAdapter(adapter);
		progressBar1=(ProgressBar)layout.findViewById(R.id.progressBar1);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent=new Intent(getActivity(),GamedetailActivity.class);
				intent.putExtra("id", list.get(position).getId());
				intent.putExtra("typeid", typeid);
				startActivity(intent);
			}
		});
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> view, View arg1, int position,
					long arg3) {
				// Stays visible until the handler gets -1 or -2 from the load started below.
				progressBar1.setVisibility(View.VISIBLE);
				// Positions 1 to 12 map to 180 plus the position, so position 3 gives 183;
				// position 0 maps to 179 and any other position keeps the current id.
				switch (position) {
				case 0:
					typeid=179;
					break;
				case 1:
					typeid=181;
					break;
				case 2:
					typeid=182;
					break;
				case 3:
					typeid=183;
					break;
				case 4:
					typeid=184;
					break;
				case 5:
					typeid=185;
					break;
				case 6:
					typeid=186;
					break;
				case 7:
					typeid=187;
					break;
				case 8:
					typeid=188;	
					break;
				case 9:
					typeid=189;
					break;
				case 10:
					typeid=190;
					break;
				case 11:
					typeid=191;
					break;
				case 12:
					typeid=192;
					break;

				default:
					break;
				}
				loadData(typeid);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
		});
		
		return layout;
	}
	/**
	 * Always fetches page 1 with 27 items, which matches the 27 entries parseGameList reads. All
	 * loads run in turn on one executor, so the last one asked for sets list.
	 */
	private ExecutorService es=Executors.newSingleThreadExecutor();
	public void loadData(final int id){
		es.execute(new Runnable() {
			@Override
			public void run() {
				try {
					// Asks for 27 items of category id, page 1.
					String json=HttpUtils.httpGet(PathUtils.getGameListPath(27, id, 1));
					System.out.println(json);
					// the JSON payload follows the last '>' in the response
					String []str=json.split(">");
					// For a response like a>b>{...} split gives three pieces and index 2 holds the
					// JSON; with no '>' the whole text is used.
					list=JsonUtils.parseGameList(str[str.length-1]);
					pageIndex=2;
					Log.i("game1", list.toString());
					Message msg=Message.obtain();
					msg.what=-1;
					handler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
					// An exception from the request or its text handling is reported as -2 so the
					// refresh header and progress bar still close.
					handler.sendEmptyMessage(-2);
				}
			}
		});
	}
	@Override
	public void onPause() {
		super.onPause();
	}
	@Override
	public void onRefresh() {
		// Pulling down reloads page 1 of the current category, which also sets pageIndex back to
		// 2.
		loadData(typeid);
	}
	@Override
	public void onLoadMore() {
		loadMoreData(typeid);
	}
	/**
	 * Starts at 2 because loadData already fetched page 1, and each loadData of a category or a
	 * refresh sets it back to 2.
	 */
	int pageIndex=2;
	public void loadMoreData(final int id){
		es.execute(new Runnable() {
			@Override
			public void run() {
				try {
					// Post-increment sends the current page and then advances, so a first call
					// asks for page 2 and leaves pageIndex at 3.
					String json=HttpUtils.httpGet(PathUtils.getGameListPath(27, id, pageIndex++));
					System.out.println(json);
					String []str=json.split(">");
					list=JsonUtils.parseGameList(str[str.length-1]);
					Log.i("game1", list.toString());
					Message msg=Message.obtain();
					msg.what=-1;
					handler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
					// Undoes the advance so the next pull-up asks for the same page again.
					pageIndex--;
					handler.sendEmptyMessage(-2);
				}
			}
		});
	}
}
