package com.garrilix.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Part of the backend stand-in (see BackendServer): the server's state, in memory, and the l.jsp
 * commands that work on it — accounts (register, login with tokens, profile, location, password
 * reset by SMS code), shops and their staff, the sellers found for each question, the message
 * queues, stored files, device reports and the published update. Tests read the state through
 * the public methods.
 */
public final class Store {
	/** The host name the dispatch list hands out; stubs/hosts maps it to this machine. */
	public static final String API_HOST = "api.garrilix.example";
	public static final long SMS_CODE_LIFETIME = 5 * 60 * 1000L;
	public static final int PAGE_SIZE = 10;

	public static final class User {
		public String uin, account, mobile, password, nick;
		public String mail = "", sex = "0", birthday = "0", avatar = "", token = "", session = "";
		public String lng = "", lat = "", shopId = "", employerId = "", title = "", section = "",
				department = "";
		/** The province and city codes a seller registered with (rc, dc). */
		public String region = "", district = "";
		final List<Object> inbox = new ArrayList<Object>();
	}

	public static final class Shop {
		public String id, owner, name, keyword, industry, intro, address, phone, ownerName;
		public String homepage = "", mail = "", wechat = "", logo = "", lng = "", lat = "";
		public final List<String> staff = new ArrayList<String>();
	}

	private static final class SmsCode {
		final String code;
		final long expires;

		SmsCode(String code, long expires) {
			this.code = code;
			this.expires = expires;
		}
	}

	private final Map<String, User> users = new LinkedHashMap<String, User>();
	private final Map<String, Shop> shops = new LinkedHashMap<String, Shop>();
	private final Map<String, List<Object>> found = new HashMap<String, List<Object>>();
	private final Map<String, SmsCode> smsCodes = new HashMap<String, SmsCode>();
	private final Map<String, byte[]> files = new HashMap<String, byte[]>();
	private final Map<String, Map<String, String>> devices = new LinkedHashMap<String, Map<String, String>>();
	private String[] update;
	private int nextUin = 10001, nextShop = 1, nextRid = 1, nextFile = 1;
	private final Random random = new Random();

	// ---- what tests read and set

	/** The last SMS code sent to mobile and still unused, or null. */
	public synchronized String lastSmsCode(String mobile) {
		SmsCode code = smsCodes.get(mobile);
		return code == null ? null : code.code;
	}

	/** A user by account number, login id or mobile; null when unknown. */
	public synchronized User user(String key) {
		return find(key);
	}

	/** A shop by id or by the account number of its owner or an employee; null when unknown. */
	public synchronized Shop shop(String key) {
		return shopOf(key);
	}

	/** The device reports, by android id (or account when there is none). */
	public synchronized Map<String, Map<String, String>> devices() {
		return new LinkedHashMap<String, Map<String, String>>(devices);
	}

	/** A stored file (/files/... or /media/...), or null. */
	public synchronized byte[] file(String path) {
		return files.get(path);
	}

	/** The packets waiting for a user, in order. */
	public synchronized List<Object> inbox(String uin) {
		User user = users.get(uin);
		return user == null ? new ArrayList<Object>() : new ArrayList<Object>(user.inbox);
	}

	/**
	 * Publishes a new app version: clients with a lower version code are offered the apk, stored
	 * at /files/garrilix-<versionCode>.apk. notes are split by the app at ';', '；' and '。'.
	 */
	public synchronized void publishUpdate(int versionCode, byte[] apk, String notes, boolean force) {
		String path = "/files/garrilix-" + versionCode + ".apk";
		files.put(path, apk);
		update = new String[] { "" + versionCode, API_HOST + path, notes, force ? "1" : "0" };
	}

	// ---- l.jsp

