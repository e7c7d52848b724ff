/*
 * Lets the user type a place keyword, runs a Baidu suggestion search limited to the city passed in
 * by the caller, and lists the suggestions. Tapping a suggestion that has coordinates returns its
 * city, address, latitude and longitude to the caller through setResult and closes the screen. The
 * search button calls searchSuggestList, which clears the list and shows a progress dialog. The
 * SDK then calls onGetSuggestionResult, which dismisses the dialog and either toasts an error or
 * hands the list to onGetSuggestion for display. The SuggestionSearch object is created in
 * initViews and destroyed in onDestroy.
 */
package cn.melvirio.duojiaoplatform.ui.fourth.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.adapter.ZmAdapter;
import cn.melvirio.duojiaoplatform.adapter.ZmHolder;
import cn.melvirio.duojiaoplatform.ui.DuoJiaoActivity;
import cn.melvirio.duojiaoplatform.utils.AtyUtils;
import cn.melvirio.duojiaoplatform.utils.BMapUtils;
import cn.melvirio.duojiaoplatform.widget.TopBottomListView;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;

import java.util.ArrayList;
import java.util.List;

public class SearchSuggestAddressActivity extends DuoJiaoActivity implements
		OnGetSuggestionResultListener, AdapterView.OnItemClickListener {

	/**
	 * Created in initViews only if still null, with this activity registered as its result
	 * listener, and released in onDestroy.
	 */
	protected SuggestionSearch mSuggestionSearch = null;

	private EditText et_poi_address_search;
	private TopBottomListView lv_poi_address;

	/**
	 * Backing list for the adapter. onGetSuggestion replaces it with the list from the SDK result,
	 * so after a search it is that list, not the one built in initViews.
	 */
	private List<SuggestionResult.SuggestionInfo> suggestList;
	private SearchSuggestAddressAdapter adapter;

	private String key;
	private String city;

	@Override
	public void initContent() {
		// Scopes the suggestion search to the caller's "city" extra, which is null when the caller
		// passes none.
		city = getIntent().getStringExtra("city");
		setContent(R.layout.activity_search_poi_address);
	}

	@Override
	public void initViews() {
		et_poi_address_search = (EditText) findViewById(R.id.et_poi_address_search);
		findViewById(R.id.tv_poi_address_search).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// An empty field only shows a hint toast and sends no request.
				if (AtyUtils.isTextEmpty(et_poi_address_search)) {
					AtyUtils.showShort(mActivity, "请输入地点关键词", false);
				} else {
					searchSuggestList(AtyUtils.getText(et_poi_address_search));
				}
			}
		});

		lv_poi_address = (TopBottomListView) findViewById(R.id.lv_poi_address);
		suggestList = new ArrayList<>();
		adapter = new SearchSuggestAddressAdapter(mActivity, suggestList);
		lv_poi_address.setAdapter(adapter);
		lv_poi_address.setOnItemClickListener(this);

		if (mSuggestionSearch == null) {
			mSuggestionSearch = SuggestionSearch.newInstance();
		}
		mSuggestionSearch.setOnGetSuggestionResultListener(this);
	}

	@Override
	public void initData() {

	}

	// 关键词搜索
	private void searchSuggestList(String key) {
		this.key = key;
		// Old results are cleared before the request so they vanish while the dialog shows; new
		// results arrive asynchronously in onGetSuggestionResult.
		suggestList.clear();
		adapter.setList(suggestList);
		ShowDialog("正在搜索，请稍后...");
		mSuggestionSearch.requestSuggestion((new SuggestionSearchOption())
				.city(city).keyword(key));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A suggestion without a point cannot be returned, because the caller needs latitude and
		// longitude, so the user is asked to pick another.
		if (suggestList.get(position) != null) {
			SuggestionResult.SuggestionInfo suggest = suggestList.get(position);
			if (suggest.pt == null) {
				AtyUtils.showShort(mActivity, "未检测到该地址经纬度，请选择其他地址", true);
			} else {
				Intent intent = new Intent();
				// The suggestion's own city replaces the search city when present, so the caller
				// gets the city the place lies in.
				if (!TextUtils.isEmpty(suggest.city)) {
					city = suggest.city;
				}
				intent.putExtra("city", city);
				intent.putExtra("address", suggest.key);
				intent.putExtra("latitude", suggest.pt.latitude);
				intent.putExtra("longitude", suggest.pt.longitude);
				setResult(RESULT_OK, intent);
				finish();
			}
		}
	}

	@Override
	public void onGetSuggestionResult(SuggestionResult result) {
		dismissDialog();
		// A null result, an SDK error and an empty list all end here; the list stays as
		// searchSuggestList left it, cleared.
		if (result == null
				|| result.error != SearchResult.ERRORNO.NO_ERROR
				|| result.getAllSuggestions() == null
				|| result.getAllSuggestions().size() <= 0) {
			// A toast appears only when BMapUtils returns a non-empty message for this result.
			String err = BMapUtils.getSearchErrorMsg(result);
			if (!TextUtils.isEmpty(err)) {
				Toast.makeText(this, err, Toast.LENGTH_SHORT).show();
			}
			return;
		}
		List<SuggestionResult.SuggestionInfo> suggestionList = result.getAllSuggestions();
		onGetSuggestion(suggestionList);
	}

	public void onGetSuggestion(List<SuggestionResult.SuggestionInfo> suggestionList) {
		suggestList = suggestionList;
		adapter.setList(suggestList);
	}

	public class SearchSuggestAddressAdapter extends
			ZmAdapter<SuggestionResult.SuggestionInfo> {

		public SearchSuggestAddressAdapter(Context mContext,
				List<SuggestionResult.SuggestionInfo> itemList) {
			super(mContext, itemList);
		}

		@Override
		public int setLayout() {
			return R.layout.item_search_poi_address;
		}

		@Override
		public void init(ZmHolder holder, SuggestionResult.SuggestionInfo info, int position) {
			TextView tv_search_name = (TextView) holder.getView(R.id.tv_search_name);
			TextView tv_search_address = (TextView) holder.getView(R.id.tv_search_address);
			if (info != null) {
				tv_search_name.setText(info.key);
				// City and district are joined without a separator and shown as the hint text.
				tv_search_address.setHint(info.city + info.district);
			}
		}

		@Override
		public void setList(List<SuggestionResult.SuggestionInfo> itemList) {
			super.setList(itemList);
			// Refreshes the list view as soon as the base class holds the new list.
			notifyDataSetChanged();
		}
	}

	@Override
	protected void onDestroy() {
		if (mSuggestionSearch != null) {
			mSuggestionSearch.destroy();
		}
		mSuggestionSearch = null;
		super.onDestroy();
	}
}
