package cn.melvirio.duojiaoplatform.widget.wheel.listener;

import cn.melvirio.duojiaoplatform.widget.wheel.WheelView;

/**
 * 滚轮选中项改变的监听
 */
public interface OnWheelChangedListener {
	/**
	 * @param wheel 滚轮
	 * @param oldValue 原来选中的位置
	 * @param newValue 新选中的位置
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
