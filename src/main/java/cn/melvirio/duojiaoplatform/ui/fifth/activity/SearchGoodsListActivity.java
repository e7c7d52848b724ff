/*
 * Hosts a goods search page that swaps two fragments in one container. A search-history fragment
 * is shown at start and whenever the input box is emptied, and a results fragment is shown once a
 * non-blank query is submitted. The flag isPageone records which fragment is in the container, so
 * a repeat search refreshes the results fragment instead of replacing it again. Submitting from
 * the button or the keyboard's search action goes through getSearch, which records the query in
 * the history list, saves it, resets paging to the first page and then shows or refreshes results.
 */
package cn.melvirio.duojiaoplatform.ui.fifth.activity;

import an.melvirio.appoaframework.utils.MyUtils;

import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.popwin.RecordPop;
import cn.melvirio.duojiaoplatform.ui.DuoJiaoActivity;
import cn.melvirio.duojiaoplatform.ui.fifth.fragment.search.SearchGooodsListFragment;
import cn.melvirio.duojiaoplatform.ui.fifth.fragment.search.SearchHistoryFragment;

public class SearchGoodsListActivity extends DuoJiaoActivity implements View.OnClickListener {
    private SearchHistoryFragment fragment1;
    private SearchGooodsListFragment fragment2;
    private TextView tv_searchcate;
    public EditText et_search;
    /**
     * True while the history fragment is in the container; startSearch and the text watcher flip
     * it whenever they swap fragments.
     */
    private boolean isPageone = true;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_startsearch:
                getSearch();
                break;
            case R.id.tv_searchcate:
                // The popup is built with the results fragment's current search type and shown at
                // the category label.
                RecordPop recordPop = new RecordPop(mActivity, fragment2.searchType);
                recordPop.show(tv_searchcate);
                break;
        }
    }

    /**
     * The input is trimmed first, so a blank or whitespace-only query only shows a toast and
     * leaves history and results untouched.
     */
    public void getSearch() {
        String string = et_search.getText().toString().trim();
        if (!TextUtils.isEmpty(string)) {
            boolean noRepeat = false;
            for (int i = 0; i < fragment1.textList.size(); i++) {
                String s = fragment1.textList.get(i);
                // A query is not added to history when any saved entry equals or contains it. For
                // example, with "chili sauce" saved, searching "chili" adds nothing, but searching
                // "chili sauce jar" adds a new entry.
                if (s.equals(string) || s.contains(string)) {
                    noRepeat = true;
                    break;
                }
            }
            if (!noRepeat) {
                fragment1.textList.add(string);
            }
            // Key and page are set on the results fragment before startSearch, so they are already
            // in place when that fragment is first shown or refreshed.
            fragment2.searchKey = string;
            fragment1.save();
            fragment2.pageIndex = 1;
            startSearch();
        } else {
            MyUtils.showToast(this, "请输入搜索内容");
        }
    }

    private void startSearch() {
        // The first search after history was shown replaces the container with the results
        // fragment; later searches call select(false) on the fragment already attached.
        // commitAllowingStateLoss lets the swap go through even after the activity state is saved.
        if (isPageone) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, fragment2).commitAllowingStateLoss();
            isPageone = false;
        } else {
            fragment2.select(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void initData() {
        fragment1 = new SearchHistoryFragment();
        fragment2 = new SearchGooodsListFragment();
        // New fragment instances are created each time initData runs, with history shown first, so
        // isPageone is reset to match.
        isPageone = true;
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, fragment1).commitAllowingStateLoss();
    }

    @Override
    public void initViews() {
        TextView tv_startsearch = (TextView) findViewById(R.id.tv_startsearch);
        tv_startsearch.setOnClickListener(this);
        tv_searchcate = (TextView) findViewById(R.id.tv_searchcate);
        tv_searchcate.setOnClickListener(this);

        et_search = (EditText) findViewById(R.id.et_search);
        et_search.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        et_search.setInputType(InputType.TYPE_CLASS_TEXT);
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    getSearch();
                }
                // Returning true consumes every editor action, not just the search action.
                return true;
            }
        });
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only fully empty text swaps back to the history fragment; editing to other text
                // keeps the results page showing.
                if (TextUtils.isEmpty(s.toString())) {
                    if (!isPageone) {
                        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, fragment1).commitAllowingStateLoss();
                        isPageone = true;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void initContent() {
        setContent(R.layout.activity_searchgoods);
    }

    /**
     * Does nothing before initData has created fragment2. Values 0, 1 and 2 set the label to
     * goods, shop and district; any other value changes the type but keeps the old label. When
     * results are showing, select(true) reloads them under the new type.
     */
    public void changeSearchType(int searchType) {
        if (fragment2 != null) {
            fragment2.searchType = searchType;
            if (fragment2.searchType == 0) {
                tv_searchcate.setText("商品");
            } else if (fragment2.searchType == 1) {
                tv_searchcate.setText("店铺");
            } else if (fragment2.searchType == 2) {
                tv_searchcate.setText("县区");
            }
            if (!isPageone) {
                fragment2.select(true);
            }
        }
    }
}
