/*
 * Shows a city picker that loads area records from the server, removes duplicate city names,
 * groups the cities by the first pinyin letter and returns the tapped city to the caller. The
 * network callback builds SourceDateList, and that list then drives the adapter, the side bar
 * letters, the item click and the SectionIndexer methods. The section methods read SourceDateList,
 * so they only work once the first non-empty response has arrived. A scroll listener keeps a
 * header showing the current letter pinned at the top, and pushes it up as the next letter group
 * arrives.
 */
package com.renrirex.carsharing.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.renrirex.carsharing.R;
import com.renrirex.carsharing.service.AppService;
import com.telnerex.module_base.adapter.SortGroupMemberAdapter;
import com.telnerex.module_base.base.MyBaseActivity;
import com.telnerex.module_base.entity.AllCityBean;
import com.telnerex.module_base.entity.GroupMemberBean;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.CharacterParser;
import com.telnerex.module_base.utils.PinyinComparator;
import com.telnerex.module_base.utils.SideBar;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.mylibrary.net.core.RxHelper;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;
import com.telnerex.mylibrary.util.ToastUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChooseCityActivity extends MyBaseActivity implements SectionIndexer {

	/**
	 * Sorted city entries; each index matches a ListView row, and the list stays null until a
	 * non-empty response is handled.
	 */
	private List<GroupMemberBean> SourceDateList;

	/**
	 * 右侧的导航条
	 */
	private SideBar sideBar;
	private TextView dialog;
	private SortGroupMemberAdapter adapter;
	// 根据拼音来排列ListView里面的数据类
	private PinyinComparator pinyinComparator;

	private ListView sortListView;

	private LinearLayout backimg;
	private LinearLayout titleLayout;
	private TextView title;
	/**
	 * Starts at -1 so the first onScroll call always differs from it and sets the header title.
	 */
	private int lastFirstVisibleItem = -1;

	private CharacterParser characterParser;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choosecity_activity);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		initViews();

	}

	private ArrayList<String> cityList;

	private void initViews() {
		// 实例化汉字转拼音类
		titleLayout = (LinearLayout) findViewById(R.id.title_layout);
		title = (TextView) findViewById(R.id.title_layout_catalog);
		backimg = (LinearLayout) this.findViewById(R.id.activity_city_back);
		backimg.setOnClickListener(new View.OnClickListener() {

			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
				finish();
			}
		});
		characterParser = CharacterParser.getInstance();

		pinyinComparator = new PinyinComparator();

		sideBar = (SideBar) findViewById(R.id.sidrbar);
		dialog = (TextView) findViewById(R.id.dialog);
		sideBar.setTextView(dialog);


		// 设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				try {
					// Before data loads the adapter is null, so touching a letter leaves position
					// at -1 and nothing scrolls; any exception is printed and swallowed.
					int position = -1;
					if (adapter != null)
						position = adapter.getPositionForSection(s.charAt(0));
					if (position != -1) {
						sortListView.setSelection(position);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		sortListView = (ListView) findViewById(R.id.country_lvcountry);
		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

		    @Override
		    @SensorsDataInstrumented
		    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
		        // Row positions index SourceDateList directly, because the adapter was built from
		        // that same list; the name goes back to the caller under "city" with RESULT_OK.
		        String city = SourceDateList.get(position).getName();
				Intent intent = getIntent();
				intent.putExtra("city",city);
				setResult(RESULT_OK,intent);
				finish();

		        finish();
		    }
		});


		Map<String, Object> arg = new HashMap<>();
		arg.put("updatedTime","");//同步时间
		ApiUtils.getOlderApiRequest().create(AppService.class).getAreaCodeList(Tools.getGlobalHeaders(this),  arg)
				.compose(RxHelper.<List<AllCityBean>>handleResultDataList())
				.subscribe(new RxSubscribe<List<AllCityBean>>() {
					@Override
					protected void _onNext(List<AllCityBean> strings) {
						// On a null or empty response no adapter is set, so the list stays blank
						// and the side bar keeps its previous letters.
						if (strings == null || strings.size() == 0) {
							return;
						}
						String[] cityIds = new String[strings.size()];
						// Keying the map by city name drops duplicates, so records "B", "A", "B"
						// give the keys {A, B}.
						HashMap<String, String> map = new HashMap<String, String>();
						for (int i = 0; i < strings.size(); i++) {
							cityIds[i] = strings.get(i).getCity();
							map.put(cityIds[i], cityIds[i]);
						}
						cityList = new ArrayList<String>();
						Object[] citys = map.keySet().toArray();
						Arrays.sort(citys); // 按key的升序排列
						// Walks the sorted keys backwards, so {A, B} becomes cityList [B, A]; the
						// pinyin sort below sets the final order.
						for (int i = citys.length - 1; i >= 0; i--) {
							Object value = map.get(citys[i]); // 根据key获取value的值
							cityList.add(String.valueOf(value));
						}
						// 根据a-z进行排序源数据
						SourceDateList = filledData(cityList);
						Collections.sort(SourceDateList, pinyinComparator);
						adapter = new SortGroupMemberAdapter(ChooseCityActivity.this, SourceDateList);
						sortListView.setAdapter(adapter);
						sortListView.setOnScrollListener(new AbsListView.OnScrollListener() {
							public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
								int section = getSectionForPosition(firstVisibleItem);
								// Position where the next row's letter group starts, or -1 on the
								// last row; it equals firstVisibleItem + 1 only when the top row
								// is the last one in its group.
								int nextSecPosition = firstVisibleItem + 1 < SourceDateList.size()
										? getPositionForSection(getSectionForPosition(firstVisibleItem + 1)) : -1;
								// Each time the top row changes, the header margin is reset and
								// its text shows the letter of the top row's group.
								if (firstVisibleItem != lastFirstVisibleItem) {
									ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) titleLayout.getLayoutParams();
									params.topMargin = 0;
									titleLayout.setLayoutParams(params);
									title.setText(SourceDateList.get(getPositionForSection(section)).getSortLetters());
								}
								// The top row ends a group, so the header is pushed up by however
								// far that row's bottom edge sits inside the header's height.
								if (nextSecPosition == firstVisibleItem + 1) {
									View childView = view.getChildAt(0);
									if (childView != null) {
										int titleHeight = titleLayout.getHeight();
										int bottom = childView.getBottom();
										ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) titleLayout.getLayoutParams();
										if (bottom < titleHeight) {
											// For example, a header 40 px tall and a child bottom
											// at 25 px give topMargin -15, which slides the header
											// partly off screen.
											float pushedDistance = bottom - titleHeight;
											params.topMargin = (int) pushedDistance;
											titleLayout.setLayoutParams(params);
										} else {
											if (params.topMargin != 0) {
												params.topMargin = 0;
												titleLayout.setLayoutParams(params);
											}
										}
									}
								}
								lastFirstVisibleItem = firstVisibleItem;
							}

							public void onScrollStateChanged(AbsListView view, int scrollState) {
							}
						});
					}

					@Override
					protected void _onError(int code, String errorMsg) {
						ToastUtil.showToast(errorMsg);
					}
				});

	}

	@Override
	public int getSectionForPosition(int position) {
		// Returns the character code of the row's sort letter, so "B" gives section 66, the value
		// getPositionForSection compares against.
		return SourceDateList.get(position).getSortLetters().charAt(0);
	}

	@Override
	public int getPositionForSection(int sectionIndex) {
		// Linear scan for the first row whose upper-cased letter equals the section code; because
		// the list is sorted, that row starts the group, and -1 means the letter is absent.
		for (int i = 0; i < SourceDateList.size(); i++) {
			String sortStr = SourceDateList.get(i).getSortLetters();
			if (sortStr.toUpperCase().charAt(0) == sectionIndex) {
				return i;
			}
		}
		return -1;
	}

	private List<GroupMemberBean> filledData(ArrayList<String> cityList) {
		List<GroupMemberBean> mSortList = new ArrayList<GroupMemberBean>();
		Map<String,String> map = new HashMap<String,String>();

		for (int i = 0; i < cityList.size(); i++) {
			GroupMemberBean sortModel = new GroupMemberBean();
			sortModel.setName(cityList.get(i));
			// 汉字转换成拼音
			String pinyin = characterParser.getSelling(cityList.get(i));
			// The first pinyin letter, upper-cased, becomes the group key; for example a name
			// whose pinyin begins with "b" goes under "B".
			String sortString = pinyin.substring(0, 1).toUpperCase();
			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				sortModel.setSortLetters(sortString.toUpperCase());
				map.put(sortString.toUpperCase(),sortString.toUpperCase());
			} else {
				// Names not starting with A–Z go under "#", and "#" is never added to the map, so
				// the side bar shows no "#" entry.
				sortModel.setSortLetters("#");
			}
			mSortList.add(sortModel);
		}
		// 对Map中的key进行排序，可以改sort的比较器来重写按key或者value排序
		List<Map.Entry<String, String>> lists = new ArrayList<Map.Entry<String, String>>(map.entrySet());
		// Sorts the distinct letters alphabetically by value, so the side bar lists them in A–Z
		// order.
		Collections.sort(lists, new Comparator<Map.Entry<String, String>>() {
			@Override
			public int compare(Map.Entry<String, String> o1, Map.Entry<String, String> o2) {
				return o1.getValue().compareTo(o2.getValue());
			}
		});
		String[] letters = new String[lists.size()];
		for (int i =0 ;i<lists.size();i++){
			letters[i] = lists.get(i).getKey();
		}
		sideBar.setBarData(letters);
		return mSortList;
	}

	@Override
	public Object[] getSections() {
		return null;
	}

}
