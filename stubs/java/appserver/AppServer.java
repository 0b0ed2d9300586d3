// Stand-in for the app's HTTP server, written for this project (not the real server). For every host the app names
// (requests arrive through the proxy settings with absolute URLs) it answers the JSON API at /api/in/index.php (the
// article lists, favourites, likes, topics, promotions, products, comments, feedback, logins and sign-up), the
// article, ad and product pages, images and the ad-block script. State lives in memory, seeded from
// /appserver/seed.json on the class path; likes, comments, feedback and logins change it.
package appserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class AppServer {
	static final String APP = "http://www.app-server.example", SHOP = "http://www.shopapp.example";
	static final int ARTICLE_PAGE = 5, PRODUCT_PAGE = 6, COMMENT_PAGE = 5;
	static final Pattern PAGE = Pattern.compile("/(page/article|page/ad|item)/(\\d+)\\.html");
	static final String ADBLOCK = "(function(){var q=['.ad','.ads','.ad-banner','[id^=\"ad_\"]','iframe[src*=\"ads\"]'];"
			+ "q.forEach(function(s){var l=document.querySelectorAll(s);for(var i=0;i<l.length;i++)l[i].style.display='none';});})();\n";

	record Reply(int code, String type, byte[] body) {
	}

	static class Article {
		int id, sid, ssid, love, share;
		long addtime;
		String title, summary;
		List<Integer> items;
		List<Comment> comments = new ArrayList<>();
	}

	static class Product {
		int id, love;
		String title, price, orig, tmall, postfree, sales;
	}

	static class User {
		String uid, username, password, icon, token, pclogin, identity;
		LinkedHashSet<Integer> favs = new LinkedHashSet<>(), gifts = new LinkedHashSet<>();
	}

	record Comment(User user, String content, long time) {
	}

	final Map<Integer, Article> articles = new LinkedHashMap<>();
	final Map<Integer, Product> products = new LinkedHashMap<>();
	final Map<String, User> users = new LinkedHashMap<>();
	final Map<Integer, Map<String, Object>> ads = new HashMap<>();
	final List<Map<String, Object>> feedback = new ArrayList<>();
	List<Object> focus;
	Object pop;
	int nextUid = 1;
	private final HttpServer server;
	private final ExecutorService pool;

	/** Starts the server on 127.0.0.1 at the given port (0 = a free one). */
	public static AppServer start(int port) throws IOException {
		return new AppServer(port);
	}

	private AppServer(int port) throws IOException {
		load();
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "appserver");
			t.setDaemon(true);
			return t;
		});
		server.setExecutor(pool);
		server.createContext("/", this::handle);
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
		pool.shutdownNow();
	}

	@SuppressWarnings("unchecked")
	private void load() throws IOException {
		Map<String, Object> seed;
		try (InputStream in = AppServer.class.getResourceAsStream("/appserver/seed.json")) {
			seed = (Map<String, Object>) Json.parse(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
		long now = System.currentTimeMillis() / 1000;
		for (Map<String, Object> m : list(seed, "products")) {
			Product p = new Product();
			p.id = num(m, "id");
			p.love = num(m, "love");
			p.title = str(m, "title");
			p.price = str(m, "price");
			p.orig = str(m, "orig");
			p.tmall = str(m, "tmall");
			p.postfree = str(m, "postfree");
			p.sales = str(m, "sales");
			products.put(p.id, p);
		}
		for (Map<String, Object> m : list(seed, "articles")) {
			Article a = new Article();
			a.id = num(m, "id");
			a.ssid = num(m, "ssid");
			a.sid = a.ssid / 100;
			a.love = num(m, "love");
			a.share = num(m, "share");
			a.addtime = now - num(m, "ago") * 3600L;
			a.title = str(m, "title");
			a.summary = str(m, "summary");
			a.items = ints(m.get("items"));
			articles.put(a.id, a);
		}
		for (Map<String, Object> m : list(seed, "users")) {
			User u = new User();
			u.uid = str(m, "uid");
			u.username = str(m, "username");
			u.password = str(m, "password");
			u.token = str(m, "token");
			u.pclogin = str(m, "pclogin");
			u.icon = APP + "/avatar/" + u.uid + "/40";
			users.put(u.uid, u);
			nextUid = Math.max(nextUid, Integer.parseInt(u.uid) + 1);
			for (int id : ints(m.get("favs"))) {
				u.favs.add(id);
				articles.get(id).love++;
			}
			for (int id : ints(m.get("gifts"))) {
				u.gifts.add(id);
				products.get(id).love++;
			}
		}
		for (Map<String, Object> m : list(seed, "comments"))
			articles.get(num(m, "conid")).comments.add(new Comment(users.get(str(m, "uid")), str(m, "content"), now - num(m, "ago") * 3600L));
		for (Map<String, Object> m : list(seed, "ads")) ads.put(num(m, "id"), m);
		focus = (List<Object>) seed.get("focus");
		pop = seed.get("pop");
	}

	private void handle(HttpExchange ex) throws IOException {
		Reply r;
		try {
			URI uri = ex.getRequestURI();
			Map<String, String> p = new HashMap<>();
			form(uri.getRawQuery(), p);
			if ("POST".equals(ex.getRequestMethod())) form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
			synchronized (this) {
				r = route(uri.getRawPath(), p);
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			r = new Reply(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
		ex.getResponseHeaders().set("Content-Type", r.type());
		ex.sendResponseHeaders(r.code(), r.body().length);
		ex.getResponseBody().write(r.body());
		ex.close();
	}

	private Reply route(String path, Map<String, String> p) {
		String c = p.getOrDefault("c", ""), a = p.getOrDefault("a", "");
		if (path.equals("/api/in/index.php") || path.equals("/app.php")) {
			if (c.equals("js") && a.equals("adblock")) return text("application/javascript; charset=utf-8", ADBLOCK);
			return text("application/json; charset=utf-8", Json.write(api(c + "." + a, p)));
		}
		if (path.startsWith("/img/") || path.startsWith("/avatar/")) return new Reply(200, "image/png", png(path));
		Matcher m = PAGE.matcher(path);
		String html = m.matches() ? page(m.group(1), Integer.parseInt(m.group(2))) : null;
		return html == null ? new Reply(404, "text/plain", "not found".getBytes()) : text("text/html; charset=utf-8", html);
	}

	private Object api(String action, Map<String, String> p) {
		switch (action) {
			case ".": { // article list: home (sid=all&ssid=all) and categories
				String sid = p.getOrDefault("sid", "all"), ssid = p.getOrDefault("ssid", "all");
				List<Object> info = new ArrayList<>();
				List<Article> hits = new ArrayList<>();
				for (Article x : sorted())
					if ((sid.equals("all") || sid.equals("" + x.sid)) && (ssid.equals("all") || ssid.equals("" + x.ssid))) hits.add(x);
				int size = Math.max(1, Math.min(ARTICLE_PAGE, intOr(p.get("pnum"), ARTICLE_PAGE)));
				for (Article x : page(hits, intOr(p.get("p"), 1), size)) info.add(article(x, false, false));
				return Json.obj("msg", "1", "info", info, "focus", focus);
			}
			case "my.mygl": { // the user's favourite articles with counters
				User u = user(p, "pclogin");
				if (u == null) return Json.obj("msg", "0", "info", List.of());
				List<Object> info = new ArrayList<>();
				for (int id : u.favs) {
					Article x = articles.get(id);
					info.add(Json.obj("conid", id, "love", x.love, "comment", x.comments.size(), "share", x.share));
				}
				return Json.obj("msg", "1", "info", info);
			}
			case "my.": { // the user's favourite articles, latest favourite first
				User u = user(p, "pclogin");
				if (u == null) return Json.obj("info", List.of());
				List<Object> info = new ArrayList<>();
				for (int id : u.favs) info.add(0, article(articles.get(id), false, true));
				return Json.obj("msg", "1", "info", info);
			}
			case "fav.doFavStrategy": {
				User u = user(p, "token", "pclogin");
				Article x = articles.get(intOr(p.get("id"), 0));
				if (u == null || x == null) return fail(u == null ? "401" : "404", u == null ? "请先登录" : "文章不存在");
				if (u.favs.remove(x.id)) x.love--;
				else {
					u.favs.add(x.id);
					x.love++;
				}
				return Json.obj("status", "200", "notice", "ok", "info", Json.obj("love", x.love));
			}
			case "strategy.strategyList": { // topic list
				List<Object> list = new ArrayList<>();
				for (String id : p.getOrDefault("ids", "").split("[,\\s]+")) {
					Article x = articles.get(intOr(id, 0));
					if (x != null) list.add(article(x, true, false));
				}
				return Json.obj("info", Json.obj("list", list));
			}
			case "strategy.detail": { // banner article
				Article x = articles.get(intOr(p.getOrDefault("ids", "").split(",")[0], 0));
				return x == null ? fail("404", "文章不存在") : Json.obj("status", "200", "info", article(x, true, false));
			}
			case "pop.":
				return Json.obj("status", "200", "info", pop);
			case "hotProduct.": { // product grid
				User u = user(p, "pclogin");
				List<Object> list = new ArrayList<>();
				if (p.getOrDefault("category", "all").equals("all"))
					for (Product x : page(new ArrayList<>(products.values()), intOr(p.get("page"), 1), PRODUCT_PAGE))
						list.add(product(x, "is_loved", u != null && u.gifts.contains(x.id) ? "1" : "0"));
				return Json.obj("notice", "success", "info", Json.obj("list", list));
			}
			case "my.mygift": {
				User u = user(p, "pclogin");
				List<Object> info = new ArrayList<>();
				if (u != null) for (int id : u.gifts) info.add(Json.obj("conid", id));
				return Json.obj("msg", u == null ? "0" : "1", "info", info);
			}
			case "my.gift": {
				User u = user(p, "pclogin");
				List<Object> info = new ArrayList<>();
				if (u != null) for (int id : u.gifts) info.add(0, product(products.get(id), "love", products.get(id).love));
				return Json.obj("msg", u == null ? "0" : "1", "info", info);
			}
			case "fav.doFavHotProduct": {
				User u = user(p, "token", "pclogin");
				Product x = products.get(intOr(p.get("id"), 0));
				if (u == null || x == null) return fail(u == null ? "401" : "404", u == null ? "请先登录" : "商品不存在");
				if (u.gifts.remove(x.id)) x.love--;
				else {
					u.gifts.add(x.id);
					x.love++;
				}
				return Json.obj("status", "200", "notice", "ok");
			}
			case "comment.feedback": {
				if (p.getOrDefault("content", "").trim().isEmpty()) return fail("400", "内容不能为空");
				Map<String, Object> f = new LinkedHashMap<>();
				for (String k : new String[] {"uid", "phone", "ip", "system", "version", "content", "contact"}) f.put(k, p.get(k));
				f.put("time", time(System.currentTimeMillis() / 1000));
				feedback.add(f);
				return Json.obj("status", "200", "notice", "ok");
			}
			case "comment.listComment": { // newest first
				Article x = articles.get(intOr(p.get("id"), 0));
				List<Comment> all = x == null ? new ArrayList<>() : new ArrayList<>(x.comments);
				Collections.reverse(all);
				all.sort(Comparator.comparingLong(Comment::time).reversed());
				int total = (all.size() + COMMENT_PAGE - 1) / COMMENT_PAGE, page = intOr(p.get("page"), 1);
				if (page < 1 || page > total) return fail("404", "none");
				List<Object> list = new ArrayList<>();
				for (Comment k : page(all, page, COMMENT_PAGE))
					list.add(Json.obj("uid", k.user().uid, "username", k.user().username, "icon", k.user().icon, "content", k.content(), "addtime", time(k.time())));
				return Json.obj("status", "200", "notice", "ok", "info", Json.obj("page_total", total, "list", list));
			}
			case "comment.doComment": {
				User u = user(p, "token");
				Article x = articles.get(intOr(p.get("id"), 0));
				String content = p.getOrDefault("content", "").trim();
				if (u == null || x == null || content.isEmpty())
					return fail(u == null ? "401" : x == null ? "404" : "400", u == null ? "请先登录" : x == null ? "文章不存在" : "评论内容不能为空");
				x.comments.add(new Comment(u, content, System.currentTimeMillis() / 1000));
				return Json.obj("status", "200", "notice", "ok");
			}
			case "login.appLoginQQ": // QQ sends no user id, so its users are keyed on the access token
				return thirdParty("qq:" + p.getOrDefault("access_token", ""), "QQ用户");
			case "login.appLoginWeixin":
				return thirdParty("wx:" + p.getOrDefault("openid", ""), "微信用户");
			case "login.appLoginWeibo":
				return thirdParty("wb:" + p.getOrDefault("uid", ""), "微博用户");
			case "login.appLogin": { // account login
				for (User u : users.values())
					if (u.password != null && u.username.equals(p.get("username")) && u.password.equals(p.get("password")))
						return Json.obj("status", "200", "notice", "ok", "info", loginInfo(u));
				return fail("401", "用户名或密码错误");
			}
			case "login.appRegister": { // sign-up, logs in at once
				String name = p.getOrDefault("username", "").trim(), pass = p.getOrDefault("password", "");
				if (name.isEmpty() || pass.isEmpty()) return fail("400", "用户名和密码不能为空");
				for (User u : users.values())
					if (u.username.equals(name)) return fail("409", "该用户名已被注册");
				return Json.obj("status", "200", "notice", "ok", "info", loginInfo(newUser(name, pass, null)));
			}
			default:
				return fail("404", "unknown request");
		}
	}

	private Map<String, Object> thirdParty(String identity, String prefix) {
		if (identity.endsWith(":") || identity.endsWith(":null")) return Json.obj("notice", "missing identity");
		User u = null;
		for (User x : users.values())
			if (identity.equals(x.identity)) u = x;
		if (u == null) {
			u = newUser(null, null, identity);
			u.username = prefix + u.uid;
		}
		return Json.obj("notice", "success", "info", loginInfo(u));
	}

	private User newUser(String name, String password, String identity) {
		User u = new User();
		u.uid = String.valueOf(nextUid++);
		u.username = name;
		u.password = password;
		u.identity = identity;
		u.icon = APP + "/avatar/" + u.uid + "/40";
		u.token = UUID.randomUUID().toString().replace("-", "");
		u.pclogin = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
		users.put(u.uid, u);
		return u;
	}

	/** The user named by uid, if each given credential (token, pclogin) matches; else null. */
	private User user(Map<String, String> p, String... keys) {
		User u = users.get(p.get("uid"));
		if (u != null) for (String k : keys)
			if (!(k.equals("token") ? u.token : u.pclogin).equals(p.get(k))) return null;
		return u;
	}

	private static Map<String, Object> loginInfo(User u) {
		return Json.obj("token", u.token, "uid", u.uid, "username", u.username, "icon", u.icon, "pclogin", u.pclogin);
	}

	private static Map<String, Object> fail(String status, String notice) {
		return Json.obj("status", status, "notice", notice);
	}

	private List<Article> sorted() {
		List<Article> l = new ArrayList<>(articles.values());
		l.sort(Comparator.comparingLong((Article x) -> x.addtime).reversed());
		return l;
	}

	/**
	 * The keys of the article and favourite lists (uptime for favourites), or with summary in place of addtime and browse
	 * for topics and banner articles.
	 */
	private Map<String, Object> article(Article x, boolean summary, boolean uptime) {
		Map<String, Object> m = Json.obj("conid", x.id, "title", x.title, "sid", x.sid, "ssid", x.ssid, "imgurl", APP + "/img/a" + x.id + ".png",
				"love", x.love, "comment", x.comments.size(), "share", x.share, "app_url", APP + "/page/article/" + x.id + ".html",
				"share_url", APP + "/share/" + x.id + ".html");
		if (summary) m.put("summary", x.summary);
		else {
			m.put("addtime", x.addtime);
			m.put("browse", "0");
		}
		if (uptime) m.put("uptime", x.addtime);
		return m;
	}

	private static Map<String, Object> product(Product x, String key, Object value) {
		Map<String, Object> m = Json.obj("id", x.id, "title", x.title, "pictUrl", SHOP + "/img/p" + x.id + ".png", "postfree", x.postfree,
				"reservePrice", x.orig, "tkUrl", SHOP + "/item/" + x.id + ".html", "tmall", x.tmall, "zkPrice", x.price, "biz30day", x.sales);
		m.put(key, value);
		return m;
	}

	/** Item page p (from 1) of size n; empty past the end. */
	private static <T> List<T> page(List<T> l, int p, int n) {
		int from = (p - 1) * n;
		return p < 1 || from >= l.size() ? List.of() : l.subList(from, Math.min(l.size(), from + n));
	}

	private String page(String kind, int id) {
		StringBuilder b = new StringBuilder("<html><head><meta charset=\"utf-8\">");
		if (kind.equals("page/article") && articles.containsKey(id)) { // intro <p>, then one <div> per product
			Article x = articles.get(id);
			b.append("<title>").append(esc(x.title)).append("</title></head><body><div>\n<p>").append(esc(x.summary)).append("</p>\n");
			int n = 0;
			for (int pid : x.items) {
				Product pr = products.get(pid);
				b.append("<div><h3>").append(++n).append('.').append(esc(pr.title)).append("</h3><p>").append(esc(pr.title))
						.append("，月销").append(pr.sales).append("件，到手价￥").append(pr.price).append("</p>\n<p><img src=\"").append(SHOP)
						.append("/img/p").append(pid).append(".png\"></p><a href=\"").append(SHOP).append("/item/").append(pid)
						.append(".html\">去看看</a></div>\n");
			}
			return b.append("</div></body></html>").toString();
		}
		if (kind.equals("page/ad") && ads.containsKey(id)) { // more than three metas, the last three for sharing
			Map<String, Object> ad = ads.get(id);
			String t = esc(str(ad, "title")), pic = esc(str(ad, "pic")), d = esc(str(ad, "text"));
			return b.append("<meta name=\"t\" content=\"").append(t).append("\"><meta name=\"p\" content=\"").append(pic)
					.append("\"><meta name=\"d\" content=\"").append(d).append("\"><title>").append(t).append("</title></head><body><h1>")
					.append(t).append("</h1><img src=\"").append(pic).append("\"><p>").append(d).append("</p></body></html>").toString();
		}
		if (kind.equals("item") && products.containsKey(id)) {
			Product pr = products.get(id);
			return b.append("<title>").append(esc(pr.title)).append("</title></head><body><h1>").append(esc(pr.title))
					.append("</h1><img src=\"").append(SHOP).append("/img/p").append(id).append(".png\"><p>￥").append(pr.price)
					.append(" <s>￥").append(pr.orig).append("</s> 月销").append(pr.sales).append("件</p><div class=\"ad\">广告</div></body></html>")
					.toString();
		}
		return null;
	}

	/** A solid 64x64 PNG, its colour taken from the path. */
	static byte[] png(String path) {
		int rgb = (path.hashCode() & 0x7f7f7f) + 0x404040, w = 64;
		byte[] raw = new byte[w * (1 + 3 * w)];
		for (int k = 0; k < raw.length; k++) {
			int x = k % (1 + 3 * w);
			raw[k] = x == 0 ? 0 : (byte) (rgb >> (8 * (2 - (x - 1) % 3)));
		}
		ByteArrayOutputStream z = new ByteArrayOutputStream(), out = new ByteArrayOutputStream();
		try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
			d.write(raw);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		out.writeBytes(new byte[] {(byte) 137, 'P', 'N', 'G', 13, 10, 26, 10});
		chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(w).put((byte) 8).put((byte) 2).array());
		chunk(out, "IDAT", z.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
		CRC32 crc = new CRC32();
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		crc.update(t);
		crc.update(data);
		out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
		out.writeBytes(t);
		out.writeBytes(data);
		out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
	}

	private static void form(String s, Map<String, String> p) {
		if (s == null || s.isEmpty()) return;
		for (String kv : s.split("&")) {
			int e = kv.indexOf('=');
			p.putIfAbsent(decode(e < 0 ? kv : kv.substring(0, e)), e < 0 ? "" : decode(kv.substring(e + 1)));
		}
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return s;
		}
	}

	private static Reply text(String type, String body) {
		return new Reply(200, type, body.getBytes(StandardCharsets.UTF_8));
	}

	private static String time(long seconds) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(seconds * 1000));
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static int intOr(String s, int d) {
		try {
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return d;
		}
	}

	@SuppressWarnings("unchecked")
	private static List<Map<String, Object>> list(Map<String, Object> m, String k) {
		return (List<Map<String, Object>>) m.get(k);
	}

	private static List<Integer> ints(Object l) {
		List<Integer> r = new ArrayList<>();
		for (Object o : (List<?>) l) r.add(Integer.parseInt((String) o));
		return r;
	}

	private static int num(Map<String, Object> m, String k) {
		return m.containsKey(k) ? Integer.parseInt((String) m.get(k)) : 0;
	}

	private static String str(Map<String, Object> m, String k) {
		return String.valueOf(m.get(k));
	}
}
