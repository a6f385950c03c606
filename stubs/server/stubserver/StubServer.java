package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

/**
 * Stand-in for the booking service the app talks to: a small program on the JDK's own HTTP
 * server, listening on 127.0.0.1 at the port it is given. It keeps users, sessions, the ticket
 * schedule (from the app's res/raw/data), bookings, monitors and requests to agents in memory.
 * The SMS codes and picture codes it would send to a device are printed on its output and kept
 * for reading through {@link #smsCode} and {@link #pictureCode}.
 *
 * Start: java -cp target/test-classes stubserver.StubServer PORT [path/to/res/raw/data]
 */
public class StubServer {

	static final class User {
		String truename, sfzhm, sex, cardtype, province, tel, deviceToken;
	}

	static final class Session {
		User user;
		String pictureCode;
		final Map<String, String> smsCodes = new HashMap<String, String>();
	}

	static final class Booking {
		String tid, yysbm, qhsj, sfzhm;
		long createdAt;
		Hospitals.Slot slot;
		boolean booked = true;
	}

	static final class Monitor {
		String mid, sfzhm, hpid, ksid, mode, eday;
	}

	static final class Agent {
		final String name, phone;
		final int price;
		int haoping, chaping;

		Agent(String name, String phone, int price, int haoping, int chaping) {
			this.name = name;
			this.phone = phone;
			this.price = price;
			this.haoping = haoping;
			this.chaping = chaping;
		}
	}

	static final class Request {
		Map<String, String> fields;
		long createdAt;
		final Set<String> seen = new HashSet<String>();
	}

	/** The price asked for each kaijia index, as the app's price buttons name them. */
	private static final int[] PRICES = { 200, 300, 400, 500 };

	private final HttpServer http;
	private final Hospitals hospitals;
	private final SecureRandom random = new SecureRandom();
	private final Map<String, User> users = new LinkedHashMap<String, User>();
	private final Map<String, Session> sessions = new HashMap<String, Session>();
	private final List<Booking> bookings = new ArrayList<Booking>();
	private final Map<String, Monitor> monitors = new LinkedHashMap<String, Monitor>();
	private final List<Agent> agents = new ArrayList<Agent>();
	private final List<Request> requests = new ArrayList<Request>();
	private int nextId = 1;

	public StubServer(int port, Path data) throws IOException {
		hospitals = new Hospitals(data, LocalDate.now());
		agents.add(new Agent("李师傅", "13800000001", 200, 12, 1));
		agents.add(new Agent("王师傅", "13800000002", 300, 30, 2));
		agents.add(new Agent("赵师傅", "13800000003", 400, 5, 0));
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::handle);
		http.start();
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	public static void main(String[] args) throws IOException {
		Path data = Paths.get(args.length > 1 ? args[1] : "src/main/res/raw/data");
		StubServer server = new StubServer(Integer.parseInt(args[0]), data);
		System.out.println("stub server on http://127.0.0.1:" + server.port());
	}

	/** The picture code shown to a session, as the user reads it off the image. */
	public synchronized String pictureCode(String sessionId) {
		Session s = sessions.get(sessionId);
		return s == null ? null : s.pictureCode;
	}

	/** The SMS code sent to a session's user for one ticket. */
	public synchronized String smsCode(String sessionId, String datid) {
		Session s = sessions.get(sessionId);
		return s == null ? null : s.smsCodes.get(datid);
	}