	/** Runs one l.jsp command; body is the raw upload of "gv". Returns the reply text. */
	synchronized String command(Map<String, String> p, byte[] body) {
		String cmd = p.get("cmd");
		User user = session(p);
		if ("login".equals(cmd)) {
			return login(p);
		} else if ("reg".equals(cmd)) {
			return register(p);
		} else if ("sms".equals(cmd)) {
			return sendSmsCode(p.get("mob"));
		} else if ("pwd".equals(cmd)) {
			return resetPassword(p);
		} else if ("hello".equals(cmd)) {
			return Assistant.greet(user);
		} else if ("ask".equals(cmd)) {
			double[] from = position(p.get("lng"), p.get("lat"), user);
			return Assistant.answer(this, user, value(p, "q"), from);
		} else if ("gc".equals(cmd)) {
			return shopInfo(shopOf(p.get("tauin")));
		} else if ("ui".equals(cmd)) {
			return userInfo(find(p.get("tauin")));
		} else if ("staff".equals(cmd)) {
			return staff(shopOf(p.get("tauin")));
		} else if ("near".equals(cmd)) {
			return nearby(user, p);
		} else if ("ci".equals(cmd)) {
			return page(found.get(p.get("rid")), p.get("pg"));
		} else if ("weather".equals(cmd)) {
			String report = Weather.report(p.get("city_num"));
			return report == null ? Json.body("0") : report;
		} else if ("update".equals(cmd)) {
			return updateInfo(p.get("vc"));
		} else if ("dev".equals(cmd)) {
			String key = value(p, "aid");
			devices.put("".equals(key) ? value(p, "uin") : key, new LinkedHashMap<String, String>(p));
			return Json.body("1");
		}
		if (user == null) {
			// Every other command acts for the logged-in user.
			return Json.body("-4");
		}
		if ("open".equals(cmd)) {
			return openShop(user, p);
		} else if ("ec".equals(cmd)) {
			return editShop(user, p);
		} else if ("profile".equals(cmd)) {
			return editProfile(user, p);
		} else if ("loc".equals(cmd)) {
			return locate(user, p);
		} else if ("addemp".equals(cmd)) {
			return addEmployee(user, p);
		} else if ("gm".equals(cmd)) {
			return sendText(user, p);
		} else if ("gv".equals(cmd)) {
			return sendMedia(user, p, body);
		} else if ("msg".equals(cmd)) {
			String packets = Json.write(user.inbox);
			user.inbox.clear();
			return packets;
		}
		return Json.body("0");
	}

	// ---- accounts

	private String login(Map<String, String> p) {
		User user = find(value(p, "acc"));
		if (user == null) {
			return Json.body("-1");
		}
		if (!user.password.equals(p.get("pwd"))) {
			return Json.body("0");
		}
		user.token = Long.toHexString(random.nextLong());
		user.session = Long.toHexString(random.nextLong());
		Shop shop = shops.get(user.shopId);
		return Json.body("1", "f", user.uin, "fn", user.nick, "i", "", "t", user.token,
				"ss", user.session, "au", "zh_CN", "mob", user.mobile, "m", user.mail,
				"sex", user.sex, "bd", user.birthday, "usc", "0", "hv", "",
				"fl", shop == null ? "0" : "1", "cid", shop == null ? "" : shop.id,
				"cn", shop == null ? "" : shop.name, "ci", shop == null ? "" : shop.industry,
				"ca", shop == null ? "" : shop.address, "cms", shop == null ? "" : shop.intro,
				"skw", shop == null ? "" : shop.keyword, "csc", shop == null ? "" : shop.ownerName,
				"cph", shop == null ? "" : shop.phone, "homepage", shop == null ? "" : shop.homepage);
	}

	/** -1 not a mobile number, -2 incomplete, -3 mobile taken, 0 login id taken, 1 done. */
	private String register(Map<String, String> p) {
		String login = value(p, "acc"), mobile = value(p, "mob");
		String code;
		if (!mobile.matches("1\\d{10}")) {
			code = "-1";
		} else if ("".equals(login) || "".equals(value(p, "pwd")) || "".equals(value(p, "fn"))) {
			code = "-2";
		} else if (byMobile(mobile) != null) {
			code = "-3";
		} else if (find(login) != null) {
			code = "0";
		} else {
			User user = new User();
			user.uin = "" + nextUin++;
			user.account = login;
			user.mobile = mobile;
			user.password = p.get("pwd");
			user.nick = p.get("fn");
			user.region = value(p, "rc");
			user.district = value(p, "dc");
			String[] position = value(p, "pos").split(";");
			if (position.length == 2 && position(position[0], position[1], null) != null) {
				user.lng = position[0];
				user.lat = position[1];
			}
			users.put(user.uin, user);
			if ("2".equals(p.get("ty"))) {
				createShop(user, value(p, "cn"), value(p, "skw"), value(p, "ci"), value(p, "cms"),
						value(p, "ca"), mobile);
			}
			return Json.body("1", "ac", login, "f", user.uin);
		}
		return Json.body(code, "ac", login, "f", "");
	}

	private String sendSmsCode(String mobile) {
		if (byMobile(mobile) == null) {
			return Json.body("0");
		}
		String code = String.format("%06d", random.nextInt(1000000));
		smsCodes.put(mobile, new SmsCode(code, System.currentTimeMillis() + SMS_CODE_LIFETIME));
		System.out.println("[SMS] " + mobile + ": 您的验证码是" + code + "，5分钟内有效。");
		return Json.body("1");
	}

