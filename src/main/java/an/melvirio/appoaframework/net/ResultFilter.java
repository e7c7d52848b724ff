package an.melvirio.appoaframework.net;

/**
 * 先拿到服务器返回的json。返回要解析成列表的json数组；返回null表示已自行处理
 */
public interface ResultFilter {

	String handle(String json);
}
