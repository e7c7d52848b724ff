/*
 * Renders one list row per spec, each with a title and a line of option TextViews, and keeps the
 * chosen option index per row in checkPos, with -1 for none. A click on an enabled option toggles
 * it, mirrors its isChecked flag into the hosting GoodsDetailActivity's goodsDetail.specsql, and
 * then calls select(). select() works out which options can still be chosen by matching the
 * current choices against the mobileCa combinations, drops choices that are no longer allowed, and
 * once every row has a choice passes the matching combination to pop.getPrice. The constructor
 * casts the context to GoodsDetailActivity, so the adapter only works inside that activity.
 */
package cn.melvirio.duojiaoplatform.adapter.shopping;

import an.melvirio.appoaframework.adapter.BaseViewHolder;
import an.melvirio.appoaframework.adapter.MyBaseAdapter;
import an.melvirio.appoaframework.utils.MyUtils;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.bean.FormatBean;
import cn.melvirio.duojiaoplatform.bean.GoodsCategory;
import cn.melvirio.duojiaoplatform.popwin.GoodsCatePop;
import cn.melvirio.duojiaoplatform.ui.fifth.activity.GoodsDetailActivity;
import cn.melvirio.duojiaoplatform.widget.LineLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodsCateAdapter extends MyBaseAdapter<FormatBean> {
	/**
	 * One entry per spec row, holding the index into that row's cates of the chosen option, or -1.
	 * It is sized from datas at construction, so rows added to datas later have no entry.
	 */
	private int[] checkPos;
	private GoodsCatePop pop;
	private List<GoodsCategory> mobileCa;
	boolean isfirst;
	private GoodsDetailActivity activity;

	public GoodsCateAdapter(Context ctx, List<FormatBean> datas,
			GoodsCatePop pop, List<GoodsCategory> mobileCa) {
		super(ctx, datas);
		this.mobileCa = mobileCa;
		activity = (GoodsDetailActivity) ctx;
		this.pop = pop;
		// Every row starts with nothing chosen; select() and its helpers treat -1 as "no choice".
		checkPos = new int[datas.size()];
		for (int i = 0; i < checkPos.length; i++) {
			checkPos[i] = -1;
		}
		isfirst = true;
	}

	@Override
	public View getItemView() {
		return View.inflate(ctx, R.layout.listitem_catelist, null);
	}

	@Override
	public BaseViewHolder createViewHolder() {
		return new CateViewHolder();
	}

	@Override
	public void initItemView(BaseViewHolder v, View convertView) {
		CateViewHolder vh = (CateViewHolder) v;
		vh.dateTitle = (TextView) convertView.findViewById(R.id.tv_catename);
		vh.linell = (LineLayout) convertView.findViewById(R.id.linell_item);
	}

	@Override
	public void initItemData(BaseViewHolder v, final int position) {
		CateViewHolder vh = (CateViewHolder) v;
		final FormatBean formatBean = datas.get(position);
		vh.dateTitle.setText(formatBean.Specname);
		// The row view may be recycled, so old option views are removed before this row's options
		// are added.
		vh.linell.removeAllViews();
		vh.textviews = new ArrayList<TextView>();
		for (int i = 0; i < formatBean.cates.size(); i++) {
			final GoodsCategory mobileCategory = formatBean.cates.get(i);
			final TextView tv = new TextView(ctx);
			tv.setPadding(MyUtils.dip2px(activity, 12),
					MyUtils.dip2px(activity, 6), MyUtils.dip2px(activity, 12),
					MyUtils.dip2px(activity, 6));
			tv.setGravity(Gravity.CENTER);
			vh.linell.addView(tv);
			tv.setText(mobileCategory.title);
			// The tag records whether this option is the row's current choice, and the click
			// handler reads it to decide between choosing and clearing.
			if (i == checkPos[position] && checkPos[position] != -1) {
				tv.setTag(true);
			} else {
				tv.setTag(false);
			}
			// Options with canChecked false are drawn grey and get no click listener, so they
			// cannot be chosen.
			if (mobileCategory.canChecked) {
				if (mobileCategory.isChecked) {
					tv.setBackgroundResource(R.drawable.rect_ra_style);
					tv.setTextColor(ctx.getResources().getColor(
							R.color.color_white));
				} else {
					tv.setBackgroundResource(R.drawable.rect_blackline);
					tv.setTextColor(Color.parseColor("#222222"));
				}
				// Copies the loop index into a final local so the listener can capture it.
				final int ke = i;
				tv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						boolean vischeck = (Boolean) v.getTag();
						// Clears every option in the row before the click is applied, so a row has
						// at most one isChecked option; clicking the option that is already chosen
						// leaves the row empty.
						initLine();
						if (vischeck) {
							v.setTag(false);
							checkPos[position] = -1;
						} else {
							v.setTag(true);
							formatBean.cates.get(ke).isChecked = true;
							checkPos[position] = ke;
							// Assumes specsql has the same row and option layout as datas, because
							// the same position and ke index both lists.
							activity.goodsDetail.specsql.get(position).cates
									.get(ke).isChecked = true;
						}
						select();
					}

					private void initLine() {
						for (int j = 0; j < formatBean.cates.size(); j++) {
							formatBean.cates.get(j).isChecked = false;
							activity.goodsDetail.specsql.get(position).cates
									.get(j).isChecked = false;
						}
					}
				});
			} else {
				tv.setTextColor(Color.parseColor("#919191"));
				tv.setBackgroundResource(R.drawable.rect_greyline);
			}
		}
	}

	// Recomputes which options stay selectable for the current selection,
	// clears selections that became invalid and reports the price once every spec is chosen
	private void select() {
		for (int i = 0; i < datas.size(); i++) {
			for (int j = 0; j < datas.get(i).cates.size(); j++) {
				datas.get(i).cates.get(j).canChecked = false;
			}
		}
		// True when every chosen row has only one option, which includes the case where nothing is
		// chosen.
		if (isAllOneCate()) {
			for (int i = 0; i < datas.size(); i++) {
				for (int j = 0; j < datas.get(i).cates.size(); j++) {
					datas.get(i).cates.get(j).canChecked = true;
				}
			}
		}
		else if (getSelectCount() == 1) {
			// With one choice, catchYou enables options that share a combination with it, and then
			// the whole chosen row is enabled so the user can switch within that row.
			int selectpos = getSelectPos();
			if (selectpos != -1) {
				catchYou();
				for (int i = 0; i < datas.get(selectpos).cates.size(); i++) {
					datas.get(selectpos).cates.get(i).canChecked = true;
				}
			}
		} else if (getSelectCount() > 1) {
			// For each chosen row, its choice is cleared for a moment so the other choices alone
			// decide what is allowed in that row, and then it is restored. Example: color {red,
			// blue} and size {S, M} with red and S chosen. Clearing red enables every option found
			// in combinations that contain S. Clearing S enables every option found in
			// combinations that contain red.
			int[] copyArr = checkPos;
			int copyIndex=0;
			int noFu1Index;
			// copyIndex grows by one on each pass, and the loop stops once no chosen row remains
			// at or after it.
			while ((noFu1Index = getFirstNoFu1(copyArr,copyIndex)) != -1) {
				int tempArrCurrentNum = checkPos[noFu1Index];
				checkPos[noFu1Index] = -1;
				// If only single-option rows stay chosen, they add no restriction, so the cleared
				// row's options are all enabled when it has more than one.
				if (isAllOneCate()) {
					if (datas.get(noFu1Index).cates.size() > 1) {
						for (int i = 0; i < datas.get(noFu1Index).cates.size(); i++) {
							datas.get(noFu1Index).cates.get(i).canChecked = true;
						}
					}
				} else {
					catchYou();
				}
				checkPos[noFu1Index] = tempArrCurrentNum;
				copyIndex++;
			}
		}
		if (getSelectCount() == 0) {
			for (int i = 0; i < datas.size(); i++) {
				for (int j = 0; j < datas.get(i).cates.size(); j++) {
					datas.get(i).cates.get(j).canChecked = true;
				}
			}
		}
		// Any chosen option that ended up disabled is unchosen, and its row's checkPos is reset.
		for (int i = 0; i < datas.size(); i++) {
			for (int j = 0; j < datas.get(i).cates.size(); j++) {
				if (!datas.get(i).cates.get(j).canChecked
						&& datas.get(i).cates.get(j).isChecked) {
					datas.get(i).cates.get(j).isChecked = false;
					checkPos[i] = -1;
				}
			}
		}
		// Each chosen option id must be found in a combination's mobcate_id; with three rows, has
		// must reach 3. The first combination that matches is priced.
		if (isSelected()) {
			int has = 0;
			for (int i = 0; i < mobileCa.size(); i++) {
				has = 0;
				for (int j = 0; j < checkPos.length; j++) {
					if (mobileCa.get(i).mobcate_id
							.contains(datas.get(j).cates.get(checkPos[j]).id)) {
						has++;
					}
				}
				if (has == checkPos.length) {
					pop.getPrice(mobileCa.get(i));
					break;
				}
			}

		}
		notifyDataSetChanged();
	}


	/**
	 * Counts chosen rows that have exactly one option and compares that with the total number of
	 * chosen rows.
	 */
	private boolean isAllOneCate() {
		int all = 0;
		for (int i = 0; i < checkPos.length; i++) {
			if (checkPos[i] != -1 && datas.get(i).cates.size() == 1) {
				all++;
			}
		}
		if (getSelectCount() == all) {
			return true;
		} else {
			return false;
		}
	}


	// Marks every option belonging to a combination that matches the current selection as selectable
	private void catchYou() {
		for (int i = 0; i < mobileCa.size(); i++) {
			if (pullishAll(i)) {
				for (int j = 0; j < mobileCa.get(i).idArr.length; j++) {
					for (int i1 = 0; i1 < datas.size(); i1++) {
						for (int j1 = 0; j1 < datas.get(i1).cates.size(); j1++) {
							if (!datas.get(i1).cates.get(j1).canChecked
									&& mobileCa.get(i).idArr[j]
											.equals(datas.get(i1).cates.get(j1).id)) {
								datas.get(i1).cates.get(j1).canChecked = true;
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Returns the first index at or after copyIndex that holds a choice, or -1 when there is none.
	 */
	private int getFirstNoFu1(int[] copyArr, int copyIndex) {
		for (int i = 0; i < copyArr.length; i++) {
			if (i >= copyIndex && copyArr[i] != -1) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Returns the first row with a choice, or -1.
	 */
	private int getSelectPos() {
		for (int i = 0; i < checkPos.length; i++) {
			if (checkPos[i] != -1) {
				return i;
			}
		}
		return -1;
	}

	private int getSelectCount() {
		int count = 0;
		for (int i = 0; i < checkPos.length; i++) {
			if (checkPos[i] != -1) {
				count++;
			}
		}
		return count;
	}


	public boolean pullishAll(int mobileIndex) {
		// An out-of-range index returns false rather than throwing.
		if (mobileIndex < mobileCa.size()) {
			return pushHand(mobileIndex, 0, 0);
		}
		return false;
	}

	// True if the combination at mobileIndex contains every currently selected option
	private boolean pushHand(int mobileIndex, int dataIndex, int index) {
		// Walks the rows recursively and skips rows with no choice; the && stops at the first
		// chosen id that is missing. An empty checkPos yields true.
		if (index < checkPos.length) {
			if (checkPos[index] == -1) {
				return pushHand(mobileIndex, dataIndex + 1, index + 1);
			} else {
				return mobileCa.get(mobileIndex).mobcate_id
						.contains(datas.get(dataIndex).cates.get(checkPos[index]).id)
						&& pushHand(mobileIndex, dataIndex + 1, index + 1);
			}
		} else {
			return true;
		}
	}

	public boolean isSelected() {
		// Starts at -1 and adds one for each row without a choice, so the result is true only when
		// every row is chosen (or there are no rows).
		int isAll = -1;
		for (int i = 0; i < checkPos.length; i++) {
			if (checkPos[i] == -1) {
				isAll++;
			}
		}
		return isAll == -1;
	}

	/**
	 * Builds a map from each index 0..length-1 to a new empty list.
	 */
	private Map<Integer, List<String>> initMap(int length) {
		Map<Integer, List<String>> tempIds = new HashMap<Integer, List<String>>();
		for (int i = 0; i < length; i++) {
			tempIds.put(i, new ArrayList<String>());
		}
		return tempIds;

	}

	class CateViewHolder extends BaseViewHolder {
		public TextView dateTitle;
		public LineLayout linell;
		public List<TextView> textviews;

	}

}
