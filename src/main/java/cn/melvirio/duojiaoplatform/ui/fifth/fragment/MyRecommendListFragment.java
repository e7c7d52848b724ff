/*
 * Shows the user's own reviews as a paged pull-to-refresh list by giving RefreshListViewFragment
 * its adapter, the My_Evaluate URL, paging params and a parser. Rows are drawn with no visible
 * divider, and tapping a row does nothing.
 */
package cn.melvirio.duojiaoplatform.ui.fifth.fragment;

import an.melvirio.appoaframework.utils.MD5;
import an.melvirio.appoaframework.utils.MyUtils;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.adapter.MyRecommendListAdapter;
import cn.melvirio.duojiaoplatform.adapter.ZmAdapter;
import cn.melvirio.duojiaoplatform.bean.MyRecommendList;
import cn.melvirio.duojiaoplatform.net.API;
import cn.melvirio.duojiaoplatform.ui.RefreshListViewFragment;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyRecommendListFragment extends RefreshListViewFragment<MyRecommendList.DataBean>
{
	
	@Override
	public ZmAdapter<MyRecommendList.DataBean> setAdapter()
	{
		return new MyRecommendListAdapter(getActivity(), dataList);
	}
	
	@Override
	protected void initListener()
	{
		// A transparent divider with a height of dip2px(0), that is 0 px, removes the gaps between
		// rows; both are set before the base class's own listener setup runs.
		getListView().setDivider(new ColorDrawable(getActivity().getResources().getColor(R.color.colorTransparent)));  
		int height = MyUtils.dip2px(getActivity(), 0);  
		getListView().setDividerHeight(height);  
		super.initListener();
	}
	
	@Override
	public View setEmptyView()
	{
		// Returns null, so this screen supplies no custom empty view.
		return null;
	}

	@Override
	public boolean setRefreshMode()
	{
		return true;
	}

	@Override
	public CharSequence setNoDataMsg()
	{
		return "暂无任何评价";
	}

	@Override
	public CharSequence setAllDataMsg()
	{
		return "已加载全部评价";
	}
	
	@Override
	public String setUrl()
	{
		return "http://api.shopmall.example/shopService.asmx/My_Evaluate";
	}
	
	@Override
	public Map<String, String> setParams()
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", MD5.GetMD5Code("My_Evaluate"));
		params.put("user_id", API.getUserId());
		// pageindex is kept by the base class, and each page asks for 10 reviews.
		params.put("page_index", pageindex + "");
    	params.put("page_size", "10");
    	return params;
	}
	
	@Override
	public List<MyRecommendList.DataBean> filterResponse(String response)
	{
		MyRecommendList recommendList = JSON.parseObject(response, MyRecommendList.class);
		// A non-200 code, missing data or an empty page all give null.
		if (recommendList.code == 200 && recommendList.data != null && recommendList.data.size() > 0)
		{
			return recommendList.data;
		}
		return null;
	}
	
	/**
	 * Taps on review rows are deliberately left without any action.
	 */
	@Override
	public void onItemClick(PullToRefreshListView refreshView, AdapterView<?> parent, View view, int position, long id)
	{
	}
}