	/** 1 done, -1 wrong code, -2 code expired, -3 no such user. */
	private String resetPassword(Map<String, String> p) {
		User user = byMobile(p.get("mob"));
		if (user == null || "".equals(value(p, "pwd"))) {
			return Json.body("-3");
		}
		SmsCode code = smsCodes.get(user.mobile);
		if (code == null || !code.code.equals(p.get("code"))) {
			return Json.body("-1");
		}
		smsCodes.remove(user.mobile);
		if (System.currentTimeMillis() > code.expires) {
			return Json.body("-2");
		}
		user.password = p.get("pwd");
		return Json.body("1");
	}

	private String editProfile(User user, Map<String, String> p) {
		if (p.get("fn") != null) user.nick = p.get("fn");
		if (p.get("mob") != null) user.mobile = p.get("mob");
		if (p.get("m") != null) user.mail = p.get("m");
		if (p.get("sex") != null) user.sex = p.get("sex");
		if (p.get("bd") != null) user.birthday = p.get("bd");
		return Json.body("1");
	}

	private String locate(User user, Map<String, String> p) {
		if (position(p.get("lng"), p.get("lat"), null) == null) {
			return Json.body("0");
		}
		user.lng = p.get("lng");
		user.lat = p.get("lat");
		Shop shop = shops.get(user.shopId);
		if (shop != null && "".equals(shop.lng)) {
			shop.lng = user.lng;
			shop.lat = user.lat;
		}
		return Json.body("1");
	}

	private String userInfo(User user) {
		if (user == null) {
			return Json.body("0");
		}
		Shop own = shops.get(user.shopId), employer = shops.get(user.employerId);
		Shop shop = own != null ? own : employer;
		return Json.body("1", "f", user.uin, "fn", user.nick,
				"ti", own != null ? "店主" : user.title, "se", own != null ? own.name : user.section,
				"dep", user.department, "mob", user.mobile, "sex", user.sex, "ha", user.avatar,
				"ca", shop == null ? "" : shop.address, "cid", shop == null ? "" : shop.id);
	}

	// ---- shops

	private Shop createShop(User owner, String name, String keyword, String industry, String intro,
			String address, String phone) {
		Shop shop = new Shop();
		shop.id = "" + nextShop++;
		shop.owner = owner.uin;
		shop.name = name;
		shop.keyword = keyword;
		shop.industry = industry;
		shop.intro = intro;
		shop.address = address;
		shop.phone = "".equals(phone) ? owner.mobile : phone;
		shop.ownerName = owner.nick;
		shop.lng = owner.lng;
		shop.lat = owner.lat;
		shops.put(shop.id, shop);
		owner.shopId = shop.id;
		return shop;
	}

	private String openShop(User user, Map<String, String> p) {
		if (shops.containsKey(user.shopId) || "".equals(value(p, "cn"))) {
			return Json.body("0");
		}
		Shop shop = createShop(user, p.get("cn"), value(p, "skw"), value(p, "ci"), value(p, "cms"),
				value(p, "ca"), value(p, "cph"));
		shop.homepage = value(p, "homepage");
		shop.mail = value(p, "m");
		return Json.body("1");
	}

	/** Only the values sent non-empty change. */
	private String editShop(User user, Map<String, String> p) {
		Shop shop = shops.get(user.shopId);
		if (shop == null) {
			return Json.body("0");
		}
		if (!"".equals(value(p, "csc"))) shop.ownerName = p.get("csc");
		if (!"".equals(value(p, "cms"))) shop.intro = p.get("cms");
		if (!"".equals(value(p, "ci"))) shop.industry = p.get("ci");
		if (!"".equals(value(p, "homepage"))) shop.homepage = p.get("homepage");
		if (!"".equals(value(p, "m"))) shop.mail = p.get("m");
		if (!"".equals(value(p, "wx"))) shop.wechat = p.get("wx");
		if (!"".equals(value(p, "ca"))) shop.address = p.get("ca");
		if (!"".equals(value(p, "cn"))) shop.name = p.get("cn");
		if (!"".equals(value(p, "cph"))) shop.phone = p.get("cph");
		return Json.body("1");
	}

	private String shopInfo(Shop shop) {
		if (shop == null) {
			return Json.body("0");
		}
		return Json.body("1", "cid", shop.id, "csc", shop.ownerName, "ca", shop.address,
				"cn", shop.name, "cha", shop.logo, "cms", shop.intro, "cph", shop.phone,
				"ci", shop.industry, "homepage", shop.homepage);
	}

