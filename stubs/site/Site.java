// Stand-in for the game-news site the app reads, which can't be reached here: serves the
// app's API from data.txt beside this file, plus article pages, a small forum and pictures.
// Run from the repo root: java stubs/site/Site.java [port]
package site;

import com.sun.net.httpserver.*;
import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.*;

import static java.nio.charset.StandardCharsets.UTF_8;

public class Site {

	static final Path DIR = Path.of("stubs", "site");
	static final String JSON = "application/json; charset=utf-8", HTML = "text/html; charset=utf-8";
	static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm").withZone(ZoneOffset.ofHours(8));

	final Map<String, Map<String, String>> records = new LinkedHashMap<>(); // by id, in file order
	final Map<String, List<Map<String, String>>> guides = new HashMap<>();
	final Map<String, List<String>> comments = new HashMap<>(); // article id -> comments as JSON

	public static void main(String[] args) throws InterruptedException {
		int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("Serving on http://127.0.0.1:" + port + "/");
		new CountDownLatch(1).await();
	}

	public static int start(int port) {
		try {
			Site site = new Site();
			for (String line : Files.readAllLines(DIR.resolve("data.txt"), UTF_8)) {
				String[] f = line.split("\\|", -1);
				if (f[0].equals("A")) site.records.put(f[1], record(f, 1, "id", "typeid", "shorttitle", "litpic", "pubdate", "click"));
				if (f[0].equals("G")) site.records.put(f[1], record(f, 1, "id", "typeid", "title", "litpic", "shorttitle", "typename",
						"made_company", "release_company", "terrace", "websit", "pubdate"));
				if (f[0].equals("W")) site.guides.computeIfAbsent(f[1], k -> new ArrayList<>()).add(record(f, 2, "id", "title", "writer", "description"));
			}
			HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
			server.createContext("/", site::handle);
			ExecutorService pool = Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r, "site");
				t.setDaemon(true);
				return t;
			});
			server.setExecutor(pool);
			pool.submit(server::start).get(); // from a daemon thread, so the server's own thread is one too
			return server.getAddress().getPort();
		} catch (IOException | InterruptedException | ExecutionException e) {
			throw new IllegalStateException("site did not start", e);
		}
	}

	static Map<String, String> record(String[] f, int from, String... names) {
		Map<String, String> m = new LinkedHashMap<>();
		for (int i = 0; i < names.length; i++) m.put(names[i], f[from + i]);
		return m;
	}

	void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			boolean get = ex.getRequestMethod().equals("GET");
			Map<String, String> q = params(ex.getRequestURI().getRawQuery());
			Path png = DIR.resolve(path.substring(path.lastIndexOf('/') + 1));
			if (path.equals("/sitemap/api.php")) api(ex, q, get);
			else if (get && path.matches("/news/\\d+\\.html")) article(ex, path.replaceAll("\\D", ""));
			else if (get && path.equals("/bbs/")) send(ex, 200, HTML, html("游戏论坛",
					"<h1>游戏论坛</h1><ul><li><a href=\"/bbs/thread1.html\">新人报到帖</a></li></ul>"));
			else if (get && path.equals("/bbs/thread1.html")) send(ex, 200, HTML, html("新人报到帖",
					"<h1>新人报到帖</h1><p>欢迎新朋友！</p><a href=\"/bbs/\">返回论坛</a>"));
			else if (get && path.matches("/uploads/[\\w-]+\\.png") && Files.isRegularFile(png))
				send(ex, 200, "image/png", Files.readAllBytes(png));
			else notFound(ex);
		} catch (IllegalArgumentException e) { // bad %-escape or number
			send(ex, 400, HTML, "Bad Request");
		} finally {
			ex.close();
		}
	}

	void api(HttpExchange ex, Map<String, String> q, boolean get) throws IOException {
		String type = q.get("type");
		List<String> items = new ArrayList<>();
		if ("1".equals(type) && get) {
			synchronized (comments) {
				items.addAll(comments.getOrDefault(q.get("aid"), List.of()));
			}
			send(ex, 200, JSON, "{\"description\":{\"data\":[" + String.join(",", items) + "]}}");
		} else if ("2".equals(type) && ex.getRequestMethod().equals("POST")) {
			Map<String, String> p = new HashMap<>(q);
			p.putAll(params(new String(ex.getRequestBody().readAllBytes(), UTF_8)));
			String aid = p.getOrDefault("aid", ""), msg = p.getOrDefault("msg", "").trim();
			boolean ok = !msg.isEmpty() && records.containsKey(aid) && records.get(aid).containsKey("click");
			if (ok) synchronized (comments) {
				List<String> list = comments.computeIfAbsent(aid, k -> new ArrayList<>());
				list.add("{\"username\":\"游客\",\"floor\":\"" + (list.size() + 1) + "\",\"msg\":" + str(msg) + "}");
			}
			send(ex, 200, JSON, "{\"code\":\"" + (ok ? 1 : 0) + "\"}");
		} else if (type == null && get && q.containsKey("id")) {
			Map<String, String> r = records.get(q.get("id"));
			if (r == null || !r.get("typeid").equals(q.get("typeid"))) notFound(ex);
			else if (r.containsKey("click")) {
				String host = ex.getRequestHeaders().getFirst("Host");
				if (host == null || host.isBlank()) host = "127.0.0.1:" + ex.getLocalAddress().getPort();
				send(ex, 200, JSON, "{" + fields(r, 5) + ",\"arcurl\":" + str("http://" + host + "/news/" + r.get("id") + ".html") + "}");
			} else {
				for (Map<String, String> g : guides.getOrDefault(r.get("id"), List.of())) items.add("{" + fields(g, 4) + "}");
				send(ex, 200, JSON, "{" + fields(r, r.size()) + ",\"gl\":" + indexed(items) + "}");
			}
		} else if (type == null && get && q.containsKey("typeid")) {
			int row = Integer.parseInt(q.getOrDefault("row", "10")), page = Integer.parseInt(q.getOrDefault("paging", "1"));
			int skip = (page - 1) * row;
			for (Map<String, String> r : records.values()) {
				if (row < 1 || page < 1 || items.size() == row) break;
				if (r.get("typeid").equals(q.get("typeid")) && skip-- <= 0) items.add("{" + fields(r, r.containsKey("click") ? 5 : 3) + "}");
			}
			send(ex, 200, JSON, "{\"data\":" + indexed(items) + "}");
		} else notFound(ex);
	}

	void article(HttpExchange ex, String id) throws IOException {
		Map<String, String> r = records.get(id);
		if (r == null || !r.containsKey("click")) {
			notFound(ex);
			return;
		}
		String title = esc(r.get("shorttitle")), date = DATE.format(Instant.ofEpochSecond(Long.parseLong(r.get("pubdate"))));
		send(ex, 200, HTML, html(title, "<h1>" + title + "</h1><p>发布时间：" + date + "　点击：" + esc(r.get("click")) + "</p>"));
	}

	static Map<String, String> params(String s) {
		Map<String, String> m = new HashMap<>();
		if (s != null && !s.isEmpty()) for (String kv : s.split("&")) {
			String[] p = kv.split("=", 2);
			m.put(URLDecoder.decode(p[0], UTF_8), p.length > 1 ? URLDecoder.decode(p[1], UTF_8) : "");
		}
		return m;
	}

	// The first n fields of a record as JSON members, in data order, leaving typeid out.
	static String fields(Map<String, String> m, int n) {
		List<String> out = new ArrayList<>();
		for (Map.Entry<String, String> e : m.entrySet())
			if (!e.getKey().equals("typeid") && out.size() < n) out.add(str(e.getKey()) + ":" + str(e.getValue()));
		return String.join(",", out);
	}

	static String indexed(List<String> items) {
		List<String> out = new ArrayList<>();
		for (int i = 0; i < items.size(); i++) out.add("\"" + i + "\":" + items.get(i));
		return "{" + String.join(",", out) + "}";
	}

	static String str(String s) {
		StringBuilder sb = new StringBuilder("\"");
		for (char c : s.toCharArray()) {
			if (c == '"' || c == '\\') sb.append('\\').append(c);
			else if (c < 0x20 || c == '<' || c == '>') sb.append(String.format("\\u%04x", (int) c));
			else sb.append(c);
		}
		return sb.append('"').toString();
	}

	static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	static String html(String title, String body) {
		return "<!DOCTYPE html><meta charset=\"utf-8\"><title>" + title + "</title>" + body;
	}

	static void notFound(HttpExchange ex) throws IOException {
		send(ex, 404, HTML, "Not Found");
	}

	static void send(HttpExchange ex, int code, String type, String body) throws IOException {
		send(ex, code, type, body.getBytes(UTF_8));
	}

	static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		ex.getResponseBody().write(body);
	}
}
