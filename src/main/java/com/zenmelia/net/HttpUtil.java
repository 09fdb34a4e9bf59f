/*
 * Sends GET, form POST and multipart POST requests with HttpURLConnection. All three share open()
 * for timeouts and readResponse() for reading the UTF-8 body, capturing the session cookie and
 * disconnecting. Every exception is caught and turned into a string by failure(), so callers
 * always receive a String.
 */
package com.zenmelia.net;

import com.zenmelia.youzuzhijia.EmptyApplication;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 网络请求工具。返回服务器的应答内容；失败时返回 "" 或异常的类名（BaseAsyncTask.parseJson 据此给出提示），
 * 不返回 null。应答中的 YKSID cookie 由 EmptyApplication.saveUserCookie 保存。
 */
public class HttpUtil {
	private static final String ENCODE = "UTF-8";
	private static final String BOUNDARY = "----YouzuzhijiaFormBoundary";
	private static volatile boolean cancelled = false;

	public static void setCancelled(boolean isCancelled) {
		cancelled = isCancelled;
	}

	public static boolean isCancelled() {
		return cancelled;
	}

	// get请求
	public static String httpGet(String url) {
		try {
			HttpURLConnection conn = open(url);
			conn.setRequestMethod("GET");
			return readResponse(conn);
		} catch (Exception e) {
			return failure(e);
		}
	}

	// post请求，参数以表单提交
	public static String httpPost(String url, HashMap<String, String> params) {
		try {
			HttpURLConnection conn = open(url);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			// The body is encoded to bytes before streaming starts, because fixed-length mode
			// needs the exact byte count.
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + ENCODE);
			byte[] body = formEncode(params).getBytes(ENCODE);
			conn.setFixedLengthStreamingMode(body.length);
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();
			return readResponse(conn);
		} catch (Exception e) {
			return failure(e);
		}
	}

	// 文件上传（multipart/form-data），files 为 表单字段名 -> 本地文件路径
	public static String postFile(String url, HashMap<String, String> params, HashMap<String, String> files) {
		try {
			HttpURLConnection conn = open(url);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			// Chunked mode with length 0 uses the default chunk size, so file contents stream out
			// without knowing the total length first.
			conn.setChunkedStreamingMode(0);
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			if (params != null) {
				for (Map.Entry<String, String> entry : params.entrySet()) {
					// Each text part is "--boundary", a Content-Disposition header, a blank line,
					// the value, then CRLF.
					out.write(("--" + BOUNDARY + "\r\n"
							+ "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n\r\n").getBytes(ENCODE));
					out.write(String.valueOf(entry.getValue()).getBytes(ENCODE));
					out.write("\r\n".getBytes(ENCODE));
				}
			}
			if (files != null) {
				for (Map.Entry<String, String> entry : files.entrySet()) {
					File file = new File(entry.getValue());
					// The part type is guessed from the file name's extension, falling back to
					// application/octet-stream.
					String type = URLConnection.guessContentTypeFromName(file.getName());
					out.write(("--" + BOUNDARY + "\r\n"
							+ "Content-Disposition: form-data; name=\"" + entry.getKey()
							+ "\"; filename=\"" + file.getName() + "\"\r\n"
							+ "Content-Type: " + (type == null ? "application/octet-stream" : type)
							+ "\r\n\r\n").getBytes(ENCODE));
					// A missing file throws FileNotFoundException, an IOException, so the call
					// returns "IOException".
					InputStream in = new FileInputStream(file);
					try {
						copy(in, out);
					} finally {
						in.close();
					}
					out.write("\r\n".getBytes(ENCODE));
				}
			}
			// The closing delimiter carries the trailing "--" that ends the multipart body.
			out.write(("--" + BOUNDARY + "--\r\n").getBytes(ENCODE));
			out.close();
			return readResponse(conn);
		} catch (Exception e) {
			return failure(e);
		}
	}

	private static HttpURLConnection open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// Timeouts are in milliseconds: 15 s to connect, 30 s between reads.
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(30000);
		conn.setUseCaches(false);
		return conn;
	}

	private static String formEncode(HashMap<String, String> params) throws UnsupportedEncodingException {
		StringBuilder sb = new StringBuilder();
		if (params != null) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (sb.length() > 0) {
					sb.append("&");
				}
				// For example, {"a": "1 2"} becomes "a=1+2". Pairs follow HashMap iteration order,
				// and a null value is sent as "null".
				sb.append(URLEncoder.encode(entry.getKey(), ENCODE)).append("=")
						.append(URLEncoder.encode(String.valueOf(entry.getValue()), ENCODE));
			}
		}
		return sb.toString();
	}

	// 读取应答并保存 YKSID cookie
	private static String readResponse(HttpURLConnection conn) throws IOException {
		try {
			// HttpURLConnection throws here for error statuses, so error bodies are never read and
			// their cookies are not saved.
			InputStream in = conn.getInputStream();
			saveCookie(conn);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			try {
				copy(in, bos);
			} finally {
				in.close();
			}
			return new String(bos.toByteArray(), ENCODE);
		} finally {
			// The connection is disconnected even when reading fails.
			conn.disconnect();
		}
	}

	private static void saveCookie(HttpURLConnection conn) {
		// Index 0 holds the status line, whose key is null, so the scan starts at 1 and stops at
		// the first null key.
		for (int i = 1; conn.getHeaderFieldKey(i) != null; i++) {
			if ("Set-Cookie".equalsIgnoreCase(conn.getHeaderFieldKey(i))) {
				// Keeps only "name=value" before any attributes. For example, "YKSID=abc; Path=/"
				// stores "abc".
				String pair = conn.getHeaderField(i).split(";", 2)[0].trim();
				if (pair.startsWith("YKSID=")) {
					EmptyApplication.saveUserCookie("YKSID", pair.substring("YKSID=".length()));
				}
			}
		}
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		int len;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
	}

	// 失败时返回 parseJson 认得的异常类名
	private static String failure(Exception e) {
		e.printStackTrace();
		// UnsupportedEncodingException is tested before IOException because it is a subclass;
		// anything unmatched, such as a ClassCastException from a non-HTTP URL, gives "".
		if (e instanceof UnsupportedEncodingException) {
			return "UnsupportedEncodingException";
		} else if (e instanceof IllegalArgumentException) {
			return "IllegalArgumentException";
		} else if (e instanceof IOException) {
			return "IOException";
		}
		return "";
	}
}