	private void handle(HttpExchange exchange) throws IOException {
		Map<String, String> p = new HashMap<String, String>();
		String query = exchange.getRequestURI().getRawQuery();
		if (query != null) {
			for (String pair : query.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					p.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
		}
		String path = exchange.getRequestURI().getPath();
		try {
			if (path.equals("/user/login_verify_code")) {
				sendPicture(exchange);
				return;
			}
			Object answer;
			synchronized (this) {
				answer = answer(path, p);
			}
			send(exchange, 200, "application/json; charset=utf-8", Json.write(answer).getBytes(StandardCharsets.UTF_8));
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(code, body.length);
		try (OutputStream os = exchange.getResponseBody()) {
			os.write(body);
		}
	}

	private Object answer(String path, Map<String, String> p) {
		switch (path) {
		case "/db/get_hp":
			return hospital(p);
		case "/ticket/doctors":
			return doctors(p);
		case "/ticket/search_latest":
		case "/ticket/search_by_date":
			return search(p, path.endsWith("latest"));
		case "/ticket/sms_verify_code":
			return smsVerifyCode(p);
		case "/ticket/book":
			return book(p);
		case "/ticket/cancel":
			return cancel(p);
		case "/user/login":
			return login(p);
		case "/user/register":
			return register(p);
		case "/user/show":
			return show(p);
		case "/user/uploadToken":
			return uploadToken(p);
		case "/monitor/save":
			return saveMonitor(p);
		case "/monitor/monitors":
			return monitors(p);
		case "/monitor/show":
			return showMonitor(p);
		case "/monitor/delete":
			return deleteMonitor(p);
		case "/seller/addqiuhao":
			return addRequest(p);
		case "/seller/getbuyerselfInfo":
			return requests(p);
		case "/seller/getallsellerInfo":
			return offers(p);
		case "/seller/deletebuyerInfo":
			return deleteRequests(p);
		case "/seller/makedeal":
			return rate(p);
		default:
			return error("没有这个接口: " + path);
		}
	}

	private static Map<String, Object> ok(Object... keysAndValues) {
		Map<String, Object> map = Json.obj("status_code", "200");
		map.putAll(Json.obj(keysAndValues));
		return map;
	}

	private static Map<String, Object> error(String message) {
		return Json.obj("status_code", "201", "error", message);
	}

	private String newId() {
		return String.valueOf(nextId++);
	}

	private String digits(int n) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < n; i++) {
			sb.append(random.nextInt(10));
		}
		return sb.toString();
	}

	private User loggedIn(Map<String, String> p) {
		Session s = sessions.get(p.get("session_id"));
		return s == null ? null : s.user;
	}

