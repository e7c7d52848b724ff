/*
 * List adapter that shows users under initial-letter headers, with an optional avatar and
 * selection mark on each row. The constructor's list is kept as sortAllList, the same list object
 * and never replaced, while sortList is the list currently shown. searchData filters sortAllList
 * into a new sortList, and getView, getCount and getSelectedData all read sortList. A header
 * appears only on the first row that carries a letter, so rows must already be grouped by letter,
 * as PinyinComparator orders them, for each header to appear once. Row clicks are passed to the
 * listener, if one is set.
 */
package cn.melvirio.duojiaoplatform.widget.side;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.app.DuoJiaoApp;

import com.hyphenate.easeui.widget.EaseImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SortAdapter extends BaseAdapter {
	private Context context;
	private List<SortUser> sortList;
	/**
	 * Full unfiltered list that searchData always starts from; setSortList never changes it.
	 */
	private List<SortUser> sortAllList;
	private LayoutInflater infalter;
	private boolean isShowAvatar;
	private boolean isShowSelected;
	private OnSortUserAdapterListener listener;

	public interface OnSortUserAdapterListener {
		public void onItemClick(int position, SortUser user);
		public void onCheckedChanged(int position, SortUser user, boolean isChecked);
		public void onAvatarClick(int position, SortUser user);
	}

	public SortAdapter(Context context, List<SortUser> sortList, boolean isShowAvatar, boolean isShowSelected) {
		this.context = context;
		this.sortList = sortList;
		this.sortAllList = this.sortList;
		this.infalter = LayoutInflater.from(context);
		this.isShowAvatar = isShowAvatar;
		this.isShowSelected = isShowSelected;
	}

	/**
	 * Replaces only the shown list and redraws; sortAllList stays as it was.
	 */
	public void setSortList(List<SortUser> sortList) {
		this.sortList = sortList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return sortList == null ? 0 : sortList.size();
	}

	@Override
	public Object getItem(int position) {
		return sortList == null ? null : sortList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder viewHolder;
		if (view == null) {
			viewHolder = new ViewHolder();
			// Inflated without a parent, so the row gets no layout params from the ListView.
			view = infalter.inflate(R.layout.zm_studio_item_sort, null);
			viewHolder.tv_sort_letter = (TextView) view.findViewById(R.id.tv_sort_letter);
			viewHolder.ll_sort_user = (LinearLayout) view.findViewById(R.id.ll_sort_user);
			viewHolder.rl_sort_avatar = (RelativeLayout) view.findViewById(R.id.rl_sort_avatar);
			viewHolder.iv_sort_avatar = (EaseImageView) view.findViewById(R.id.iv_sort_avatar);
			viewHolder.tv_sort_name = (TextView) view.findViewById(R.id.tv_sort_name);
			viewHolder.iv_sort_selected = (ImageView) view.findViewById(R.id.iv_sort_selected);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		final SortUser sort = sortList.get(position);
		// Character code of the row's letter; for example "B" gives 66, which is matched against
		// each row's uppercased first letter.
		int section = sort.getInitialLetter().charAt(0);
		// With letters A, A, B, only rows 0 and 2 show a header, because only they are the first
		// index for their letter.
		if (position == getPositionForSection(section)) {
			viewHolder.tv_sort_letter.setVisibility(View.VISIBLE);
			viewHolder.tv_sort_letter.setText(sort.getInitialLetter());
		} else {
			viewHolder.tv_sort_letter.setVisibility(View.GONE);
			viewHolder.tv_sort_letter.setText("");
		}
		// 用户头像
		viewHolder.iv_sort_avatar.setShapeType(2);
		viewHolder.iv_sort_avatar.setRadius(10);
		if (isShowAvatar) {
			viewHolder.rl_sort_avatar.setVisibility(View.VISIBLE);
			DuoJiaoApp.imageLoader.loadImage(sort.avatar, viewHolder.iv_sort_avatar, R.drawable.ease_default_avatar);
		} else {
			viewHolder.rl_sort_avatar.setVisibility(View.GONE);
			// A recycled row would otherwise keep the previous user's avatar while it is hidden.
			viewHolder.iv_sort_avatar.setImageResource(R.drawable.ease_default_avatar);
		}
		// 用户昵称
		viewHolder.tv_sort_name.setText(sort.name);
		// 用户选择
		if (isShowSelected) {
			viewHolder.iv_sort_selected.setVisibility(View.VISIBLE);
			if (sort.isSelected) {
				viewHolder.iv_sort_selected.setImageResource(R.drawable.sort_user_selected);
			} else {
				viewHolder.iv_sort_selected.setImageResource(R.drawable.sort_user_normal);
			}
		} else {
			viewHolder.iv_sort_selected.setVisibility(View.GONE);
			// Resets the icon so a recycled row does not keep a selected state.
			viewHolder.iv_sort_selected.setImageResource(R.drawable.sort_user_normal);
		}

		// Listeners are set again on every bind because views are recycled; the captured position
		// and user must be this row's, not the ones from an earlier bind.
		viewHolder.iv_sort_avatar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onAvatarClick(position, sort);
				}
			}
		});
		viewHolder.ll_sort_user.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onItemClick(position, sort);
				}
			}
		});
		viewHolder.iv_sort_selected.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The mark is only shown when selection is enabled; this guard ignores clicks
				// otherwise.
				if (isShowSelected) {
					if (listener != null) {
						// The listener receives the new state before the flag is flipped.
						listener.onCheckedChanged(position, sort, !sort.isSelected);
					}
					sort.isSelected = !sort.isSelected;
					// Reassigns the same list only so that notifyDataSetChanged redraws the mark.
					setSortList(sortList);
				}
			}
		});

		return view;
	}

	/**
	 * Linear scan run for every bound row; returns -1 when no row has the letter.
	 */
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			String sortStr = sortList.get(i).getInitialLetter();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}

	public void setOnSortUserAdapterListener(OnSortUserAdapterListener listener) {
		this.listener = listener;
	}

	/**
	 * Filters sortAllList, so each new search starts from the full list; an empty search restores
	 * the full list.
	 */
	public void searchData(String search) {
		List<SortUser> searchList = new ArrayList<SortUser>();
		// 过滤出含有输入内容的好友
		if (TextUtils.isEmpty(search)) {
			// The full list itself is used, not a copy, so the sort below reorders sortAllList in
			// place.
			searchList = sortAllList;
		} else {
			searchList.clear();
			for (int i = 0; i < sortAllList.size(); i++) {
				String name = sortAllList.get(i).name;
				// A name matches when it contains the search text anywhere, or when the spelling
				// that CharacterParser returns for it starts with the text; both tests are
				// case-sensitive.
				if (name.indexOf(search.toString()) != -1) {
					searchList.add(sortAllList.get(i));
				} else if (CharacterParser.getInstance().getSelling(name).startsWith(search.toString())) {
					searchList.add(sortAllList.get(i));
				}
			}
		}
		Collections.sort(searchList, new PinyinComparator());
		setSortList(searchList);
	}

	public List<SortUser> getSelectedData() {
		List<SortUser> selectedList = new ArrayList<SortUser>();
		// Only the shown list is read, so selected users hidden by the current search are left
		// out.
		for (int i = 0; i < sortList.size(); i++) {
			SortUser sort = sortList.get(i);
			if (sort.isSelected) {
				selectedList.add(sort);
			}
		}
		return selectedList;
	}

	private static class ViewHolder {
		TextView tv_sort_letter;
		LinearLayout ll_sort_user;
		RelativeLayout rl_sort_avatar;
		EaseImageView iv_sort_avatar;
		TextView tv_sort_name;
		ImageView iv_sort_selected;
	}
}
