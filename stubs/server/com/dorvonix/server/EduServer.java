/*
 * Stand-in for the app's backend (the servlet /myapp/XEducate, the head upload, the payment
 * notice, the tool lists and the pictures), which no one can reach. One in-process HTTP server
 * on port 8080 of this machine; the app's host names reach it through stubs/server/hosts.
 * Catalogue data comes from seed.json and assets/ beside this folder; users, sign-in codes,
 * collects, comments, results, bobi, purchases and uploads are kept in memory.
 * Tests: start() (idempotent), reset() (state back to seed), log() / lastLogLine() (the SMS codes
 * and payments, as the phone's owner and the operator would see them).
 */
package com.dorvonix.server;

import com.dorvonix.educate.util.Base64;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.*;

public class EduServer {
	static final int PORT = 8080;
	/** The key the EnManager stand-in decrypts with. */
	static final byte[] KEY = "dorvonix-educate".getBytes(US_ASCII);
	static final String UPLOAD_URL = "http://www.upload.example:8080/myapp/upload/";
	/** Robolectric loads this class once per sandbox; the one running server is found here. */
	static final String P_LOG = "com.dorvonix.server.log", P_RESET = "com.dorvonix.server.reset";
	static final Set<String> CHANGES = Set.of("getCode", "checkCode", "modifynickname", "receiveQReuslt",
			"DelOrAddCollect", "receiveQuestBbs", "receiveVedioBbs", "allowPlayVedio", "collectVedio");

	static final List<String> LOG = Collections.synchronizedList(new ArrayList<String>());
	static final Object LOCK = new Object();
	static final Random RND = new Random();
	static File dir;
	static J seed;
	static String IMG;
	static final Map<Integer, J> books = new LinkedHashMap<>(), chapters = new LinkedHashMap<>(),
			questions = new LinkedHashMap<>(), vedios = new LinkedHashMap<>();
	static final Map<String, byte[]> pictures = new HashMap<>();

	static final Map<Integer, User> users = new HashMap<>();
	static final Map<String, String> codes = new HashMap<>();
	static final Map<String, List<J>> bbs = new HashMap<>();
	static final Map<Integer, Integer> errors = new HashMap<>(), plays = new HashMap<>(), sold = new HashMap<>();
	static final Set<String> trades = new HashSet<>();
	static final Map<String, byte[]> uploads = new java.util.concurrent.ConcurrentHashMap<>();
	static final Map<String, Object[]> replay = new HashMap<>();
	static int nextUser, nextBbs, nextUpload;

	static final class J extends LinkedHashMap<String, Object> {
		J() {
		}

		J(Map<String, Object> m) {
			super(m);
		}

		J with(String k, Object v) {
			put(k, v);
			return this;
		}

		int i(String k) {
			return num(get(k));
		}

		@SuppressWarnings("unchecked")
		List<J> list(String k) {
			return (List<J>) get(k);
		}
	}

	static final class User {
		int id, bobi, score;
		String mobile, nick, head, device = "";
		long add, login, last;
		final Set<Integer> books = new LinkedHashSet<>(), vedios = new LinkedHashSet<>(), collects = new LinkedHashSet<>();
		/** question id -> the last answer was right */
		final Map<Integer, Boolean> answers = new LinkedHashMap<>();
		/** book id -> nickname and head url sent with the last result */
		final Map<Integer, String[]> shown = new HashMap<>();
	}

	public static void main(String[] args) throws Exception {
		start();
		System.out.println("[EduServer] listening on port " + PORT);
		Thread.currentThread().join();
	}

