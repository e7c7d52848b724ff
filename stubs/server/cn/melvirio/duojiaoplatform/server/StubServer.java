// Stand-in for the app's web services (http://<host>/<service>.asmx/<Method>): the hosts are fixed in the code and
// no such server can be had. A JDK HTTP server on 127.0.0.1 that the JVM's proxy settings send every http:// request
// to (https:// ones too, opened as plain http, since it holds no certificate); it answers from a data folder (or from replies a test puts) and keeps each request. It holds no app logic.
package cn.melvirio.duojiaoplatform.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class StubServer {

	/** One request as it came in. */
	public static class Call {
		public final String verb;   // GET, POST, PUT
		public final String host;   // Host header, e.g. api.platform.example
		public final String path;   // e.g. /apiService.asmx/Common01_GetIndex
		public final String method; // the URL's last segment, e.g. Common01_GetIndex
		public final Map<String, String> params; // form fields of the body, else of the query
		public final byte[] body;   // the raw body (a PUT's upload)
		public final int status;    // what was answered

		Call(String verb, String host, String path, String method, Map<String, String> params, byte[] body, int status) {
			this.verb = verb;
			this.host = host;
			this.path = path;
			this.method = method;
			this.params = params;
			this.body = body;
			this.status = status;
		}

		@Override
		public String toString() {
			return verb + " http://" + host + path + " " + params + " -> " + status;
		}
	}

	private final HttpServer http;
	private final ExecutorService pool = Executors.newCachedThreadPool();
	private final List<Call> calls = new ArrayList<Call>();
	private final Map<String, String> replies = new ConcurrentHashMap<String, String>();
	private final AtomicInteger arrived = new AtomicInteger();
	private final AtomicInteger inFlight = new AtomicInteger();
	private volatile File data;

	/** Starts on 127.0.0.1 at a free port, answering from the data folder. */
	public StubServer(File data) throws IOException {
		this.data = data;
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		http.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				arrived.incrementAndGet();
				inFlight.incrementAndGet();
				try {
					answer(ex);
				} finally {
					inFlight.decrementAndGet();
				}
			}
		});
		http.setExecutor(pool);
		http.start();
	}

	public int port() {
		return http.getAddress().getPort();
	}

	/** Points the JVM's proxy settings at this server: every http:// request comes here, and every https:// one as http. */
	public void useAsProxy() {
		System.setProperty("http.proxyHost", http.getAddress().getAddress().getHostAddress());
		System.setProperty("http.proxyPort", String.valueOf(port()));
		httpsAsHttp();
	}

	/** Has the JVM open https:// URLs as plain http:// ones (same host, port and file), so they take the http proxy. */
	private static void httpsAsHttp() {
		try {
			URL.setURLStreamHandlerFactory(new URLStreamHandlerFactory() {
				@Override
				public URLStreamHandler createURLStreamHandler(String protocol) {
					if (!"https".equals(protocol)) {
						return null; // the JVM's own handler
					}
					return new URLStreamHandler() {
						@Override
						protected URLConnection openConnection(URL u) throws IOException {
							return new URL("http", u.getHost(), u.getPort(), u.getFile()).openConnection();
						}

						@Override
						protected int getDefaultPort() {
							return 443;
						}
					};
				}
			});
		} catch (Error alreadySet) {
			// set by an earlier server of this JVM; it reads the proxy settings on each connection
		}
	}

	public void stop() {
		if (String.valueOf(port()).equals(System.getProperty("http.proxyPort"))) {
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
		}
		http.stop(0);
		pool.shutdownNow();
	}

	/** Answers from another data folder from now on. */
	public void setData(File data) {
		this.data = data;
	}

	/** Answers method (an .asmx method or a file name) with this body; takes precedence over the data folder. */
	public void reply(String method, String body) {
		replies.put(method, body);
	}

	public void clearReplies() {
		replies.clear();
	}

	/** The requests kept so far, oldest first. */
	public List<Call> calls() {
		synchronized (calls) {
			return new ArrayList<Call>(calls);
		}
	}

	/** The latest request for method, or null. */
	public Call last(String method) {
		synchronized (calls) {
			for (int i = calls.size() - 1; i >= 0; i--) {
				if (calls.get(i).method.equals(method)) {
					return calls.get(i);
				}
			}
		}
		return null;
	}

	/** How many requests have arrived so far. */
	public int arrived() {
		return arrived.get();
	}

	/** How many requests are being answered right now. */
	public int inFlight() {
		return inFlight.get();
	}

	private void answer(HttpExchange ex) throws IOException {
		URI uri = ex.getRequestURI(); // absolute (proxy request line) or a plain path
		String verb = ex.getRequestMethod();
		String host = ex.getRequestHeaders().getFirst("Host");
		if (host == null) {
			host = uri.getHost();
		}
		String path = uri.getRawPath() == null ? "/" : uri.getRawPath();
		String method = decode(path.substring(path.lastIndexOf('/') + 1));
		byte[] body = readAll(ex.getRequestBody());

		Map<String, String> params = new LinkedHashMap<String, String>();
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
			parseForm(new String(body, StandardCharsets.UTF_8), params);
		} else if (uri.getRawQuery() != null) {
			parseForm(uri.getRawQuery(), params);
		}

		int status;
		byte[] out = new byte[0];
		String outType = "text/plain; charset=utf-8";
		if ("PUT".equals(verb)) {
			status = 200;
		} else {
			boolean asmx = path.contains(".asmx/");
			String reply = replies.get(method);
			File file = data == null ? null : new File(data, asmx ? method + ".json" : method);
			if (reply != null) {
				status = 200;
				out = reply.getBytes(StandardCharsets.UTF_8);
				outType = asmx ? "application/json; charset=utf-8" : guessType(method);
			} else if (method.length() > 0 && file != null && file.isFile()) {
				status = 200;
				out = Files.readAllBytes(file.toPath());
				outType = asmx ? "application/json; charset=utf-8" : guessType(method);
			} else {
				status = 404;
				out = ("no reply for " + method).getBytes(StandardCharsets.UTF_8);
			}
		}
		synchronized (calls) {
			calls.add(new Call(verb, host, path, method, params, body, status));
		}
		ex.getResponseHeaders().set("Content-Type", outType);
		ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
		OutputStream os = ex.getResponseBody();
		os.write(out);
		os.close();
	}

	private static String guessType(String name) {
		String t = URLConnection.guessContentTypeFromName(name);
		if (t == null) {
			return "application/octet-stream";
		}
		return t.startsWith("text/") ? t + "; charset=utf-8" : t;
	}

	private static void parseForm(String form, Map<String, String> params) {
		for (String pair : form.split("&")) {
			if (pair.length() == 0) {
				continue;
			}
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			params.put(decode(key), decode(value));
		}
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) {
			bos.write(buf, 0, n);
		}
		in.close();
		return bos.toByteArray();
	}
}