	/** The owner adds an existing user (account, login id or mobile in "emp") to the staff. */
	private String addEmployee(User owner, Map<String, String> p) {
		Shop shop = shops.get(owner.shopId);
		User employee = find(p.get("emp"));
		if (shop == null || employee == null || employee == owner) {
			return Json.body("0");
		}
		employee.employerId = shop.id;
		employee.title = value(p, "ti");
		employee.section = value(p, "se");
		employee.department = value(p, "dep");
		if (!shop.staff.contains(employee.uin)) {
			shop.staff.add(employee.uin);
		}
		return Json.body("1");
	}

	/** The owner first, then the staff in the order they were added. */
	private String staff(Shop shop) {
		List<Object> list = new ArrayList<Object>();
		if (shop != null) {
			List<String> uins = new ArrayList<String>();
			uins.add(shop.owner);
			uins.addAll(shop.staff);
			for (String uin : uins) {
				User user = users.get(uin);
				boolean owner = uin.equals(shop.owner);
				list.add(Json.map("f", user.uin, "fn", user.nick, "o", verified(user),
						"ti", owner ? "店主" : user.title, "se", owner ? shop.name : user.section,
						"mob", user.mobile, "ca", shop.address, "sex", user.sex,
						"dep", user.department, "ha", user.avatar));
			}
		}
		return Json.write(list);
	}

	/** One page of the shops nearest to the user, the user's own shop left out. */
	private String nearby(User user, Map<String, String> p) {
		double[] from = position(p.get("lng"), p.get("lat"), user);
		List<Shop> list = new ArrayList<Shop>();
		for (Shop shop : shops.values()) {
			if (user == null || !shop.id.equals(user.shopId)) {
				list.add(shop);
			}
		}
		List<Object> items = items(sortByDistance(list, from), from);
		String page = value(p, "pg");
		return Json.write(Json.map("fn", items.size(), "np", PAGE_SIZE,
				"pn", Integer.valueOf("".equals(page) ? "0" : page),
				"body", slice(items, page)));
	}

	// ---- for the assistant

	synchronized List<Shop> shopList() {
		return new ArrayList<Shop>(shops.values());
	}

	/** Shops with a known position first, nearest first; the rest in the order they opened. */
	List<Shop> sortByDistance(List<Shop> list, final double[] from) {
		List<Shop> sorted = new ArrayList<Shop>(list);
		Collections.sort(sorted, new Comparator<Shop>() {
			@Override
			public int compare(Shop a, Shop b) {
				return Double.compare(distance(a, from), distance(b, from));
			}
		});
		return sorted;
	}

