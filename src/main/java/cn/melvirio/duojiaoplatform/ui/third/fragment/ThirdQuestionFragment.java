/*
 * Hosts the question list as a child fragment and adds a button for posting a new question.
 * initData places a QuestionListFragment into fl_fragment. The add button opens the post editor
 * with group 2 under request code 1, and a successful return with data asks the child to reload
 * through its own refresh hook.
 */
package cn.melvirio.duojiaoplatform.ui.third.fragment;

import an.melvirio.appoaframework.fragment.BaseFragment;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.melvirio.duojiaoplatform.R;
import cn.melvirio.duojiaoplatform.ui.third.activity.AddBBSArticleActivity;

public class ThirdQuestionFragment extends BaseFragment {

	private QuestionListFragment fragment;
	
	@Override
	public View onCreateThisFragment(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.fragment_third_question, null);
	}

	@Override
	public void initViews(View view) {
		view.findViewById(R.id.fl_third_question_add).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(context,
						AddBBSArticleActivity.class).putExtra("group", 2), 1);
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			// The child exists only after initData, so a result that arrives before then is
			// ignored.
			if (data != null && fragment != null) {
				// 刷新列表数据
				fragment.onRefresh(fragment.getPullToRefreshListView());
			}
		}
	}

	@Override
	public void initData() {
		fragment = new QuestionListFragment();
		getChildFragmentManager().beginTransaction().replace(R.id.fl_fragment, fragment).commit();
	}
}
