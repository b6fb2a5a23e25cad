// Backend replacement: in-memory stand-in for the app's server. Reached as an HTTP proxy
// (plain proxy requests and CONNECT, answered with TLS); routes by path, the host is a placeholder.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.FileNotFoundException;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

public class Backend {
	public interface Route { Object handle(Request req) throws Exception; }
	public interface UserRoute { Object handle(Request req, User u) throws Exception; }

	/** A reply that is not JSON (files, pictures). */
	public static class Raw {
		final String type;
		final byte[] body;
		public Raw(String type, byte[] body) { this.type = type; this.body = body; }
	}

	public static class Session {
		public final String id;
		public User user;
		public String captcha, smsPhone, smsCode;
		Session(String id) { this.id = id; }
	}

	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

	private final Map<String, Route> routes = new HashMap<>();
	final Map<String, Session> sessions = new HashMap<>();
	final Map<String, User> users = new LinkedHashMap<>();
	final Map<String, Raw> files = new HashMap<>();
	final Map<String, String> sms = new HashMap<>();
	final List<String> pendingCaptchas = new ArrayList<>();
	String lastCaptcha;
	BiddingApi bidding;
	MediaApi media;
	final Random random = new Random();
	private long seq = 10000;
	private final ServerSocket server;
	private final Thread acceptThread;
	private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
		Thread t = new Thread(r, "backend-conn");
		t.setDaemon(true);
		return t;
	});
	private SSLContext tls;

	private Backend(int port) throws IOException {
		server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		route("data/", this::dataFile);
		route("upload/", req -> files.get(req.path));
		AccountApi.register(this);
		BiddingApi.register(this);
		FundsApi.register(this);
		MediaApi.register(this);
		acceptThread = new Thread(this::acceptLoop, "backend-accept");
		acceptThread.setDaemon(true);
		acceptThread.start();
	}

	public static Backend start(int port) throws IOException {
		return new Backend(port);
	}

	/** Starts on a free loopback port and points the JVM proxy properties at it. */
	public static Backend startForApp() throws IOException {
		Backend b = start(0);
		for (String s : new String[] {"http", "https"}) {
			System.setProperty(s + ".proxyHost", "127.0.0.1");
			System.setProperty(s + ".proxyPort", "" + b.port());
		}
		System.clearProperty("http.nonProxyHosts");
		return b;
	}

	public static void main(String[] args) throws Exception {
		Backend b = start(args.length > 0 ? Integer.parseInt(args[0]) : 8888);
		System.out.println("backend: listening on 127.0.0.1:" + b.port() + " (use it as http and https proxy)");
		b.acceptThread.join();
	}

	public int port() { return server.getLocalPort(); }

	// ---- for areas ----
	public void route(String path, Route r) { routes.put(path, r); }

	public void userRoute(String path, UserRoute r) {
		route(path, req -> {
			User u = req.user();
			return u == null ? fail("-1", "请先登录") : r.handle(req, u);
		});
	}

	public static Map<String, Object> ok(Object data) { return ok("ok", data); }

	public static Map<String, Object> ok(String msg, Object data) {
		Map<String, Object> m = fail("0", msg);
		m.put("data", data == null ? new LinkedHashMap<>() : data);
		return m;
	}

	public static Map<String, Object> fail(String code, String msg) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("code", code);
		m.put("msg", msg);
		return m;
	}

	/** The items of page "page" (from 1) with "num" items a page. */
	public static <T> List<T> page(List<T> all, Request req) {
		int num = Math.max(1, req.intParam("num", 20)), from = (Math.max(1, req.intParam("page", 1)) - 1) * num;
		return new ArrayList<>(all.subList(Math.min(from, all.size()), Math.min(from + num, all.size())));
	}

	public static long totalPages(int size, Request req) {
		int num = Math.max(1, req.intParam("num", 20));
		return (size + num - 1) / num;
	}

	public static long now() { return System.currentTimeMillis() / 1000; }

	public synchronized String nextId() { return "" + (++seq); }

	public User user(String uin) { return users.get(uin); }

	public User userByName(String name) {
		for (User u : users.values())
			if (name.equals(u.str("username")) || name.equals(u.str("mobile"))) return u;
		return null;
	}

	/** Keeps an uploaded file and answers the relative path it is served under (null: nothing uploaded). */
	public String saveFile(Request.Upload f) {
		if (f == null || f.data.length == 0) return null;
		String name = f.name.replaceAll(".*[/\\\\]", "");
		String path = "upload/" + nextId() + (name.contains(".") ? name.substring(name.lastIndexOf('.')) : "");
		files.put(path, new Raw(f.type != null ? f.type : "application/octet-stream", f.data));
		return path;
	}

	/** Last SMS code sent to this phone (the replacement sends no SMS). */
	public synchronized String smsCode(String phone) { return sms.get(phone); }

	/** Text of the captcha picture made last. */
	public synchronized String lastCaptcha() { return lastCaptcha; }

	Session newSession() {
		Session s = new Session(UUID.randomUUID().toString().replace("-", ""));
		sessions.put(s.id, s);
		return s;
	}

	// ---- serving ----
	private Object dataFile(Request req) throws IOException {
		String name = req.path.substring(5);
		if (name.contains("..")) return null;
		byte[] body = Files.readAllBytes(Paths.get(System.getProperty("backend.data", "stubs/backend/data"), name));
		String type = name.endsWith(".xml") ? "text/xml; charset=utf-8" : name.endsWith(".json") ? "application/json; charset=utf-8"
				: name.endsWith(".pdf") ? "application/pdf" : name.endsWith(".png") ? "image/png" : "text/plain; charset=GBK";
		if (name.endsWith(".txt")) body = new String(body, StandardCharsets.UTF_8).getBytes("GBK");
		return new Raw(type, body);
	}

	private void acceptLoop() {
		while (!server.isClosed()) {
			try {
				Socket s = server.accept();
				pool.execute(() -> connection(s));
			} catch (IOException e) {
				if (!server.isClosed()) e.printStackTrace();
			}
		}
	}

	private void connection(Socket sock) {
		try (Socket s = sock) {
			Request req = Request.read(this, s.getInputStream(), s.getInetAddress().getHostAddress());
			if (req != null && req.method.equals("CONNECT")) {
				s.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
				s.getOutputStream().flush();
				try (SSLSocket ssl = (SSLSocket) tls().getSocketFactory().createSocket(s, req.path, s.getPort(), true)) {
					ssl.setUseClientMode(false);
					req = Request.read(this, ssl.getInputStream(), req.remote);
					if (req != null) answer(req, ssl.getOutputStream());
				}
			} else if (req != null) {
				answer(req, s.getOutputStream());
			}
		} catch (Exception e) {
			System.out.println("backend: connection failed: " + e);
		}
	}

	private synchronized SSLContext tls() throws Exception {
		if (tls == null) {
			char[] pw = "backend".toCharArray();
			KeyStore ks = KeyStore.getInstance("JKS");
			try (InputStream in = new FileInputStream(System.getProperty("backend.keystore", "target/backend.jks"))) {
				ks.load(in, pw);
			}
			KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
			kmf.init(ks, pw);
			// The JDK's TLS classes set up their curves once per JVM; Robolectric's Conscrypt must not answer that.
			Provider c = Security.getProvider("Conscrypt");
			if (c != null) Security.removeProvider(c.getName());
			try {
				tls = SSLContext.getInstance("TLS", "SunJSSE");
				tls.init(kmf.getKeyManagers(), null, null);
				tls.createSSLEngine();
			} finally {
				if (c != null) Security.insertProviderAt(c, 1);
			}
		}
		return tls;
	}

	private Route find(String path) {
		Route r = routes.get(path);
		for (int i = path.lastIndexOf('/'); r == null && i > 0; i = path.lastIndexOf('/', i - 1))
			r = routes.get(path.substring(0, i + 1));
		return r;
	}

	private void answer(Request req, OutputStream out) throws IOException {
		Route r = find(req.path);
		Object res = null;
		int status = 200;
		try {
			if (r != null) synchronized (this) { res = r.handle(req); }
			if (res == null) status = 404;
		} catch (FileNotFoundException | NoSuchFileException e) {
			status = 404;
		} catch (Exception e) {
			e.printStackTrace();
			status = 500;
		}
		System.out.println("backend: " + req.method + " /" + req.path + " -> " + status);
		Raw raw = res instanceof Raw ? (Raw) res : new Raw("application/json; charset=utf-8",
				GSON.toJson(res != null ? res : fail("" + status, status == 404 ? "Not Found" : "Server Error")).getBytes(StandardCharsets.UTF_8));
		StringBuilder h = new StringBuilder("HTTP/1.1 " + status + (status == 200 ? " OK" : status == 404 ? " Not Found" : " Server Error"));
		h.append("\r\nContent-Type: ").append(raw.type).append("\r\nContent-Length: ").append(raw.body.length).append("\r\nConnection: close\r\n");
		if (req.newSid != null) h.append("Set-Cookie: PHPSESSID=").append(req.newSid).append("; Path=/\r\n");
		out.write(h.append("\r\n").toString().getBytes(StandardCharsets.UTF_8));
		out.write(raw.body);
		out.flush();
	}
}