	/** Metres from the position to the shop; infinite when either is unknown. */
	static double distance(Shop shop, double[] from) {
		double[] to = position(shop.lng, shop.lat, null);
		if (from == null || to == null) {
			return Double.POSITIVE_INFINITY;
		}
		double lat1 = Math.toRadians(from[1]), lat2 = Math.toRadians(to[1]);
		double dLat = lat2 - lat1, dLng = Math.toRadians(to[0] - from[0]);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(h));
	}

	/** The seller items the app's parsers read (au, cid, cn, d ... cha). */
	List<Object> items(List<Shop> list, double[] from) {
		List<Object> items = new ArrayList<Object>();
		for (Shop shop : list) {
			User owner = users.get(shop.owner);
			double d = distance(shop, from);
			items.add(Json.map("au", shop.owner, "cid", shop.id, "cn", shop.name,
					"d", Double.isInfinite(d) ? "" : "" + Math.max(1, Math.round(d)),
					"f", shop.owner, "ha", owner.avatar, "fn", owner.nick, "ci", shop.name,
					"m", shop.phone, "o", verified(owner), "p", shop.keyword, "s", shop.address,
					"v", owner.sex, "cha", shop.logo));
		}
		return items;
	}

	/** Keeps the sellers found for a question; the request id pages them (cmd "ci"). */
	String remember(List<Object> items) {
		String rid = "" + nextRid++;
		found.put(rid, items);
		return rid;
	}

	static List<Object> slice(List<Object> items, String page) {
		int start = ("".equals(page) || page == null ? 0 : Integer.parseInt(page)) * PAGE_SIZE;
		if (items == null || start < 0 || start >= items.size()) {
			return new ArrayList<Object>();
		}
		return new ArrayList<Object>(items.subList(start, Math.min(items.size(), start + PAGE_SIZE)));
	}

	private static String page(List<Object> items, String page) {
		return Json.write(slice(items, page));
	}

	// ---- messages and files

	private String sendText(User from, Map<String, String> p) {
		boolean delivered = false;
		for (String uin : value(p, "to").split(",")) {
			User to = users.get(uin);
			if (to != null) {
				to.inbox.add(Json.map("cmd", "m", "body", Json.map("rd", value(p, "rid"),
						"c", value(p, "c"), "fn", from.nick, "f", from.uin, "ld", value(p, "ts"),
						"t", "" + System.currentTimeMillis() / 1000)));
				delivered = true;
			}
		}
		return Json.body(delivered ? "1" : "0");
	}

	/** A picture (type "2", packet "i") or voice clip ("3", packet "ar") for each peer. */
	private String sendMedia(User from, Map<String, String> p, byte[] body) {
		if (body == null || body.length == 0) {
			return Json.body("0");
		}
		String path = "/media/" + nextFile++ + "." + value(p, "ext");
		files.put(path, body);
		boolean delivered = false;
		for (String uin : value(p, "to").split(",")) {
			User to = users.get(uin);
			if (to != null) {
				to.inbox.add(Json.map("cmd", "2".equals(p.get("ty")) ? "i" : "ar", "body",
						Json.map("url", API_HOST + path, "rd", value(p, "rid"), "fn", from.nick,
								"f", from.uin, "t", "" + System.currentTimeMillis() / 1000)));
				delivered = true;
			}
		}
		return Json.body(delivered ? "1" : "0");
	}

	/**
	 * A head picture (jluploadhead.do, cookie uin/token) or shop logo (jluploadcomlogo.do,
	 * cookie strid/token); false when the token does not match.
	 */
	synchronized boolean saveUpload(Map<String, String> cookie, byte[] body, boolean logo) {
		User user = users.get(logo ? cookie.get("strid") : cookie.get("uin"));
		if (user == null || "".equals(user.token) || !user.token.equals(cookie.get("token"))
				|| body.length == 0 || (logo && !shops.containsKey(user.shopId))) {
			return false;
		}
		String path = "/files/" + (logo ? "logo_" : "head_") + user.uin + "_" + nextFile++ + "."
				+ ("".equals(value(cookie, "ext")) ? "png" : cookie.get("ext"));
		files.put(path, body);
		if (logo) {
			shops.get(user.shopId).logo = "http://" + API_HOST + path;
		} else {
			user.avatar = "http://" + API_HOST + path;
		}
		return true;
	}

	private String updateInfo(String versionCode) {
		int current = 0;
		try {
			current = Integer.parseInt(versionCode);
		} catch (Exception e) {
			// An unreadable version is the oldest.
		}
		if (update == null || Integer.parseInt(update[0]) <= current) {
			return Json.body("1", "url", "", "text", "", "isupdate", "0");
		}
		return Json.body("1", "url", update[1], "text", update[2], "isupdate", update[3]);
	}

	// ---- lookups

	private User session(Map<String, String> p) {
		User user = users.get(p.get("uin"));
		return user != null && !"".equals(user.token) && user.token.equals(p.get("t")) ? user : null;
	}

	private User find(String key) {
		if (key == null || "".equals(key)) {
			return null;
		}
		if (users.containsKey(key)) {
			return users.get(key);
		}
		for (User user : users.values()) {
			if (key.equals(user.account) || key.equals(user.mobile)) {
				return user;
			}
		}
		return null;
	}

	private User byMobile(String mobile) {
		for (User user : users.values()) {
			if (user.mobile.equals(mobile)) {
				return user;
			}
		}
		return null;
	}

	/** The shop of an owner or employee (by account number), else the shop with that id. */
	private Shop shopOf(String key) {
		if (key == null) {
			return null;
		}
		User user = users.get(key);
		if (user != null) {
			return shops.containsKey(user.shopId) ? shops.get(user.shopId) : shops.get(user.employerId);
		}
		return shops.get(key);
	}

	/** "22" marks a user whose mobile is on record. */
	private static String verified(User user) {
		return "".equals(user.mobile) ? "0" : "22";
	}

	/**
	 * {lng, lat} from the two texts, else the user's stored position, else null. The app's
	 * settings hold "0", "0" until a fix is known: that is no position.
	 */
	static double[] position(String lng, String lat, User user) {
		try {
			double[] position = { Double.parseDouble(lng), Double.parseDouble(lat) };
			if (position[0] != 0 || position[1] != 0) {
				return position;
			}
		} catch (Exception e) {
			// Not a number: no position given.
		}
		return user == null ? null : position(user.lng, user.lat, null);
	}

	static String value(Map<String, String> p, String key) {
		String value = p.get(key);
		return value == null ? "" : value;
	}
}
