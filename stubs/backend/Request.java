// Backend replacement (in-memory stand-in for the app's server): one parsed HTTP request
// (query, form and multipart fields, uploaded files, the PHPSESSID session).
package backend;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Request {
	public static class Upload {
		public final String name, type;
		public final byte[] data;
		Upload(String name, String type, byte[] data) { this.name = name; this.type = type; this.data = data; }
	}

	final Backend backend;
	public final String method, remote;
	/** Path without the leading "/" and without the query, e.g. "user/dologin"; for CONNECT the authority. */
	public final String path;
	public final Map<String, String> headers = new HashMap<>();
	public final Map<String, String> params = new LinkedHashMap<>();
	public final Map<String, Upload> files = new LinkedHashMap<>();
	String newSid;

	private Request(Backend backend, String method, String path, String remote) {
		this.backend = backend;
		this.method = method;
		this.path = path;
		this.remote = remote;
	}

	public String param(String name) {
		String v = params.get(name);
		return v == null ? "" : v;
	}

	public int intParam(String name, int def) {
		try { return Integer.parseInt(param(name).trim()); } catch (NumberFormatException e) { return def; }
	}

	/** The caller's session; a new one (sent back with Set-Cookie) if the Cookie header names none. */
	public Backend.Session session() {
		Backend.Session s = backend.sessions.get(cookieSid());
		return s != null ? s : newSession();
	}

	public Backend.Session newSession() {
		Backend.Session s = backend.newSession();
		newSid = s.id;
		return s;
	}

	/** The logged-in user, or null. */
	public User user() {
		Backend.Session s = backend.sessions.get(newSid != null ? newSid : cookieSid());
		return s == null ? null : s.user;
	}

	private String cookieSid() {
		String c = headers.getOrDefault("cookie", "");
		int i = c.indexOf("PHPSESSID=");
		if (i < 0) return "";
		Matcher m = Pattern.compile("[^;,\\s]*").matcher(c.substring(i + 10));
		return m.lookingAt() ? m.group() : "";
	}

	static Request read(Backend b, InputStream in, String remote) throws IOException {
		String line = readLine(in);
		if (line == null || line.isEmpty()) return null;
		String[] parts = line.split(" ");
		String target = parts.length > 1 ? parts[1] : "/";
		int scheme = target.indexOf("://");
		if (scheme > 0) {
			int slash = target.indexOf('/', scheme + 3);
			target = slash < 0 ? "/" : target.substring(slash);
		}
		int q = target.indexOf('?');
		String path = q < 0 ? target : target.substring(0, q);
		path = URLDecoder.decode(path, StandardCharsets.UTF_8).replaceFirst("^/+", "");
		Request r = new Request(b, parts[0].toUpperCase(), path, remote);
		while ((line = readLine(in)) != null && !line.isEmpty()) {
			int c = line.indexOf(':');
			if (c > 0) r.headers.put(line.substring(0, c).trim().toLowerCase(), line.substring(c + 1).trim());
		}
		if (r.method.equals("CONNECT")) return r;
		if (q >= 0) r.form(target.substring(q + 1));
		byte[] body = new byte[0];
		String len = r.headers.get("content-length");
		if (len != null) {
			body = in.readNBytes(Integer.parseInt(len));
		} else if ("chunked".equalsIgnoreCase(r.headers.get("transfer-encoding"))) {
			ByteArrayOutputStream all = new ByteArrayOutputStream();
			int n;
			while ((n = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) > 0) {
				all.write(in.readNBytes(n));
				readLine(in);
			}
			while ((line = readLine(in)) != null && !line.isEmpty()) { }
			body = all.toByteArray();
		}
		String type = r.headers.getOrDefault("content-type", "");
		if (type.startsWith("application/x-www-form-urlencoded")) r.form(new String(body, StandardCharsets.UTF_8));
		else if (type.startsWith("multipart/form-data")) r.multipart(type, body);
		return r;
	}

	private static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		int c;
		while ((c = in.read()) >= 0 && c != '\n') line.write(c);
		if (c < 0 && line.size() == 0) return null;
		return line.toString(StandardCharsets.UTF_8).replaceFirst("\r$", "");
	}

	private void form(String s) {
		for (String kv : s.split("&")) {
			if (kv.isEmpty()) continue;
			int e = kv.indexOf('=');
			params.put(URLDecoder.decode(e < 0 ? kv : kv.substring(0, e), StandardCharsets.UTF_8),
					e < 0 ? "" : URLDecoder.decode(kv.substring(e + 1), StandardCharsets.UTF_8));
		}
	}

	private void multipart(String type, byte[] body) {
		byte[] sep = ("\r\n--" + type.replaceFirst(".*boundary=\"?([^\";]*).*", "$1")).getBytes(StandardCharsets.ISO_8859_1);
		byte[] b = new byte[body.length + 2];
		b[0] = '\r';
		b[1] = '\n';
		System.arraycopy(body, 0, b, 2, body.length);
		int pos = indexOf(b, sep, 0);
		while (pos >= 0 && pos + sep.length + 2 <= b.length && b[pos + sep.length] != '-') {
			int start = pos + sep.length + 2, next = indexOf(b, sep, start);
			int head = indexOf(b, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			if (next < 0 || head < 0) break;
			String h = new String(b, start, head - start, StandardCharsets.UTF_8);
			byte[] data = Arrays.copyOfRange(b, head + 4, next);
			String name = attr(h, "[; ]name=\"([^\"]*)\""), file = attr(h, "filename=\"([^\"]*)\"");
			if (file == null) params.put(name, new String(data, StandardCharsets.UTF_8));
			else files.put(name, new Upload(file, attr(h, "(?i)content-type:\\s*(\\S+)"), data));
			pos = next;
		}
	}

	private static String attr(String s, String regex) {
		Matcher m = Pattern.compile(regex).matcher(s);
		return m.find() ? m.group(1) : null;
	}

	private static int indexOf(byte[] a, byte[] p, int from) {
		outer:
		for (int i = from; i <= a.length - p.length; i++) {
			for (int j = 0; j < p.length; j++)
				if (a[i + j] != p[j]) continue outer;
			return i;
		}
		return -1;
	}
}
