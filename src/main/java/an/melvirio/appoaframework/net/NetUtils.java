package an.melvirio.appoaframework.net;

import an.melvirio.appoaframework.application.BaseApplication;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;

/**
 * POST请求：返回的json先交给ResultFilter处理，再把过滤结果解析成列表交给ResultListener
 */
public class NetUtils {

	private static RequestQueue queue;
	private static Context queueContext;

	private static synchronized RequestQueue getQueue() {
		// 应用重新创建时（如测试之间）换新的队列
		if (queue == null || queueContext != BaseApplication.getContext()) {
			if (queue != null) {
				queue.stop();
			}
			queueContext = BaseApplication.getContext();
			queue = Volley.newRequestQueue(queueContext);
		}
		return queue;
	}

	public static <T> void request(String url, final Map<String, String> params, final Class<T> clazz,
			final ResultFilter filter, final ResultListener<T> listener) {
		StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				String result;
				try {
					result = filter.handle(response);
				} catch (RuntimeException e) {
					e.printStackTrace();
					listener.onFilterError(response);
					return;
				}
				if (result == null) {
					listener.onFilterError(response);
					return;
				}
				List<T> list;
				try {
					list = JSON.parseArray(result, clazz);
				} catch (RuntimeException e) {
					listener.onFilterError(result);
					return;
				}
				listener.onSuccess(list);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				listener.onError(error);
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				return params;
			}

			@Override
			protected Response<String> parseNetworkResponse(NetworkResponse response) {
				try {
					String parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
					return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
				} catch (UnsupportedEncodingException e) {
					return super.parseNetworkResponse(response);
				}
			}
		};
		request.setShouldCache(false);
		getQueue().add(request);
	}
}
