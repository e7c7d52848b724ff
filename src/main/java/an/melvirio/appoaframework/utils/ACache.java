package an.melvirio.appoaframework.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 简单的磁盘缓存：每个key一个文件（在应用缓存目录的ACache下），内容为UTF-8字符串
 */
public class ACache {

	private static final Map<String, ACache> instances = new HashMap<String, ACache>();

	private final File dir;

	private ACache(File dir) {
		this.dir = dir;
		if (!dir.exists()) {
			dir.mkdirs();
		}
	}

	public static synchronized ACache get(Context ctx) {
		File dir = new File(ctx.getCacheDir(), "ACache");
		ACache cache = instances.get(dir.getAbsolutePath());
		if (cache == null) {
			cache = new ACache(dir);
			instances.put(dir.getAbsolutePath(), cache);
		}
		return cache;
	}

	private File file(String key) {
		return new File(dir, MD5.GetMD5Code(key));
	}

	public synchronized void put(String key, String value) {
		if (key == null) {
			return;
		}
		File f = file(key);
		if (value == null) {
			f.delete();
			return;
		}
		if (!dir.exists()) {
			dir.mkdirs();
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(f);
			out.write(value.getBytes("UTF-8"));
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}

	public synchronized String getAsString(String key) {
		if (key == null) {
			return null;
		}
		File f = file(key);
		if (!f.exists()) {
			return null;
		}
		FileInputStream in = null;
		try {
			in = new FileInputStream(f);
			byte[] data = new byte[(int) f.length()];
			int off = 0;
			while (off < data.length) {
				int n = in.read(data, off, data.length - off);
				if (n < 0) {
					break;
				}
				off += n;
			}
			return new String(data, 0, off, "UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