	public static synchronized void start() {
		if (System.getProperties().get(P_RESET) != null)
			return;
		System.setProperty("java.awt.headless", "true");
		try {
			load();
			resetState();
			HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 50);
			s.createContext("/", EduServer::handle);
			s.setExecutor(Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r, "EduServer");
				t.setDaemon(true);
				return t;
			}));
			Thread t = new Thread(s::start); // the dispatcher inherits daemon from its starter
			t.setDaemon(true);
			t.start();
			t.join();
			System.getProperties().put(P_LOG, LOG);
			System.getProperties().put(P_RESET, (Runnable) EduServer::resetState);
		} catch (Exception e) {
			throw new IllegalStateException("EduServer: " + e, e);
		}
	}

	public static void reset() {
		start();
		((Runnable) System.getProperties().get(P_RESET)).run();
	}

	@SuppressWarnings("unchecked")
	public static List<String> log() {
		start();
		return new ArrayList<>((List<String>) System.getProperties().get(P_LOG));
	}

	public static String lastLogLine() {
		List<String> l = log();
		return l.isEmpty() ? "" : l.get(l.size() - 1);
	}

	static void log(String s) {
		LOG.add("[EduServer] " + s);
		System.out.println("[EduServer] " + s);
	}

	static void resetState() {
		synchronized (LOCK) {
			users.clear();
			codes.clear();
			bbs.clear();
			errors.clear();
			plays.clear();
			sold.clear();
			trades.clear();
			uploads.clear();
			replay.clear();
			LOG.clear();
			nextUser = 1001;
			nextBbs = 1;
			nextUpload = 1;
		}
	}

	static void load() throws Exception {
		dir = new File(System.getProperty("eduserver.dir", "stubs/server"));
		seed = (J) new Parser(new String(Files.readAllBytes(new File(dir, "seed.json").toPath()), UTF_8)).value();
		IMG = (String) seed.get("img");
		for (J b : seed.list("books"))
			books.put(b.i("book_id"), b);
		for (J c : seed.list("chapters"))
			chapters.put(c.i("cid"), c.with("type_id", books.get(c.i("bookid")).i("book_type")));
		for (J q : seed.list("questions")) {
			J c = chapters.get(q.i("q_chapter_id"));
			questions.put(q.i("question_id"), q.with("book_id", c.i("bookid")).with("book_type_id", c.i("type_id")));
		}
		for (J v : seed.list("vedios"))
			vedios.put(v.i("vedio_id"), v);
	}

	// ---- HTTP ----

	static void handle(HttpExchange ex) {
		try {
			String p = ex.getRequestURI().getPath();
			Map<String, String> q = form(ex.getRequestURI().getRawQuery());
			if (p.equals("/myapp/XEducate"))
				xeducate(ex, q);
			else if (p.equals("/myapp/UploadServlet"))
				upload(ex, q);
			else if (p.equals("/myapp/AliPayNotify"))
				payNotify(ex, q);
			else if (p.startsWith("/myapp/img/"))
				send(ex, 200, "image/png", picture(p.substring(11)));
			else if (p.startsWith("/myapp/upload/") && uploads.containsKey(p.substring(14)))
				send(ex, 200, "image/jpeg", uploads.get(p.substring(14)));
			else if (p.startsWith("/myapp/data/assets/"))
				asset(ex, p.substring(19));
			else if (p.equals("/myapp/termclass.xml"))
				asset(ex, "termclass.xml");
			else
				send(ex, 404, "text/plain", "not found".getBytes(UTF_8));
		} catch (Exception e) {
			e.printStackTrace();
			try {
				send(ex, 500, "text/plain", ("" + e).getBytes(UTF_8));
			} catch (Exception ignored) {
			}
		} finally {
			ex.close();
		}
	}

	static void send(HttpExchange ex, int code, String type, byte[] b) throws Exception {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.getResponseHeaders().set("Cache-Control", "no-cache, no-store");
		ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
		ex.getResponseBody().write(b);
	}

	static Map<String, String> form(String raw) {
		Map<String, String> m = new HashMap<>();
		for (String kv : raw == null ? new String[0] : raw.split("&")) {
			int e = kv.indexOf('=');
			if (e <= 0)
				continue;
			String v = kv.substring(e + 1);
			try {
				v = URLDecoder.decode(v, "UTF-8");
			} catch (Exception ignored) { // sent unencoded, as headurl sometimes is
			}
			m.put(kv.substring(0, e), v);
		}
		return m;
	}

	/** Replies: gzip(AES(JSON)), getConfig gzip(JSON); a repeat of a changing call within 1 s gets the first reply. */
	static void xeducate(HttpExchange ex, Map<String, String> q) throws Exception {
		String ac = q.getOrDefault("ac", ""), key = ac + "?" + ex.getRequestURI().getRawQuery();
		byte[] body;
		synchronized (LOCK) {
			long now = System.currentTimeMillis();
			replay.values().removeIf(r -> now - (Long) r[0] > 1000);
			Object[] last = CHANGES.contains(ac) ? replay.get(key) : null;
			if (last != null) {
				body = (byte[]) last[1];
			} else {
				body = json(new StringBuilder(), act(ac, q)).toString().getBytes(UTF_8);
				if (!ac.equals("getConfig")) {
					Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
					c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"));
					body = c.doFinal(body);
				}
				if (CHANGES.contains(ac))
					replay.put(key, new Object[] { now, body });
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (GZIPOutputStream gz = new GZIPOutputStream(out)) {
			gz.write(body);
		}
		send(ex, 200, "application/octet-stream", out.toByteArray());
	}

	// ---- actions ----

	static J head(boolean ok, String msg) {
		return new J().with("code", ok ? 100 : 101).with("msg", msg).with("uuid", "");
	}

	static J act(String ac, Map<String, String> q) {
		User u = user(q);
		int bookid = num(q.get("bookid"));
		J r = head(true, "");
		switch (ac) {
		case "getConfig":
			r.putAll((J) seed.get("config"));
			r.with("infopicurl", IMG).with("payobj", seed.get("payobj"));
			if (System.getProperty("eduserver.cur_version") != null) // test hook: a newer app version
				r.put("cur_version", System.getProperty("eduserver.cur_version"));
			break;
		case "getUUID":
			r.put("uuid", u == null ? "" : u.device);
			break;
		case "getCode": {
			String m = q.getOrDefault("mobile", "");
			if (m.isEmpty())
				return head(false, "请输入手机号码");
			String c = String.format("%06d", RND.nextInt(1000000));
			codes.put(m, c);
			log("sms to=" + m + " code=" + c);
			r.put("msg", "验证码已发送，请注意查收");
			break;
		}
		case "checkCode": {
			String m = q.getOrDefault("mobile", ""), c = q.get("code");
			if (c == null || !c.equals(codes.get(m)))
				return head(false, "验证码错误").with("m_mobile", "");
			codes.remove(m);
			u = null;
			for (User x : users.values())
				if (x.mobile.equals(m))
					u = x;
			long now = System.currentTimeMillis() / 1000;
			if (u == null) {
				u = new User();
				u.id = nextUser++;
				u.mobile = m;
				u.nick = "用户" + m.substring(Math.max(0, m.length() - 4));
				u.head = IMG + "head.png";
				u.bobi = seed.i("user_bobi");
				u.add = u.login = now;
				users.put(u.id, u);
			}
			u.last = u.login;
			u.login = now;
			u.device = q.getOrDefault("uuid", "");
			r.with("msg", "登录成功").with("m_id", u.id).with("m_mobile", u.mobile).with("m_nickname", u.nick)
					.with("m_em", u.head).with("m_score", u.score).with("m_bobi", u.bobi).with("m_vip", 0)
					.with("m_vipend", 0).with("m_logintime", u.login).with("m_lastlogintime", u.last)
					.with("m_addtime", u.add).with("m_bookshelf", join(u.books)).with("m_vedio", join(u.vedios));
			break;
		}
		case "modifynickname": {
			String n = q.getOrDefault("m_nickname", "");
			if (u == null || n.isEmpty())
				r = head(false, "修改昵称失败");
			else
				u.nick = n;
			r.with("msg", r.i("code") == 100 ? "修改昵称成功" : r.get("msg")).with("m_nickname", u == null ? n : u.nick);
			break;
		}
		case "getBookShelf": {
			List<J> ads = new ArrayList<>();
			for (J a : seed.list("ads"))
				ads.add(new J(a).with("ad_img_url", IMG + a.get("ad_img_url")));
			List<J> shelves = new ArrayList<>();
			for (J s : seed.list("shelves"))
				shelves.add(shelf(s));
			r.with("ad", ads).with("shelf", shelves);
			break;
		}
		case "getHotBook": {
			List<J> l = new ArrayList<>();
			for (J b : books.values())
				l.add(bookJson(b));
			l.sort((a, b) -> b.i("book_download") - a.i("book_download"));
			r.put("hotbooks", l.subList(0, Math.min(6, l.size())));
			break;
		}
		case "getHotVedio": {
			List<J> l = new ArrayList<>();
			for (J v : vedios.values())
				l.add(vedioJson(v));
			l.sort((a, b) -> b.i("vedio_paly_count") - a.i("vedio_paly_count"));
			r.put("hotvedios", l.subList(0, Math.min(6, l.size())));
			break;
		}
		case "getMyBook": {
			List<J> l = new ArrayList<>();
			for (int id : u == null ? Set.<Integer>of() : u.books)
				l.add(bookJson(books.get(id)));
			r.put("mybooks", l);
			break;
		}
		case "getMyVedio": {
			List<J> l = new ArrayList<>();
			for (int id : u == null ? Set.<Integer>of() : u.vedios)
				l.add(vedioJson(vedios.get(id)));
			r.put("myvedios", l);
			break;
		}
		case "getVedioShelf": {
			List<J> l = new ArrayList<>();
			for (J s : seed.list("vedioshelves")) {
				List<J> vs = new ArrayList<>();
				for (J v : vedios.values())
					if (v.i("vedio_type") == s.i("typeid"))
						vs.add(vedioJson(v));
				l.add(new J(s).with("vedios", vs));
			}
			r.put("vedioshelf", l);
			break;
		}
		case "Recommend": {
			int type = books.containsKey(bookid) ? books.get(bookid).i("book_type") : num(q.get("booktype"));
			J obj = new J().with("typeid", type).with("typename", "").with("books", new ArrayList<J>());
			for (J s : seed.list("shelves"))
				if (s.i("typeid") == type) {
					obj = shelf(s);
					obj.list("books").removeIf(b -> b.i("book_id") == bookid);
				}
			r.put("booksobj", obj);
			break;
		}
		case "getChapters": {
			boolean own = owns(u, bookid);
			List<J> l = new ArrayList<>();
			int done = 0, all = 0;
			for (J c : own ? chapters.values() : List.<J>of()) {
				if (c.i("bookid") != bookid)
					continue;
				int n = 0, d = 0, lastq = 0;
				for (J qq : questions.values())
					if (qq.i("q_chapter_id") == c.i("cid")) {
						n++;
						if (u.answers.containsKey(qq.i("question_id")))
							d++;
					}
				for (int qid : u.answers.keySet())
					if (questions.get(qid).i("q_chapter_id") == c.i("cid"))
						lastq = qid;
				done += d;
				all += n;
				l.add(new J(c).with("c_count", n).with("finishpercent", n == 0 ? 0.0 : d / (double) n).with("lastqid", lastq));
			}
			if (!own)
				r = head(false, "请先购买该题库");
			r.with("collects", collects(u, bookid)).with("totalpercent", all == 0 ? 0.0 : done / (double) all).with("chapters", l);
			break;
		}
		case "getRank": {
			List<J> l = new ArrayList<>();
			for (User x : users.values()) {
				int right = 0, total = 0;
				for (Map.Entry<Integer, Boolean> e : x.answers.entrySet())
					if (questions.get(e.getKey()).i("book_id") == bookid) {
						total++;
						right += e.getValue() ? 1 : 0;
					}
				if (total == 0)
					continue;
				String[] sh = x.shown.getOrDefault(bookid, new String[2]);
				l.add(new J().with("user_id", x.id).with("user_nick", sh[0] == null || sh[0].isEmpty() || sh[0].equals("null") ? x.nick : sh[0])
						.with("user_headurl", sh[1] != null && sh[1].startsWith("http") ? sh[1] : x.head).with("rank_id", 0).with("book_id", bookid)
						.with("book_type", books.containsKey(bookid) ? books.get(bookid).i("book_type") : 0)
						.with("right_q", right).with("total_q", total).with("right_value", right / (double) total));
			}
			l.sort((a, b) -> a.get("right_value").equals(b.get("right_value")) ? b.i("right_q") - a.i("right_q")
					: Double.compare((Double) b.get("right_value"), (Double) a.get("right_value")));
			for (int i = 0; i < l.size(); i++)
				l.get(i).put("rank_id", i + 1);
			r.put("ranks", l);
			break;
		}
		case "getQuestions":
		case "getTryQuestions":
		case "getRandomQuestions":
		case "getCollect":
		case "getMyErrorQuestions":
		case "getSystemError": {
			List<J> all = new ArrayList<>(), l = new ArrayList<>();
			for (J qq : questions.values())
				if (qq.i("book_id") == bookid)
					all.add(qq);
			if (ac.equals("getTryQuestions"))
				l = all.subList(0, Math.min(5, all.size()));
			else if (!owns(u, bookid))
				r = head(false, "请先购买该题库");
			else
				for (J qq : all) {
					int id = qq.i("question_id");
					if (ac.equals("getQuestions") ? qq.i("q_chapter_id") == num(q.get("chapterid"))
							: ac.equals("getCollect") ? u.collects.contains(id)
							: ac.equals("getMyErrorQuestions") ? Boolean.FALSE.equals(u.answers.get(id))
							: ac.equals("getSystemError") ? errors.containsKey(id) : true)
						l.add(qq);
				}
			if (ac.equals("getRandomQuestions")) {
				Collections.shuffle(l, RND);
				l = l.subList(0, Math.min(10, l.size()));
			} else if (ac.equals("getSystemError"))
				l.sort((a, b) -> errors.get(b.i("question_id")) - errors.get(a.i("question_id")));
			List<J> out = new ArrayList<>();
			for (J qq : l)
				out.add(questionJson(qq));
			r.with("uuid", u == null ? "" : u.device).with("size", out.size()).with("questions", out);
			break;
		}
		case "receiveQReuslt": {
			if (u == null)
				return head(false, "请先登录");
			int n = 0;
			for (int k = 0; k < 2; k++)
				for (String s : q.getOrDefault(k == 0 ? "errors" : "rights", "").split(",")) {
					int id = num(s);
					if (!questions.containsKey(id) || questions.get(id).i("book_id") != bookid)
						continue;
					u.answers.remove(id);
					u.answers.put(id, k == 1);
					if (k == 0)
						errors.merge(id, 1, Integer::sum);
					else
						u.score++;
					n++;
				}
			if (n == 0)
				return head(false, "没有可提交的答题");
			u.shown.put(bookid, new String[] { q.get("nickname"), q.get("headurl") });
			r.put("msg", "交卷成功");
			break;
		}
		case "getCollectIds":
			r.put("collects", collects(u, bookid));
			break;
		case "DelOrAddCollect": {
			int id = num(q.get("questid"));
			if (u == null || !questions.containsKey(id))
				return head(false, u == null ? "请先登录" : "题目不存在").with("collects", "");
			boolean add = !"del".equals(q.get("actype"));
			if (add)
				u.collects.add(id);
			else
				u.collects.remove(id);
			r.with("msg", add ? "收藏成功" : "已取消收藏").with("collects", collects(u, bookid));
			break;
		}
		case "getQuestBbs":
		case "getVedioBbs": {
			List<J> all = bbs.getOrDefault(ac.equals("getQuestBbs") ? "q" + num(q.get("questid")) : "v" + num(q.get("vedioid")), List.of()), l = new ArrayList<>();
			int last = num(q.get("lastbbsid"));
			for (int i = all.size() - 1; i >= 0 && l.size() < 10; i--)
				if (last <= 0 || all.get(i).i("bbs_id") < last)
					l.add(all.get(i));
			r.with("msg", !l.isEmpty() ? "" : last > 0 ? "没有更多评论了" : "还没有评论").with("bbsize", all.size()).with("bbs", l);
			break;
		}
		case "receiveQuestBbs":
		case "receiveVedioBbs": {
			boolean quest = ac.equals("receiveQuestBbs");
			int id = num(q.get(quest ? "questid" : "vedioid"));
			String content = q.getOrDefault("content", "").trim(), nick = q.getOrDefault("usernickname", "");
			if (u == null || content.isEmpty() || !(quest ? questions : vedios).containsKey(id))
				return head(false, u == null ? "请先登录" : content.isEmpty() ? "评论内容不能为空" : "评论对象不存在");
			bbs.computeIfAbsent((quest ? "q" : "v") + id, k -> new ArrayList<>()).add(new J().with("bbs_id", nextBbs++)
					.with("user_id", u.id).with("user_head_url", u.head).with("user_nickname", nick.isEmpty() || nick.equals("null") ? u.nick : nick)
					.with("content", content).with("time", System.currentTimeMillis() / 1000));
			r.put("msg", "评论成功");
			break;
		}
		case "allowPlayVedio": {
			J v = vedios.get(num(q.get("vedioid")));
			if (u == null || v == null)
				return head(false, u == null ? "请先登录" : "视频不存在").with("allow", 2).with("bobi", u == null ? 0 : u.bobi);
			int price = v.i("vedio_price"), cost = num(q.get("cutbobi")) == price * 10 ? price * 10 : price;
			if (u.bobi >= cost) {
				u.bobi -= cost;
				plays.merge(v.i("vedio_id"), 1, Integer::sum);
				r.with("msg", "已扣除" + cost + "播币").with("allow", 1);
			} else
				r = head(false, "播币不足，请充值").with("allow", 2);
			r.put("bobi", u.bobi);
			break;
		}
		case "collectVedio": {
			int id = num(q.get("vedioid"));
			if (u == null || !vedios.containsKey(id))
				return head(false, u == null ? "请先登录" : "视频不存在");
			if (q.get("cancel") != null)
				u.vedios.remove(id);
			else
				u.vedios.add(id);
			r.put("msg", q.get("cancel") != null ? "已取消收藏" : "收藏成功");
			break;
		}
		default:
			return head(false, "未知操作");
		}
		return r;
	}

	/** The user named by id, when the mobile (if sent) is that user's. */
	static User user(Map<String, String> q) {
		User u = users.get(num(q.get("id")));
		String m = q.get("mobile");
		return u != null && (m == null || m.equals(u.mobile)) ? u : null;
	}

	static boolean owns(User u, int bookid) {
		return u != null && u.books.contains(bookid);
	}

	static String collects(User u, int bookid) {
		List<Integer> l = new ArrayList<>();
		for (int id : u == null ? Set.<Integer>of() : u.collects)
			if (questions.get(id).i("book_id") == bookid)
				l.add(id);
		return join(l);
	}

	static J shelf(J s) {
		List<J> l = new ArrayList<>();
		for (J b : books.values())
			if (b.i("book_type") == s.i("typeid"))
				l.add(bookJson(b));
		return new J(s).with("books", l);
	}

	static J bookJson(J b) {
		int id = b.i("book_id"), n = 0;
		for (J q : questions.values())
			n += q.i("book_id") == id ? 1 : 0;
		return new J(b).with("book_img", IMG + b.get("book_img")).with("book_topicnum", n)
				.with("book_download", b.i("book_download") + sold.getOrDefault(id, 0));
	}

	static J vedioJson(J v) {
		return new J(v).with("vedio_img_url", IMG + v.get("vedio_img_url")).with("other", "")
				.with("vedio_paly_count", v.i("vedio_paly_count") + plays.getOrDefault(v.i("vedio_id"), 0));
	}

	static J questionJson(J q) {
		int id = q.i("question_id"), c = 0;
		for (User u : users.values())
			c += u.collects.contains(id) ? 1 : 0;
		return new J(q).with("q_img_url", q.containsKey("q_img_url") ? IMG + q.get("q_img_url") : "")
				.with("error_count", errors.getOrDefault(id, 0)).with("collect_count", c);
	}

	// ---- upload, payment, files ----

	/** NetWorkIF.upLoadFile: multipart with one part "file"; the head is stored and becomes the user's m_em. */
	static void upload(HttpExchange ex, Map<String, String> q) throws Exception {
		String body = new String(ex.getRequestBody().readAllBytes(), ISO_8859_1);
		String ct = "" + ex.getRequestHeaders().getFirst("Content-Type");
		String url = "";
		int b = ct.indexOf("boundary="), s = body.indexOf("\r\n\r\n");
		int e = b < 0 ? -1 : body.indexOf("\r\n--" + ct.substring(b + 9).replace("\"", ""), s + 4);
		synchronized (LOCK) {
			User u = user(q);
			if (u != null && s >= 0 && e > s + 4) {
				String name = "head_" + u.id + "_" + nextUpload++ + ".jpg";
				uploads.put(name, body.substring(s + 4, e).getBytes(ISO_8859_1));
				u.head = url = UPLOAD_URL + name;
				log("upload user=" + u.id + " " + name + " bytes=" + (e - s - 4));
			}
		}
		send(ex, 200, "application/json; charset=utf-8", json(new StringBuilder(), new J().with("m_em", url)).toString().getBytes(UTF_8));
	}

	/*
	 * AliPayNotify: a payment provider's notice of a paid order, form fields in a POST body
	 * (application/x-www-form-urlencoded, UTF-8) or in the query:
	 *   out_trade_no  order number; each order is credited once (a repeated notice answers "success")
	 *   trade_status  TRADE_SUCCESS credits; any other status is acknowledged and credits nothing
	 *   user_id       the buyer's m_id; mobile, when sent, must be that user's m_mobile
	 *   book_id       the book bought (added to m_bookshelf), or
	 *   bobi          the bobi package bought (added to m_bobi); must be a config payobj entry
	 *   total_fee     amount paid in yuan, e.g. "12.00": the book's book_price/100, or the package's price/100
	 * Reply: "success" (200), or "fail" (400) when the order does not match.
	 */
	static void payNotify(HttpExchange ex, Map<String, String> q) throws Exception {
		q.putAll(form(new String(ex.getRequestBody().readAllBytes(), UTF_8)));
		String no = q.getOrDefault("out_trade_no", ""), why = null;
		synchronized (LOCK) {
			Map<String, String> who = new HashMap<>();
			who.put("id", q.get("user_id"));
			who.put("mobile", q.get("mobile"));
			User u = user(who);
			int fen = -1, bobi = num(q.get("bobi"));
			try {
				fen = new BigDecimal(q.get("total_fee")).movePointRight(2).intValueExact();
			} catch (Exception ignored) {
			}
			J book = books.get(num(q.get("book_id")));
			Object pack = ((J) seed.get("payobj")).get("" + fen);
			if (no.isEmpty() || u == null)
				why = "unknown order or user";
			else if (trades.contains(no) || !"TRADE_SUCCESS".equals(q.get("trade_status")))
				why = null;
			else if (book != null ? book.i("book_price") != fen : bobi <= 0 || pack == null || num(pack) != bobi)
				why = "fee does not match";
			else {
				trades.add(no);
				if (book != null) {
					u.books.add(book.i("book_id"));
					sold.merge(book.i("book_id"), 1, Integer::sum);
				} else
					u.bobi += bobi;
				log("paid " + no + " user=" + u.id + (book != null ? " book=" + book.i("book_id") : " bobi=" + bobi) + " fen=" + fen);
			}
			if (why != null)
				log("payment refused " + no + ": " + why);
		}
		send(ex, why == null ? 200 : 400, "text/plain", (why == null ? "success" : "fail").getBytes(UTF_8));
	}

	/** Tool lists and texts; a .txt (not .jpg.txt) is sent in the project's custom Base64. */
	static void asset(HttpExchange ex, String name) throws Exception {
		File f = new File(dir, "assets/" + name);
		if (name.contains("..") || !f.isFile()) {
			if (name.endsWith(".jpg") && !name.contains("/"))
				send(ex, 200, "image/jpeg", picture(name));
			else
				send(ex, 404, "text/plain", "not found".getBytes(UTF_8));
			return;
		}
		byte[] b = Files.readAllBytes(f.toPath());
		if (name.endsWith(".txt") && !name.endsWith(".jpg.txt"))
			b = Base64.getInstance(Base64.CUSTOM_KEY).encode(b).getBytes(US_ASCII);
		send(ex, 200, (name.endsWith(".xml") ? "text/xml" : name.endsWith(".html") ? "text/html" : "text/plain") + "; charset=utf-8", b);
	}

	/** A plain picture of one colour taken from its name; .jpg names get a JPEG, others a PNG. */
	static byte[] picture(String name) throws Exception {
		synchronized (pictures) {
			if (!pictures.containsKey(name)) {
				BufferedImage im = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
				Graphics2D g = im.createGraphics();
				g.setColor(new Color(Color.HSBtoRGB((name.hashCode() * 0x9E3779B1 >>> 8) / (float) (1 << 24), 0.6f, 0.85f)));
				g.fillRect(0, 0, 96, 96);
				g.dispose();
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				ImageIO.write(im, name.endsWith(".jpg") ? "jpg" : "png", out);
				pictures.put(name, out.toByteArray());
			}
			return pictures.get(name);
		}
	}

	// ---- JSON ----

	static int num(Object o) {
		if (o instanceof Number)
			return ((Number) o).intValue();
		try {
			return Integer.parseInt(("" + o).trim());
		} catch (Exception e) {
			return 0;
		}
	}

	static String join(Collection<Integer> c) {
		StringBuilder b = new StringBuilder();
		for (int i : c)
			b.append(b.length() > 0 ? "," : "").append(i);
		return b.toString();
	}

	static StringBuilder json(StringBuilder b, Object o) {
		if (o instanceof Map) {
			b.append('{');
			for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet())
				json(json(b.append(b.charAt(b.length() - 1) == '{' ? "" : ","), "" + e.getKey()).append(':'), e.getValue());
			b.append('}');
		} else if (o instanceof Collection) {
			b.append('[');
			for (Object x : (Collection<?>) o)
				json(b.append(b.charAt(b.length() - 1) == '[' ? "" : ","), x);
			b.append(']');
		} else if (o instanceof Number || o instanceof Boolean || o == null) {
			b.append(o);
		} else {
			b.append('"');
			for (char c : o.toString().toCharArray())
				b.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : "" + c);
			b.append('"');
		}
		return b;
	}

	/** Reads the seed: objects, arrays, strings, numbers, true/false/null. */
	static final class Parser {
		final String s;
		int i;

		Parser(String s) {
			this.s = s;
		}

		Object value() {
			skip();
			char c = s.charAt(i);
			if (c == '{' || c == '[') {
				J m = new J();
				List<Object> l = new ArrayList<>();
				i++;
				skip();
				if (s.charAt(i) == (c == '{' ? '}' : ']')) {
					i++;
				} else {
					do {
						if (c == '{') {
							String k = (String) value();
							skip();
							i++; // ':'
							m.put(k, value());
						} else
							l.add(value());
						skip();
					} while (s.charAt(i++) == ',');
				}
				return c == '{' ? m : l;
			}
			if (c == '"') {
				StringBuilder b = new StringBuilder();
				for (i++; (c = s.charAt(i++)) != '"';) {
					if (c == '\\') {
						c = s.charAt(i++);
						if (c == 'u') {
							c = (char) Integer.parseInt(s.substring(i, i + 4), 16);
							i += 4;
						} else if (c == 'n')
							c = '\n';
					}
					b.append(c);
				}
				return b.toString();
			}
			int st = i;
			while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0)
				i++;
			if (st == i) {
				String w = s.startsWith("true", i) ? "true" : s.startsWith("false", i) ? "false" : "null";
				i += w.length();
				return w.equals("null") ? null : Boolean.valueOf(w);
			}
			String n = s.substring(st, i);
			return n.matches("-?\\d+") ? (Object) Long.valueOf(n) : Double.valueOf(n);
		}

		void skip() {
			while (i < s.length() && Character.isWhitespace(s.charAt(i)))
				i++;
		}
	}
}
