/*
 * Base for fragments that show SortUser entries, sorted with PinyinComparator, beside a SideBar
 * letter index that jumps the list. initViews binds the list, the letter popup text and the side
 * bar, styles the bar, and registers this fragment for letter presses. Subclasses call initAdapter
 * with their data after the views exist. onPressDownLetter then maps a letter to the adapter's
 * first matching position and scrolls there.
 */
package cn.melvirio.duojiaoplatform.ui.fourth.fragment;

import an.melvirio.appoaframework.fragment.BaseFragment;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.widget.side.PinyinComparator;
import cn.melvirio.duojiaoplatform.widget.side.SideBar;
import cn.melvirio.duojiaoplatform.widget.side.SortAdapter;
import cn.melvirio.duojiaoplatform.widget.side.SortUser;

import java.util.Collections;
import java.util.List;

public abstract class SidebarListFragment extends BaseFragment implements
        SideBar.OnPressDownLetterListener, SortAdapter.OnSortUserAdapterListener {

    public ListView mListView;
    public TextView mTextView;
    public SideBar mSideBar;

    /**
     * Null until initAdapter gets a non-empty list; before then, letter presses only handle the
     * top arrow.
     */
    public SortAdapter adapter;

    @Override
    public View onCreateThisFragment(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_sidebar_list, null);
    }

    @Override
    public void initViews(View view) {
        mListView = (ListView) view.findViewById(R.id.mListView);
        mTextView = (TextView) view.findViewById(R.id.mTextView);
        mSideBar = (SideBar) view.findViewById(R.id.mSideBar);
        mSideBar.setDialogView(mTextView);
        mSideBar.setLetterColor(getActivity().getResources().getColor(R.color.colorTheme),
                getActivity().getResources().getColor(R.color.colorWhite));
        mSideBar.setBackgroundColor(getActivity().getResources().getColor(R.color.colorTransparent),
                getActivity().getResources().getColor(R.color.colorTranslucence));
        mSideBar.setOnPressDownLetterListener(this);
    }

    /**
     * Sorts the caller's list in place. A null or empty list leaves any earlier adapter unchanged,
     * and if mListView is still null the adapter is built but not attached.
     */
    protected void initAdapter(List<SortUser> sortList, boolean isShowAvatar, boolean isShowSelected) {
        if (sortList != null && sortList.size() > 0) {
            Collections.sort(sortList, new PinyinComparator());
            adapter = new SortAdapter(getActivity(), sortList, isShowAvatar, isShowSelected);
            adapter.setOnSortUserAdapterListener(this);
            if (mListView != null) {
                mListView.setAdapter(adapter);
            }
        }
    }

    @Override
    public void onPressDownLetter(int index, String letter) {
        // The arrow entry always scrolls to the top, with no lookup.
        if (TextUtils.equals(letter, "↑")) {
            if (mListView != null) {
                mListView.setSelection(0);
            }
        } else {
            int position = -1;
            if (adapter != null) {
                // Only the first character of letter is looked up; -1 means no section starts with
                // it.
                position = adapter.getPositionForSection(letter.charAt(0));
            }
            if (position != -1 && mListView != null) {
                // Header rows shift list positions, so their count is added: with one header,
                // adapter position 5 becomes list position 6.
                mListView.setSelection(mListView.getHeaderViewsCount() + position);
            }
        }
    }
}
