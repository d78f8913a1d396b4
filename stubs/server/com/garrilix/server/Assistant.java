package com.garrilix.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Part of the backend stand-in (see BackendServer): the assistant's question matching (l.jsp cmd
 * "ask"). Rules over the question text and the registered shops pick one of the answers
 * ServerResponseParser reads: exit, uninstall, whereami, call, message, routefromto, routeto,
 * openurl, nearby, require, chat, fail; cmd "hello" gives the greeting as a tip.
 */
final class Assistant {
	private static final Pattern EXIT = Pattern.compile("^(退出|关闭|结束)(精灵|程序|应用)?$|^(再见|拜拜)");
	private static final Pattern CALL = Pattern.compile("^(?:打电话给|打给|呼叫|拨打|拨通)(.+)$|^给(.+?)打(?:个)?电话$");
	private static final Pattern SMS = Pattern.compile("^(?:发短信给|发信息给|短信给)(.+)$|^给(.+?)发(?:个|条)?(?:短信|信息)$");
	private static final Pattern FROM_TO = Pattern.compile("^(?:我要|我想)?从(.+?)(?:到|去)(.+?)(?:怎么走|怎么去|的路线|路线)?$");
	private static final Pattern ROUTE_TO = Pattern.compile("^(?:我要|我想)?(?:去|到)?(.+?)(?:怎么走|怎么去|的路线|路线)$|^(?:我要|我想)?(?:导航到|导航去|怎么去)(.+)$");
	private static final Pattern OPEN = Pattern.compile("^(?:打开|访问|进入|上)(.+?)(?:的)?(?:网站|官网|主页|网页|网)?$");
	private static final Pattern HELLO = Pattern.compile("^(你好|您好|hello|hi)", Pattern.CASE_INSENSITIVE);
	/** Well-known sites by name; shops add their own homepages. */
	private static final String[][] SITES = { { "百度", "www.baidu.com" }, { "新浪", "www.sina.com.cn" },
			{ "淘宝", "www.taobao.com" }, { "京东", "www.jd.com" }, { "网易", "www.163.com" } };

	private Assistant() {
	}

	static String greet(Store.User user) {
		return reply("tip", Json.map("content", user == null ? "您好！我是您的精灵助理，有什么可以帮您？"
				: user.nick + "，欢迎回来！有什么可以帮您？"));
	}

	/** from is the asker's {lng, lat} or null. */
	static String answer(Store store, Store.User user, String q, double[] from) {
		List<Store.Shop> shops = store.shopList();
		Matcher m;
		if ("".equals(q)) {
			return reply("fail", Json.map());
		}
		if (EXIT.matcher(q).find()) {
			return reply("exit", Json.map("content", "再见，期待下次为您服务"));
		}
		if (q.startsWith("卸载") && q.length() > 2) {
			return reply("uninstall", Json.map("content", q, "type", "正在为您卸载" + q.substring(2)));
		}
		if (q.contains("我在哪") || q.contains("我的位置") || q.contains("当前位置")) {
			return reply("whereami", Json.map("type", from == null ? ""
					: String.format(Locale.US, "您现在位于东经%.4f度，北纬%.4f度", from[0], from[1])));
		}
		if ((m = CALL.matcher(q)).find() || (m = SMS.matcher(q)).find()) {
			String name = m.group(1) != null ? m.group(1) : m.group(2);
			Store.Shop shop = named(shops, name);
			String number = name.replaceAll("[^0-9]", "");
			// A shop is called at its phone, a number said with the name as said; other names are
			// looked up in the phone's contacts.
			String who = shop != null ? shop.phone : number.length() > 0 ? number : name;
			return reply(m.pattern() == CALL ? "call" : "message", Json.map("chinese", who,
					"pinyin", who, "cap", who, "content", ""));
		}
		if ((m = FROM_TO.matcher(q)).find()) {
			return reply("routefromto", Json.map("from", place(shops, m.group(1)),
					"to", place(shops, m.group(2))));
		}
		if ((m = ROUTE_TO.matcher(q)).find()) {
			String to = m.group(1) != null ? m.group(1) : m.group(2);
			return reply("routeto", Json.map("to", place(shops, to), "type", "正在为您规划去" + to + "的路线"));
		}
		if ((m = OPEN.matcher(q)).find()) {
			String site = site(shops, m.group(1));
			if (site != null) {
				return reply("openurl", Json.map("content", site, "type", "正在为您打开" + m.group(1)));
			}
		}
		if (q.contains("附近")) {
			return nearby(store, shops, q, from);
		}
		String matched = null;
		List<Store.Shop> hits = new ArrayList<Store.Shop>();
		for (Store.Shop shop : shops) {
			String token = match(shop, q);
			if (token != null && (user == null || !shop.id.equals(user.shopId))) {
				hits.add(shop);
				matched = matched == null ? token : matched;
			}
		}
		if (!hits.isEmpty()) {
			List<Object> items = store.items(store.sortByDistance(hits, from), from);
			String rid = store.remember(items);
			return Json.write(Json.map("cmd", "require", "fn", items.size(), "np", Store.PAGE_SIZE,
					"pn", 0, "rid", rid, "type", matched, "Result",
					Json.map("body", Store.slice(items, "0"))));
		}
		String chat = chat(user, q);
		return chat == null ? reply("fail", Json.map()) : reply("chat", Json.map("content", chat));
	}

