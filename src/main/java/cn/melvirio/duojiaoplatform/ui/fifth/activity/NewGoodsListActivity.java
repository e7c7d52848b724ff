/*
 * Shows a pull-to-refresh grid of the newest goods, fetched page by page. A pull-down resets
 * pageIndex to 1 and a pull-up advances it; either way initData calls getNewGoodsList, which posts
 * the request for that page. On a reply it appends the parsed GoodsIn items to goodsList.
 * goodsList is shared with the grid adapter, which initGoodsList creates on first use and later
 * hands the list again and refreshes.
 */
package cn.melvirio.duojiaoplatform.ui.fifth.activity;

import an.melvirio.appoaframework.utils.MD5;
import an.melvirio.appoaframework.utils.MyUtils;

import android.util.Log;
import android.widget.GridView;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.adapter.shopping.GridGoodsAdapter;
import cn.melvirio.duojiaoplatform.bean.GoodsIn;
import cn.melvirio.duojiaoplatform.net.API;
import cn.melvirio.duojiaoplatform.net.ZmNetUtils;
import cn.melvirio.duojiaoplatform.net.ZmStringRequest;
import cn.melvirio.duojiaoplatform.ui.DuoJiaoActivity;
import cn.melvirio.duojiaoplatform.utils.SpUtils;
import cn.melvirio.duojiaoplatform.widget.WRefreshGridView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewGoodsListActivity extends DuoJiaoActivity {

    GridGoodsAdapter adapter;
    private WRefreshGridView wrlv_goodslis;
    /**
     * Next page to request, counted from 1; page 1 means the list is rebuilt from empty.
     */
    private int pageIndex = 1;
    private List<GoodsIn> goodsList = new ArrayList<GoodsIn>();//下载列表数据
    @Override
    public void initContent() {
        setContent(R.layout.acitivity_comengrid);
    }

    @Override
    public void initViews() {
        ((TextView)findViewById(R.id.tv_title)).setText("最新商品");
        wrlv_goodslis = (WRefreshGridView) findViewById(R.id.wrgv_goodslis);
        // BOTH allows pull-down refresh and pull-up load-more; a failed first page narrows this to
        // pull-down only.
        wrlv_goodslis.setMode(PullToRefreshBase.Mode.BOTH);
        wrlv_goodslis.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
            @Override
            public void onRefresh(PullToRefreshBase<GridView> refreshView) {
                // isHeaderShown tells a pull-down from a pull-up: pulling down from page 3 sets 1,
                // and pulling up from page 3 sets 4.
                if (wrlv_goodslis.isHeaderShown()) {// 刷新
                    pageIndex = 1;
                } else {// 加载更多
                    pageIndex++;
                }
                initData();
            }
        });
    }
    @Override
    public void initData() {
        getNewGoodsList();
    }

    // 获取最新入驻商品
    private void getNewGoodsList() {
        Map<String, String> params = new HashMap<String, String>();
        // The token is the MD5 of the method name string; the city and area ids come from stored
        // preferences and are empty when unset.
        params.put("token", MD5.GetMD5Code("Goods_ByNew"));
        params.put("user_id", API.getUserId());
        params.put("city_id", (String) SpUtils.getData(mActivity,"fifth_city_id", ""));
        params.put("area_id", (String) SpUtils.getData(mActivity,"fifth_town_id", ""));
        params.put("page_index", pageIndex+"");
        params.put("page_size", "30");
        params.put("search_str", "");//输入
        ShowDialog("获取最新入驻");
        // The list is emptied before the request goes out, so if page 1 fails, the grid is redrawn
        // empty.
        if(pageIndex == 1){
            goodsList.clear();
        }
        ZmNetUtils.request(new ZmStringRequest("http://api.mall.example/shopService.asmx/Goods_ByNew", params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                dismissDialog();
                wrlv_goodslis.onRefreshComplete();
                Log.e("TAG", "店铺搜索结果："+response);
                try {
                    JSONObject json = new JSONObject(response);
                    // Only code 200 adds items. Each array entry becomes one GoodsIn, price is
                    // taken from oprice, and optString reads missing fields as empty strings.
                    if (json.getInt("code") == 200) {
                        JSONArray dataArr = json.getJSONArray("data");
                        for (int i = 0; i < dataArr.length(); i++) {
                            JSONObject storeObj = dataArr.getJSONObject(i);
                            GoodsIn storeItem = new GoodsIn();
                            storeItem.id = storeObj.optString("id");
                            storeItem.title = storeObj.optString("title");
                            storeItem.price = storeObj.optString("oprice");
                            storeItem.imgUrl=storeObj.optString("img_src");
                            goodsList.add(storeItem);
                        }
                    } else {
                        // A non-200 reply on page 1 shows the server's message and turns off
                        // pull-up. On later pages it only reports that there is nothing more, and
                        // pageIndex keeps its advanced value.
                        if(pageIndex == 1){
                            MyUtils.showToast(mActivity, json.getString("message"));
                            wrlv_goodslis.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }else{
                            MyUtils.showToast(mActivity, "没有更多了");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Also runs after a non-200 reply or a caught JSONException, so the grid is
                // redrawn from goodsList in those cases too.
                initGoodsList();
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                dismissDialog();
                wrlv_goodslis.onRefreshComplete();
                try {
                    // networkResponse is null when no reply arrived; the exception this raises is
                    // caught and ignored, so the rest of the handler still runs.
                    Log.e("TAG", new String(error.networkResponse.data));
                } catch (Exception e1) {
                }
                // A failed load-more steps pageIndex back, so the next pull-up asks for that page
                // again.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                initGoodsList();
                MyUtils.showToast(mActivity, "获取最新产品列表失败，请检查网络");
            }
        }));
    }
    protected void initGoodsList() {
        // The adapter is built once around goodsList; later calls pass the list in again and ask
        // the grid to redraw.
        if(adapter==null){
            adapter=new GridGoodsAdapter(mActivity, goodsList);
            wrlv_goodslis.setAdapter(adapter);
        }else{
            adapter.setData(goodsList);
            adapter.notifyDataSetChanged();
        }
    }
}
