/*
 * Fragment base that makes each subclass supply an Intent.
 */
package cn.melvirio.duojiaoplatform.ui.first.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;

public abstract class ConfigFragment extends Fragment {
	public abstract Intent getIntent();
}