	private static String nearby(Store store, List<Store.Shop> shops, String q, double[] from) {
		String what = q.replaceAll("附近|的|有没有|有什么|哪里有|在哪里|在哪|我要找|我想找|找|吗|呢", "");
		List<Store.Shop> hits = new ArrayList<Store.Shop>();
		for (Store.Shop shop : shops) {
			if (Store.position(shop.lng, shop.lat, null) != null
					&& ("".equals(what) || match(shop, what) != null)) {
				hits.add(shop);
			}
		}
		String label = "".equals(what) ? "商家" : what;
		if (hits.isEmpty()) {
			return reply("chat", Json.map("content", "附近没有找到" + label));
		}
		List<Object> places = new ArrayList<Object>();
		for (Store.Shop shop : store.sortByDistance(hits, from)) {
			if (places.size() == Store.PAGE_SIZE) {
				break;
			}
			// The map screen splits "address:name:lat|lng" on ':'.
			places.add(Json.map("name", shop.name.replace(":", " "),
					"address", shop.address.replace(":", " "), "telephone", shop.phone,
					"location", Json.map("lat", Double.valueOf(shop.lat), "lng", Double.valueOf(shop.lng))));
		}
		return reply("nearby", Json.map("content", places,
				"type", "为您找到附近的" + places.size() + "个" + label));
	}

	/** The first of the shop's name, keywords and industry found in q (or taking in all of q). */
	private static String match(Store.Shop shop, String q) {
		List<String> tokens = new ArrayList<String>();
		tokens.add(shop.name);
		for (String keyword : (shop.keyword + " " + shop.industry).split("[\\s,，、;；|]+")) {
			tokens.add(keyword);
		}
		for (String token : tokens) {
			if (token.length() > 0 && !token.matches("[0-9]+")
					&& (q.contains(token) || (q.length() >= 2 && token.contains(q)))) {
				return token;
			}
		}
		return null;
	}

	private static Store.Shop named(List<Store.Shop> shops, String name) {
		for (Store.Shop shop : shops) {
			if (shop.name.length() > 0 && (shop.name.equals(name) || name.contains(shop.name))) {
				return shop;
			}
		}
		return null;
	}

	/** A shop named in the text is found at its address. */
	private static String place(List<Store.Shop> shops, String text) {
		Store.Shop shop = named(shops, text);
		return shop == null || "".equals(shop.address) ? text : shop.address;
	}

	private static String site(List<Store.Shop> shops, String name) {
		Store.Shop shop = named(shops, name);
		if (shop != null && !"".equals(shop.homepage)) {
			return shop.homepage.replaceFirst("^https?://", "").replaceFirst("/$", "");
		}
		for (String[] site : SITES) {
			if (name.contains(site[0])) {
				return site[1];
			}
		}
		return null;
	}

	/** Small talk the server can answer from what it knows; null otherwise. */
	private static String chat(Store.User user, String q) {
		Date now = new Date();
		if (HELLO.matcher(q).find()) {
			return "您好" + (user == null ? "" : "，" + user.nick) + "！有什么可以帮您？";
		} else if (q.contains("我是谁")) {
			return user == null ? "您还没有登录" : "您是" + user.nick + "，精灵号" + user.uin;
		} else if (q.contains("几点") || q.contains("时间")) {
			return "现在是" + new SimpleDateFormat("HH:mm").format(now);
		} else if (q.contains("几号") || q.contains("日期") || q.contains("星期几")) {
			return "今天是" + new SimpleDateFormat("yyyy年M月d日 EEEE", Locale.CHINA).format(now);
		}
		return null;
	}

	private static String reply(String cmd, Map<String, Object> body) {
		return Json.write(Json.map("cmd", cmd, "Result", Json.map("body", body)));
	}
}
