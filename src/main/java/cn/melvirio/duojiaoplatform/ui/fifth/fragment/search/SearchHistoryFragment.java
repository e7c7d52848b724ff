/*
 * Shows the search helper page: a grid of saved search history and a grid of hot search terms
 * fetched from the server. History is kept in SharedPreferences as one '#'-joined string;
 * getHistory() splits it into textList and save() joins textList back. Hot terms are kept in the
 * static hotList, so they are requested only while it is still null. Tapping an item in either
 * grid puts the term into the hosting SearchGoodsListActivity's search box and runs its search.
 */
package cn.melvirio.duojiaoplatform.ui.fifth.fragment.search;

import an.melvirio.appoaframework.fragment.BaseFragment;
import an.melvirio.appoaframework.utils.MD5;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.adapter.shopping.SearchHistoryAdapter;
import cn.melvirio.duojiaoplatform.net.API;
import cn.melvirio.duojiaoplatform.net.ZmNetUtils;
import cn.melvirio.duojiaoplatform.net.ZmStringRequest;
import cn.melvirio.duojiaoplatform.ui.fifth.activity.SearchGoodsListActivity;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchHistoryFragment extends BaseFragment implements OnClickListener {

	private SharedPreferences sp;
	private GridView gv_searchhistorylist;
	private GridView gv_hotsearch;
	private final String key = "search_history";



	@Override
	public View onCreateThisFragment(LayoutInflater inflater, ViewGroup container) {
		// sp is assigned only here. getHistory, save and onClick all read it, so they depend on
		// this having run first.
		sp = context.getSharedPreferences("search_goods_info_s", Context.MODE_PRIVATE);
		return View.inflate(context, R.layout.fragment_searchhelper, null);
	}

	@Override
	public void initViews(View view) {
		view.findViewById(R.id.tv_clearsearchhistory).setOnClickListener(this);
		gv_hotsearch=(GridView) view.findViewById(R.id.gv_hotsearch);
		gv_searchhistorylist=(GridView) view.findViewById(R.id.gv_searchhistorylist);
	}

	@Override
	public void initData() {
		getHistory();
		if(hotList==null){
			getHotSearch();
		}else{
			initHotGrid();
		}
	}
	private void getHotSearch(){
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", MD5.GetMD5Code("Goods_ByHotSearch"));
		map.put("user_id", API.getUserId());
		ShowDialog("");
		ZmNetUtils.request(new ZmStringRequest("http://api.shopping-platform.example/shopService.asmx/Goods_ByHotSearch", map,
				new Listener<String>() {
					@Override
					public void onResponse(String response) {
						dismissDialog();
						Log.e("TAG", "热门："+response);
						try {
							// The list is created before the code check, so a non-200 answer
							// leaves an empty, non-null list and no refetch. A network error
							// leaves hotList null, so the next initData retries.
							hotList = new ArrayList<String>();
							JSONObject json = new JSONObject(response);
							if(json.getInt("code")==200){
								JSONArray dataArr = json.getJSONArray("data");
								for(int i = 0;i<dataArr.length();i++){
									JSONObject storeObj = dataArr.getJSONObject(i);
									String title = storeObj.optString("title");
									hotList.add(title);
								}
							}
							initHotGrid();
						} catch (JSONException e) {
							e.printStackTrace();
						} 
					}
				}, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						dismissDialog();
						try{
							String err = new String(error.networkResponse.data);
							Log.e("TAG", err);
						}catch (Exception e) {
						}
					}
				}));
	}
	/**
	 * Static, so the fetched terms outlive this fragment instance and are reused by later ones.
	 */
	public static List<String> hotList;
	protected void initHotGrid() {
		gv_hotsearch.setAdapter(new SearchHistoryAdapter(context, hotList));
		gv_hotsearch.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The cast requires the hosting activity to be a SearchGoodsListActivity; any
				// other host throws ClassCastException on tap.
				SearchGoodsListActivity sgAct = ((SearchGoodsListActivity)context);
				sgAct.et_search.setText(hotList.get(position));
				sgAct.getSearch();
			}
		});
	}
	public List<String> textList = new ArrayList<String>();
	private void getHistory() {
		String searchhistory = sp.getString(key, "");
		textList.clear();
		// With no saved history no adapter is set, so the grid keeps whatever it showed before.
		if(!TextUtils.isEmpty(searchhistory)){
			// split drops trailing empty strings, and a term that itself contains '#' comes back
			// as two entries.
			String [] searchArr = searchhistory.split("#");
			for(int i = 0;i<searchArr.length;i++){
				textList.add(searchArr[i]);
			}
			gv_searchhistorylist.setAdapter(new SearchHistoryAdapter(context, textList));
			gv_searchhistorylist.setOnItemClickListener(new OnItemClickListener() {
	
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {
					SearchGoodsListActivity sgAct = ((SearchGoodsListActivity)context);
					sgAct.et_search.setText(textList.get(position));
					sgAct.getSearch();
				}
			});
		}
	}
	/**
	 * Joins textList with '#', for example ["a","b"] becomes "a#b". The separator is skipped while
	 * the builder is still empty, so a leading empty entry merges with the next one.
	 */
	public void save(){
		StringBuilder sb = new StringBuilder();
		for(int i = 0;i<textList.size();i++){
			if(sb.length()!=0){
				sb.append("#");
			}
			sb.append(textList.get(i));
		}
		// commit writes synchronously, so the stored history is up to date when save returns.
		sp.edit().putString(key, sb.toString()).commit();  
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_clearsearchhistory:
			// Empties the stored string, the in-memory list and the grid adapter, so the grid
			// clears at once and getHistory later finds nothing.
			sp.edit().putString(key, "").commit();
			if(textList!=null){
				textList.clear();
			}
			gv_searchhistorylist.setAdapter(null);
			break;
		}
	}
}
