package com.garrilix.b.impl;

import android.util.Log;

import com.garrilix.activity.RandomShoppingActivity;
import com.garrilix.data.OrderedParams;
import com.garrilix.data.db.HttpDataClient;
import com.garrilix.model.RequestBuilder;
import com.garrilix.model.ResponseParser;
import com.garrilix.model.StaffInfo;
import com.garrilix.model.StoreSearchItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Other people: one user's card (cmd "ui"), a seller's staff (cmd "staff") and the sellers near
 * the user (cmd "near").
 */
public class RelationQueryImpl {

	/**
	 * "name|title|section|phone|address|gender|uin|shopId|avatarUrl|department|name", gender as
	 * the profile screens of others read it (0 female, 1 male, 2 secret); null when the user is
	 * unknown.
	 */
	public String getUserInfo(String uin) throws Exception {
		OrderedParams params = RequestBuilder.buildCmdParams("ui");
		params.putValue("tauin", uin);
		String reply = new HttpDataClient().buildSignedQuery("l.jsp", params, "GET");
		if (reply == null) {
			return null;
		}
		JSONObject body = new JSONObject(reply).getJSONObject("body");
		if (!"1".equals(body.getString("r"))) {
			return null;
		}
		String gender = gender(body.getString("sex"));
		// The name closes the string, so split() never drops the trailing fields.
		String name = "".equals(body.getString("fn")) ? body.getString("f") : body.getString("fn");
		return name + "|" + body.getString("ti") + "|" + body.getString("se") + "|"
				+ body.getString("mob") + "|" + body.getString("ca") + "|" + gender + "|"
				+ body.getString("f") + "|" + body.getString("cid") + "|" + body.getString("ha")
				+ "|" + body.getString("dep") + "|" + name;
	}

	/** The account's code (0 secret, 1 male, 2 female) as the cards of others read it. */
	private static String gender(String sex) {
		return "2".equals(sex) ? "0" : "1".equals(sex) ? "1" : "2";
	}

	/** The staff of the seller sellerId (its uin or shop id), the owner first; gender as above. */
	public List queryRelations(String sellerId, String page) throws Exception {
		OrderedParams params = RequestBuilder.buildCmdParams("staff");
		params.putValue("tauin", sellerId);
		params.putValue("pg", page);
		String reply = new HttpDataClient().buildSignedQuery("l.jsp", params, "GET");
		JSONArray array = new JSONArray(reply);
		List<StaffInfo> staff = new ArrayList<StaffInfo>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject item = array.getJSONObject(i);
			StaffInfo info = new StaffInfo();
			info.setUin(item.getString("f"));
			info.setId(item.getString("f"));
			info.setName(item.getString("fn"));
			info.setOrgName(item.getString("o"));
			info.setTitle(item.getString("ti"));
			info.setSection(item.getString("se"));
			info.setPhone(item.getString("mob"));
			info.setAddress(item.getString("ca"));
			info.setGender(gender(item.getString("sex")));
			info.setDepartment(item.getString("dep"));
			info.setAvatarUrl(item.getString("ha"));
			staff.add(info);
		}
		return staff;
	}

	/**
	 * One page (0-based) of the sellers nearest to the user, kind "0". Sets
	 * RandomShoppingActivity.maxPage (the number of pages) and listEndCount (this page). Null
	 * when nothing came back.
	 */
	public static List fetchRelations(String kind, String page) {
		OrderedParams params = RequestBuilder.buildCmdParams("near");
		params.putValue("ty", kind);
		params.putValue("pg", page);
		try {
			String reply = new HttpDataClient().buildSignedQuery("l.jsp", params, "GET");
			if (reply == null) {
				return null;
			}
			JSONObject json = new JSONObject(reply);
			int total = json.getInt("fn");
			int pageSize = json.getInt("np");
			RandomShoppingActivity.maxPage = (total + pageSize - 1) / pageSize;
			RandomShoppingActivity.listEndCount = json.getInt("pn");
			List lines = new ResponseParser().parseList(json.getJSONArray("body").toString());
			List<StoreSearchItem> items = new ArrayList<StoreSearchItem>();
			for (Object line : lines) {
				// The same fields, in the same order, as ResultListActivity.addSellerInfo reads.
				String[] fields = ((String) line).split("\\|");
				StoreSearchItem item = new StoreSearchItem();
				item.setAuthor(fields[0]);
				item.setCityId(fields[1]);
				item.setCompanyName(fields[2]);
				item.setDistance(fields[3]);
				item.setFirstName(fields[4]);
				item.setAddress(fields[5]);
				item.setFullName(fields[6]);
				item.setCity(fields[7]);
				item.setMobile(fields[8]);
				item.setOpenHours(fields[9]);
				item.setProvince(fields[10]);
				item.setState(fields[11]);
				item.setVersion(fields[12]);
				item.setChannel(fields[13]);
				items.add(item);
			}
			return items;
		} catch (Exception e) {
			Log.w(RelationQueryImpl.class.toString(), "获取附近商家失败", e);
		}
		return null;
	}
}
