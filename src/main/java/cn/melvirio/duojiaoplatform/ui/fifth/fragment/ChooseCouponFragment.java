/*
 * Lists the coupons that can be applied to an order being placed and hands the tapped one back to
 * the screen that opened it. The type, the order JSON and the order bean are kept in fields and
 * mirrored into the arguments bundle, so onCreate can restore them. The type picks both the
 * endpoint in setUrl and the request fields in setParams. filterResponse turns the fastjson reply
 * into rows for ChooseCouponAdapter, whose row click puts coupon_id and coupon_price on a result
 * intent with RESULT_OK and finishes the host activity.
 */
package cn.melvirio.duojiaoplatform.ui.fifth.fragment;

import an.melvirio.appoaframework.utils.MD5;
import an.melvirio.appoaframework.utils.MyUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.adapter.ZmAdapter;
import cn.melvirio.duojiaoplatform.adapter.ZmHolder;
import cn.melvirio.duojiaoplatform.bean.ChooseCoupon;
import cn.melvirio.duojiaoplatform.bean.CreatOrderBean;
import cn.melvirio.duojiaoplatform.net.API;
import cn.melvirio.duojiaoplatform.ui.RefreshListViewFragment;
import cn.melvirio.duojiaoplatform.utils.SpannableStringUtils;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChooseCouponFragment extends RefreshListViewFragment<ChooseCoupon.DataBean> {

    /**
     * "0" selects the all-coupon endpoint and sends json; "1" sends the first goods entry; "2"
     * sends the joined cart ids; any other value sends only type and ct_id.
     */
    private String type;
    /**
     * Sent to the server only when type is "0".
     */
    private String json;
    /**
     * Read for every type other than "0", so it must be non-null in that case; shop_id and the
     * goods list come from here.
     */
    private CreatOrderBean bean;

    /**
     * Android recreates fragments through this public no-arg constructor; the fields are then
     * refilled from the arguments in onCreate.
     */
    public ChooseCouponFragment() {

    }

    /**
     * Fills the fields and also copies them into the arguments bundle, so the same values come
     * back after the system recreates the fragment.
     */
    public ChooseCouponFragment(String type, String json, CreatOrderBean bean) {
        this.type = type;
        this.json = json;
        this.bean = bean;
        Bundle args = new Bundle();// 系统重建时从这里取回
        args.putString("type", type);
        args.putString("json", json);
        args.putSerializable("bean", bean);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null only when the no-arg constructor ran without setArguments; the fields
        // then stay null, and setUrl falls through to the second endpoint.
        if (getArguments() != null) {
            type = getArguments().getString("type");
            json = getArguments().getString("json");
            bean = (CreatOrderBean) getArguments().getSerializable("bean");
        }
    }

    @Override
    public ZmAdapter<ChooseCoupon.DataBean> setAdapter() {
        return new ChooseCouponAdapter(getActivity(), dataList);
    }

    @Override
    protected void initListener() {
        // 去除分隔线
        getListView().setDivider(new ColorDrawable(getActivity().getResources().getColor(
                R.color.colorTransparent)));
        // A zero-dip height together with the transparent divider above means no visible gap
        // between coupon cards.
        int height = MyUtils.dip2px(getActivity(), 0);// 设置分割线高度
        getListView().setDividerHeight(height);
        super.initListener();
    }

    @Override
    public View setEmptyView() {
        return null;
    }

    @Override
    public boolean setRefreshMode() {
        return false;
    }

    @Override
    public CharSequence setNoDataMsg() {
        return "暂无可用优惠券";
    }

    @Override
    public CharSequence setAllDataMsg() {
        return "已加载全部可用优惠券";
    }

    @Override
    public String setUrl() {
        // Only the exact string "0" picks the first URL; "1", "2", null or anything else picks the
        // second.
        return TextUtils.equals(type, "0") ? "http://api.shopservice.example/shopService.asmx/Order_GetAllCouponList"
                : "http://api.shopservice.example/shopService.asmx/Order_GetCtCouponList";
    }

    @Override
    public Map<String, String> setParams() {
        Map<String, String> params = new HashMap<>();
        // The token is the MD5 of the user id, sent alongside the plain user_id.
        params.put("token", MD5.GetMD5Code(API.getUserId()));
        params.put("user_id", API.getUserId());
        if (TextUtils.equals(type, "0")) {
            params.put("json", json);
        } else {
            params.put("type", type);
            params.put("ct_id", bean.shop_id);
            switch (type) {
                case "1":
                    // Expects at least one goods entry; only the first entry's id and count are
                    // sent.
                    CreatOrderBean.CreatOrderGoods goods = bean.goods.get(0);
                    params.put("goods_id", goods.goods_id);
                    params.put("num", goods.goods_count);
                    params.put("ids", "");
                    break;
                case "2":
                    // Joins car_id values with commas, e.g. ids 5 and 9 give "5,9," and then "5,9"
                    // once the trailing comma is cut; an empty goods list leaves "".
                    String ids = "";
                    for (int i = 0; i < bean.goods.size(); i++) {
                        CreatOrderBean.CreatOrderGoods g = bean.goods.get(i);
                        ids += g.car_id + ",";
                    }
                    if (!TextUtils.isEmpty(ids) && ids.endsWith(",")) {
                        ids = ids.substring(0, ids.length() - 1);
                    }
                    // In cart mode the items travel in ids, so goods_id and num are sent as "0".
                    params.put("goods_id", "0");
                    params.put("num", "0");
                    params.put("ids", ids);
                    break;
            }
        }
        return params;
    }

    @Override
    public List<ChooseCoupon.DataBean> filterResponse(String response) {
        // A result counts only with code 200 and a non-empty data list; an empty list, another
        // code or a null parse all yield null.
        ChooseCoupon chooseCoupon = JSON.parseObject(response, ChooseCoupon.class);
        if (chooseCoupon != null && chooseCoupon.code == 200 && chooseCoupon.data != null
                && chooseCoupon.data.size() > 0) {
            return chooseCoupon.data;
        }
        return null;
    }

    /**
     * Left empty because each row's convert view gets its own click listener in the adapter.
     */
    @Override
    public void onItemClick(PullToRefreshListView refreshView, AdapterView<?> parent, View view, int position,
                            long id) {

    }

    /**
     * An inner, non-static class, so the click handler can reach the fragment's getActivity().
     */
    public class ChooseCouponAdapter extends ZmAdapter<ChooseCoupon.DataBean> {

        public ChooseCouponAdapter(Context mContext, List<ChooseCoupon.DataBean> itemList) {
            super(mContext, itemList);
        }

        /**
         * Notifies right after swapping the list, so the ListView redraws at once.
         */
        @Override
        public void setList(List<ChooseCoupon.DataBean> itemList) {
            super.setList(itemList);
            notifyDataSetChanged();
        }

        @Override
        public void init(ZmHolder zmHolder, final ChooseCoupon.DataBean t, int position) {
            View line_top = zmHolder.getView(R.id.line_top);
            ImageView iv_selected = zmHolder.getView(R.id.iv_selected);
            LinearLayout view = zmHolder.getView(R.id.ll_coupon);
            ImageView iv_coupon_left = zmHolder.getView(R.id.iv_coupon_left);
            TextView tv_coupon_jian = zmHolder.getView(R.id.tv_coupon_jian);
            TextView tv_coupon_man = zmHolder.getView(R.id.tv_coupon_man);
            ImageView iv_coupon_right = zmHolder.getView(R.id.iv_coupon_right);
            TextView tv_coupon_name = zmHolder.getView(R.id.tv_coupon_name);
            TextView tv_coupon_time = zmHolder.getView(R.id.tv_coupon_time);
            TextView tv_coupon_get = zmHolder.getView(R.id.tv_coupon_get);
            ImageView iv_coupon_used = zmHolder.getView(R.id.iv_coupon_used);

            // The top line shows only above the first card.
            if (position == 0) {
                line_top.setVisibility(View.VISIBLE);
            } else {
                line_top.setVisibility(View.GONE);
            }
            // Reused rows may carry the previous item's state, so these views are reset on every
            // bind before the item's data is applied.
            iv_selected.setVisibility(View.INVISIBLE);

            tv_coupon_get.setText(null);
            tv_coupon_get.setVisibility(View.INVISIBLE);
            iv_coupon_used.setVisibility(View.INVISIBLE);

            if (t != null) {
                tv_coupon_name.setText(t.coupon_name);
                // The "¥" sign gets proportion 0.4 and the amount follows, e.g. sub_money 10 gives
                // "¥10" with a smaller currency sign.
                tv_coupon_jian.setText(SpannableStringUtils.getBuilder("¥").setProportion(0.4F)
                        .append(t.sub_money + "").create());
                // E.g. full_money 100 shows "满100元可用".
                tv_coupon_man.setText("满" + t.full_money + "元可用");
                tv_coupon_time.setText(t.start_date + "-" + t.end_date);
                iv_coupon_left.setImageResource(R.drawable.coupon_bg_red_left);
                iv_coupon_right.setImageResource(R.drawable.coupon_bg_red_right);
                tv_coupon_get.setText("去使用");
                tv_coupon_get.setVisibility(View.VISIBLE);
                // The listener is set on every bind, so a recycled row always returns the coupon
                // it currently shows.
                zmHolder.getConvertView().setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        // Both values are passed as strings built by concatenation.
                        intent.putExtra("coupon_id", t.coupon_id + "");
                        intent.putExtra("coupon_price", t.sub_money + "");
                        getActivity().setResult(Activity.RESULT_OK, intent);
                        // Finishing right after setResult closes the host activity and delivers
                        // the chosen coupon to its caller.
                        getActivity().finish();
                    }
                });

            }
        }

        @Override
        public int setLayout() {
            // This layout must contain every id looked up in init.
            return R.layout.item_shop_coupon_list;
        }

    }
}
