package an.melvirio.appoaframework.net;

import com.android.volley.VolleyError;

import java.util.List;

/**
 * NetUtils请求的结果回调
 */
public interface ResultListener<T> {

	/**
	 * 过滤后的json解析成的列表
	 */
	void onSuccess(List<T> list);

	/**
	 * 过滤器没有给出可解析的数据（返回null、解析失败或处理出错）
	 */
	void onFilterError(String result);

	/**
	 * 网络请求失败
	 */
	void onError(VolleyError error);
}
