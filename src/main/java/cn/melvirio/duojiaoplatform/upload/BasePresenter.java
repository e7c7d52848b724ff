/*
 * Base for presenters. Subclasses must implement attaching and detaching a view, while the create,
 * save-state and destroy hooks do nothing unless overridden.
 */
package cn.melvirio.duojiaoplatform.upload;

import android.os.Bundle;

/**
 * Presenter基类
 *
 */
public abstract  class BasePresenter {

    public abstract void onAttach(IBaseView mView);

    public abstract void onDetach();

    public void onCreate(Bundle savedInstanceState) {

    }

    public void onSaveInstanceState(Bundle outState) {

    }

    public void onDestroy() {

    }
}
