/*
 * Lists the user's goods comments page by page. RefreshListViewFragment does the fetching and
 * paging, and this class supplies the endpoint, the parameters, the parser and the adapter. It
 * also removes the visible gap between rows, and tapping an item does nothing.
 */
package cn.melvirio.duojiaoplatform.ui.sixth.fragment;

import an.melvirio.appoaframework.utils.MD5;
import an.melvirio.appoaframework.utils.MyUtils;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.adapter.SixthGoodsCommentsListAdapter;
import cn.melvirio.duojiaoplatform.adapter.ZmAdapter;
import cn.melvirio.duojiaoplatform.bean.SixthGoodsCommentsList;
import cn.melvirio.duojiaoplatform.net.API;
import cn.melvirio.duojiaoplatform.ui.RefreshListViewFragment;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SixthGoodsCommentsListFragment extends RefreshListViewFragment<SixthGoodsCommentsList.DataBean> {

	@Override
	public ZmAdapter<SixthGoodsCommentsList.DataBean> setAdapter() {
		return new SixthGoodsCommentsListAdapter(getActivity(), dataList);
	}

	@Override
	protected void initListener() {
		// The divider is set before super.initListener, and dip2px of 0 gives 0 px, so rows touch.
		getListView().setDivider(new ColorDrawable(getActivity().getResources().getColor(R.color.colorTransparent)));
		int dividerHeight = MyUtils.dip2px(getActivity(), 0.0f);
		getListView().setDividerHeight(dividerHeight);
		super.initListener();
	}

	@Override
	public View setEmptyView() {
		return null;
	}

	@Override
	public boolean setRefreshMode() {
		return true;
	}

	@Override
	public CharSequence setNoDataMsg() {
		return "暂无任何评论";
	}

	@Override
	public CharSequence setAllDataMsg() {
		return "已加载全部评论";
	}

	@Override
	public String setUrl() {
		return "http://api.mall.example/shopService.asmx/sh_Evalute_List";
	}

	@Override
	public Map<String, String> setParams() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", MD5.GetMD5Code("sh_Evalute_List"));
		params.put("user_id", API.getUserId());
		// pageindex comes from the base class, and each page asks for 10 comments.
		params.put("page_index", pageindex + "");
		params.put("page_size", "10");
		return params;
	}

	@Override
	public List<SixthGoodsCommentsList.DataBean> filterResponse(String response) {
		SixthGoodsCommentsList data = JSON.parseObject(response, SixthGoodsCommentsList.class);
		// An error code and an empty page both give null.
		if (data.code == 200 && data.data != null && data.data.size() > 0) {
			return data.data;
		}
		return null;
	}

	@Override
	public void onItemClick(PullToRefreshListView refreshView, AdapterView<?> parent, View view, int position, long id) {
	}

}