	private static LocalDate parseDay(String day) {
		String[] parts = day.trim().split("-");
		return LocalDate.of(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
	}

	// ---- hospitals and tickets

	private Object hospital(Map<String, String> p) {
		Hospitals.Hospital h = hospitals.byId.get(p.get("hpid"));
		if (h == null) {
			return error("没有这家医院");
		}
		return ok("hpid", h.hpid, "hp_name", h.name, "hp_pre", h.level, "tel", h.tel, "area", "北京", "hp_url", "",
				"address", h.address, "address_guide", "", "days", String.valueOf(h.days), "weeks", h.days / 7,
				"ks_count", h.rooms.size(), "first_date", hospitals.firstDate(h).toString(), "last_date",
				hospitals.lastDate(h).toString(), "fanghaoshijian", h.fanghaoshijian, "tingguashijian",
				h.tingguashijian, "tuihaoshijian", h.tuihaoshijian);
	}

	private Hospitals.Hospital room(Map<String, String> p) {
		Hospitals.Hospital h = hospitals.byId.get(p.get("hpid"));
		return h != null && h.rooms.containsKey(p.get("ksid")) ? h : null;
	}

	private Object doctors(Map<String, String> p) {
		Hospitals.Hospital h = room(p);
		if (h == null) {
			return error("没有这个科室");
		}
		List<String> names = new ArrayList<String>();
		for (String[] doctor : hospitals.doctors(h, p.get("ksid"))) {
			names.add(doctor[0]);
		}
		return ok("doctor_list", names);
	}

	private Object search(Map<String, String> p, boolean latest) {
		Hospitals.Hospital h = room(p);
		if (h == null) {
			return error("没有这个科室");
		}
		String ksid = p.get("ksid");
		String doctor = p.containsKey("doctor") ? p.get("doctor") : "all";
		LocalDate day = latest ? hospitals.latest(h, ksid, doctor) : parseDay(p.get("eday"));
		if (day == null) {
			day = hospitals.firstDate(h);
		}
		List<Hospitals.Slot> slots = hospitals.day(h, ksid, day, doctor);
		List<Object> list = new ArrayList<Object>();
		String total = "02";
		for (Hospitals.Slot slot : slots) {
			if ("01".equals(slot.status())) {
				total = "01";
			}
			list.add(Json.obj("datid", String.valueOf(slot.datid), "eday", slot.day.toString(), "doctor", slot.doctor,
					"doctor_title", slot.title, "shiduan", slot.shiduan, "fee", slot.fee, "speciality", slot.speciality,
					"ticket_count", String.valueOf(slot.total), "left_ticket_count", String.valueOf(slot.left),
					"ticket_status", slot.status()));
		}
		return ok("eday", day.toString(), "record_count", list.size(), "total_ticket_status", total,
				"total_left_ticket_count", String.valueOf(Hospitals.leftOf(slots)), "record_info_list", list);
	}

	private Hospitals.Slot slot(Map<String, String> p) {
		try {
			Hospitals.Slot slot = hospitals.slots.get(Integer.valueOf(p.get("datid")));
			return slot != null && slot.hospital.hpid.equals(p.get("hpid")) && slot.ksid.equals(p.get("ksid")) ? slot : null;
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private Object smsVerifyCode(Map<String, String> p) {
		User user = loggedIn(p);
		if (user == null) {
			return error("请先登录");
		}
		Hospitals.Slot slot = slot(p);
		if (slot == null) {
			return error("号源不存在");
		}
		if (!"01".equals(slot.status())) {
			return error("该号源不可预约");
		}
		String code = digits(4);
		sessions.get(p.get("session_id")).smsCodes.put(p.get("datid"), code);
		System.out.println("[SMS to " + user.tel + "] 预约验证码 " + code + " (" + slot.hospital.name + " " + slot.room()
				+ " " + slot.day + slot.shiduan + ")");
		return ok("success", "验证码已发送到 " + user.tel);
	}

	private Object book(Map<String, String> p) {
		User user = loggedIn(p);
		if (user == null) {
			return error("请先登录");
		}
		Hospitals.Slot slot = slot(p);
		if (slot == null) {
			return error("号源不存在");
		}
		Session session = sessions.get(p.get("session_id"));
		String code = session.smsCodes.get(p.get("datid"));
		if (code == null || !code.equals(p.get("dxcode"))) {
			return error("短信验证码错误");
		}
		if (!"01".equals(slot.status())) {
			return error(slot.stopped ? "医生停诊" : "号已约满");
		}
		session.smsCodes.remove(p.get("datid"));
		slot.left--;
		Booking b = new Booking();
		b.tid = newId();
		b.yysbm = digits(8);
		b.sfzhm = user.sfzhm;
		b.slot = slot;
		b.qhsj = slot.day + ("上午".equals(slot.shiduan) ? " 7:30-9:30" : " 12:30-14:30");
		b.createdAt = Instant.now().getEpochSecond();
		bookings.add(b);
		return ok("success", "预约成功", "tid", b.tid, "yysbm", b.yysbm, "qhsj", b.qhsj);
	}

	private Object cancel(Map<String, String> p) {
		User user = loggedIn(p);
		if (user == null) {
			return error("请先登录");
		}
		for (Booking b : bookings) {
			if (b.tid.equals(p.get("tid")) && b.sfzhm.equals(user.sfzhm)) {
				if (!b.booked) {
					return error("预约已取消");
				}
				b.booked = false;
				b.slot.left++;
				return ok("book_status", "0", "tid", b.tid);
			}
		}
		return error("没有这个预约");
	}

	// ---- users

	private void sendPicture(HttpExchange exchange) throws IOException {
		Session session = new Session();
		String id;
		synchronized (this) {
			session.pictureCode = digits(4);
			id = Long.toHexString(random.nextLong() & Long.MAX_VALUE);
			sessions.put(id, session);
		}
		System.out.println("[picture code for session " + id + "] " + session.pictureCode);
		exchange.getResponseHeaders().set("Set-Cookie", "session_id=" + id + "; path=/");
		send(exchange, 200, "image/png", picture(session.pictureCode));
	}

	/** The code drawn as seven-segment digits, black on white, so that no font is needed. */
	private static byte[] picture(String code) throws IOException {
		int[] segments = { 0x3f, 0x06, 0x5b, 0x4f, 0x66, 0x6d, 0x7d, 0x07, 0x7f, 0x6f };
		BufferedImage image = new BufferedImage(120, 40, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, 120, 40);
		g.setColor(Color.BLACK);
		for (int i = 0; i < code.length(); i++) {
			int s = segments[code.charAt(i) - '0'];
			int x = 10 + i * 27, y = 6;
			int[][] rects = { { x + 2, y, 14, 3 }, { x + 16, y + 2, 3, 12 }, { x + 16, y + 16, 3, 12 },
					{ x + 2, y + 28, 14, 3 }, { x - 1, y + 16, 3, 12 }, { x - 1, y + 2, 3, 12 }, { x + 2, y + 14, 14, 3 } };
			for (int bit = 0; bit < 7; bit++) {
				if ((s & (1 << bit)) != 0) {
					g.fillRect(rects[bit][0], rects[bit][1], rects[bit][2], rects[bit][3]);
				}
			}
		}
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	private Object login(Map<String, String> p) {
		Session session = sessions.get(p.get("session_id"));
		if (session == null || session.pictureCode == null || !session.pictureCode.equals(p.get("yzm"))) {
			return error("验证码错误");
		}
		session.pictureCode = null;
		User user = users.get(p.get("sfzhm"));
		if (user == null || !user.truename.equals(p.get("truename"))) {
			return error("姓名与证件号码不符或未注册");
		}
		session.user = user;
		return ok("login_status", "1", "truename", user.truename, "sfzhm", user.sfzhm);
	}

	private Object register(Map<String, String> p) {
		String sfzhm = p.get("sfzhm");
		if (sfzhm == null || sfzhm.isEmpty() || p.get("truename") == null || p.get("truename").isEmpty()) {
			return error("请填写姓名和证件号码");
		}
		if (users.containsKey(sfzhm)) {
			return error("该证件号码已注册");
		}
		User user = new User();
		user.truename = p.get("truename");
		user.sfzhm = sfzhm;
		user.sex = p.get("sex");
		user.cardtype = p.get("cardtype");
		user.province = p.get("province");
		user.tel = p.get("tel");
		users.put(sfzhm, user);
		Session session = new Session();
		session.user = user;
		String id = Long.toHexString(random.nextLong() & Long.MAX_VALUE);
		sessions.put(id, session);
		return ok("success", "注册成功", "session_id", id, "truename", user.truename, "sfzhm", user.sfzhm);
	}

	private Object show(Map<String, String> p) {
		User user = loggedIn(p);
		if (p.containsKey("include_tickets")) {
			if (user == null) {
				return error("请先登录");
			}
			List<Object> list = new ArrayList<Object>();
			for (Booking b : bookings) {
				if (b.sfzhm.equals(user.sfzhm)) {
					list.add(Json.obj("tid", b.tid, "sfzhm", b.sfzhm, "eday", b.slot.day.toString(), "shiduan",
							b.slot.shiduan, "hp_name", b.slot.hospital.name, "ks_name", b.slot.room(), "doctor",
							b.slot.doctor, "yysbm", b.yysbm, "qhsj", b.qhsj, "detail", b.slot.title + " " + b.slot.fee,
							"created_at", String.valueOf(b.createdAt), "book_status", b.booked ? "1" : "0"));
				}
			}
			return ok("tickets", Json.obj("ticket_list", list));
		}
		if (user == null) {
			return ok("login_status", "0");
		}
		return ok("login_status", "1", "truename", user.truename, "sfzhm", user.sfzhm);
	}

	private Object uploadToken(Map<String, String> p) {
		User user = loggedIn(p);
		if (user == null) {
			return error("请先登录");
		}
		user.deviceToken = p.get("deviceToken");
		return ok();
	}

	/** The device token a user's app uploaded last. */
	public synchronized String deviceToken(String sfzhm) {
		User user = users.get(sfzhm);
		return user == null ? null : user.deviceToken;
	}

	// ---- monitors

	private Object saveMonitor(Map<String, String> p) {
		User user = loggedIn(p);
		if (user == null) {
			return error("请先登录");
		}
		if (room(p) == null) {
			return error("没有这个科室");
		}
		Monitor m = new Monitor();
		m.mid = newId();
		m.sfzhm = user.sfzhm;
		m.hpid = p.get("hpid");
		m.ksid = p.get("ksid");
		m.mode = p.get("mode");
		m.eday = "date".equals(m.mode) ? parseDay(p.get("eday")).toString() : null;
		monitors.put(m.mid, m);
		return ok("mid", m.mid);
	}

	private Object monitors(Map<String, String> p) {
		User user = loggedIn(p);
		if (user == null) {
			return error("请先登录");
		}
		List<Object> list = new ArrayList<Object>();
		for (Monitor m : monitors.values()) {
			if (m.sfzhm.equals(user.sfzhm)) {
				Hospitals.Hospital h = hospitals.byId.get(m.hpid);
				list.add(Json.obj("mid", m.mid, "title", "监控 " + m.mid, "c0hospital", h.name, "c1room",
						h.rooms.get(m.ksid), "_id", "全部医生", "c2hpid", m.hpid, "mode", m.mode, "eday",
						m.eday == null ? "最近有号日期" : m.eday));
			}
		}
		return ok("monitors", list);
	}

	private Object showMonitor(Map<String, String> p) {
		Monitor m = monitors.get(p.get("mid"));
		if (m == null) {
			return error("没有这个监控");
		}
		Hospitals.Hospital h = hospitals.byId.get(m.hpid);
		LocalDate day = m.eday != null ? LocalDate.parse(m.eday) : hospitals.latest(h, m.ksid, "all");
		List<Object> results = new ArrayList<Object>();
		if (day != null) {
			results.add(Json.obj("created_at", String.valueOf(Instant.now().getEpochSecond()), "hpid", m.hpid, "ksid",
					m.ksid, "eday", day.toString(), "total_left_ticket_count",
					String.valueOf(Hospitals.leftOf(hospitals.day(h, m.ksid, day, "all")))));
		}
		return ok("mid", m.mid, "run_status", "1", "monitor_result", results);
	}

	private Object deleteMonitor(Map<String, String> p) {
		User user = loggedIn(p);
		Monitor m = monitors.get(p.get("mid"));
		if (m == null || user == null || !m.sfzhm.equals(user.sfzhm)) {
			return error("不能删除这个监控");
		}
		monitors.remove(m.mid);
		return ok();
	}

	// ---- requests to agents (求号)

	private Object addRequest(Map<String, String> p) {
		String guest = p.get("sfz_guest");
		if (guest == null || guest.isEmpty() || guest.equals("null")) {
			return error("缺少求号人");
		}
		Request r = new Request();
		r.fields = new LinkedHashMap<String, String>();
		for (String key : new String[] { "sfz_guest", "username_guest", "phonenumber_guest", "hospital", "time",
				"qiuhao_type", "zhuanjia", "keshi", "doctor", "liuyan", "kaijia" }) {
			String value = p.get(key);
			r.fields.put(key, value == null || value.equals("null") ? "" : value);
		}
		r.createdAt = Instant.now().getEpochSecond();
		requests.add(r);
		return ok("success", "求号成功");
	}

	/** The agents who take a request: those whose price is within the price asked. */
	private List<Agent> takers(Request r) {
		List<Agent> list = new ArrayList<Agent>();
		int asked;
		try {
			asked = PRICES[Integer.parseInt(r.fields.get("kaijia"))];
		} catch (RuntimeException e) {
			asked = PRICES[0];
		}
		for (Agent a : agents) {
			if (a.price <= asked) {
				list.add(a);
			}
		}
		return list;
	}

	private Object requests(Map<String, String> p) {
		List<Object> list = new ArrayList<Object>();
		int unreadTotal = 0;
		for (Request r : requests) {
			if (r.fields.get("sfz_guest").equals(p.get("sfz_guest"))) {
				List<Object> sellers = new ArrayList<Object>();
				int unread = 0;
				for (Agent a : takers(r)) {
					sellers.add(Json.obj("seller_name", a.name, "baojia", String.valueOf(a.price)));
					if (!r.seen.contains(a.name)) {
						unread++;
					}
				}
				unreadTotal += unread;
				Map<String, Object> item = new LinkedHashMap<String, Object>(r.fields);
				item.put("unread_count", String.valueOf(unread));
				item.put("seller", sellers);
				list.add(item);
			}
		}
		return ok("unread_count_total", String.valueOf(unreadTotal), "buyer_info_list", list);
	}

	/** The offers on a guest's requests; reading them marks them read. */
	private Object offers(Map<String, String> p) {
		Map<String, Object> byAgent = new LinkedHashMap<String, Object>();
		for (Request r : requests) {
			if (r.fields.get("sfz_guest").equals(p.get("sfz_guest"))) {
				for (Agent a : takers(r)) {
					r.seen.add(a.name);
					byAgent.put(a.name, Json.obj("seller_name", a.name, "seller_phonenumber", a.phone, "baojia",
							String.valueOf(a.price), "haoping", String.valueOf(a.haoping), "chaping",
							String.valueOf(a.chaping), "create_time", Instant.ofEpochSecond(r.createdAt).toString()
									.substring(0, 10)));
				}
			}
		}
		return ok("seller_info_list", new ArrayList<Object>(byAgent.values()));
	}

	private Object deleteRequests(Map<String, String> p) {
		int removed = 0;
		for (Iterator<Request> it = requests.iterator(); it.hasNext();) {
			if (it.next().fields.get("sfz_guest").equals(p.get("sfz_guest"))) {
				it.remove();
				removed++;
			}
		}
		return removed == 0 ? error("没有求号信息") : ok();
	}

	/** pingjia 1 is a good rating, 0 a bad one. */
	private Object rate(Map<String, String> p) {
		for (Agent a : agents) {
			if (a.name.equals(p.get("seller_name"))) {
				if ("1".equals(p.get("pingjia"))) {
					a.haoping++;
				} else if ("0".equals(p.get("pingjia"))) {
					a.chaping++;
				} else {
					return error("请选择评价");
				}
				return ok("haoping", String.valueOf(a.haoping), "chaping", String.valueOf(a.chaping));
			}
		}
		return error("没有这个挂号员");
	}
}
