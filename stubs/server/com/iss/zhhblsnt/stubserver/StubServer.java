// Stand-in for the app's backend (/lsnt/rest/...), its update server (/client/apk/checkApkVersion) and the
// weather service (/weather_mini), all on one port.
package com.iss.zhhblsnt.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.BiConsumer;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

/**
 * State lives in memory, loaded from the seed file; each answer is computed from that state and the request.
 * Run alone: StubServer PORT SEED_FILE [APK_FILE]; the package file, if named, is served as the seed's newer build.
 */
public class StubServer implements HttpHandler {
	private static final String REST = "/lsnt/rest/";
	private static final String FILE_URL = "{base}" + REST + "attach/getAttachFile/";

	private final HttpServer http;
	private final JSONObject db;
	private final Map<String, byte[]> files = new HashMap<>();
	private final Map<String, String> tokens = new HashMap<>();
	private final List<String> requests = new ArrayList<>();
	private int seq = 1000;

	public StubServer(int port, String seedPath) throws IOException {
		db = JSON.parseObject(new String(Files.readAllBytes(Paths.get(seedPath)), StandardCharsets.UTF_8), Feature.OrderedField);
		for (JSONObject a : table("attachs")) {
			String color = (String) a.remove("color"), text = (String) a.remove("text");
			files.put(a.getString("id"), color != null ? png(color) : text != null ? text.getBytes(StandardCharsets.UTF_8) : null);
		}
		for (JSONObject s : table("sites")) {
			expand(s.getString("date"), (JSONArray) s.remove("aqi"), true, "hours", (h, v) -> {
				h.put("siteCode", s.get("siteCode"));
				h.put("siteName", s.get("siteName"));
				h.put("regionCode", s.get("regionCode"));
				h.put("aqiValue", v);
			});
		}
		for (JSONObject p : table("pollution")) {
			for (String flag : new String[] { "hour", "day" }) {
				expand(p.getString("date"), (JSONArray) p.get(flag), flag.equals("hour"), "chart", (c, v) -> {
					c.put("id", nextId());
					for (String k : new String[] { "entId", "outportId", "polCode", "polName", "polCunt" }) {
						c.put(k, p.get(k));
					}
					c.put("avgValue", v);
					c.put("timeFlag", flag.equals("day") ? "1" : "0");
				});
			}
		}
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this);
		http.start();
	}

	public static void main(String[] args) throws IOException {
		StubServer server = new StubServer(Integer.parseInt(args[0]), args[1]);
		if (args.length > 2) {
			server.putFile(server.db.getJSONObject("apk").getString("fileId"), Files.readAllBytes(Paths.get(args[2])));
		}
		System.out.println("stub server on http://127.0.0.1:" + server.getPort());
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	/** A table of the state (users, complaints, activities, ...), live: tests may read and change it. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public synchronized List<JSONObject> table(String name) {
		if (!db.containsKey(name)) {
			db.put(name, new JSONArray());
		}
		return (List) db.getJSONArray(name);
	}

	/** The first row of the table whose field equals the value, or null. */
	public synchronized JSONObject find(String table, String field, Object value) {
		return table(table).stream().filter(r -> String.valueOf(value).equals(r.getString(field))).findFirst().orElse(null);
	}

	/** A token for that user, as Login/login gives one, for a test that starts logged in. */
	public synchronized String login(String loginName) {
		String token = UUID.randomUUID().toString().replace("-", "");
		tokens.put(token, find("users", "loginName", loginName).getString("id"));
		return token;
	}

	/** The stored bytes of a file (seed or upload) by its attachment id. */
	public synchronized byte[] file(String id) {
		return files.get(id);
	}

	/** Serves the bytes as the file with that attachment id (a package made for the update check). */
	public synchronized void putFile(String id, byte[] data) {
		files.put(id, data);
	}

	/** "METHOD /path?query" of every request so far. */
	public synchronized List<String> requests() {
		return new ArrayList<>(requests);
	}

	@Override
	public synchronized void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			requests.add(ex.getRequestMethod() + " " + ex.getRequestURI());
			Map<String, String> p = new HashMap<>();
			List<SimpleEntry<String, byte[]>> parts = new ArrayList<>();
			form(ex.getRequestURI().getRawQuery(), p);
			readBody(ex, p, parts);
			String[] seg = path.startsWith(REST) ? path.substring(REST.length()).split("/") : new String[0];
			if (seg.length == 3 && seg[0].equals("attach")) {
				sendFile(ex, seg[2]);
				return;
			}
			Object reply = seg.length >= 2 ? rest(seg[0] + "/" + seg[1], seg.length > 2 ? seg[2] : "", p, parts, me(p))
					: path.equals("/client/apk/checkApkVersion") ? checkApkVersion(p)
					: path.equals("/weather_mini") ? weather(p) : null;
			String host = ex.getRequestHeaders().getFirst("Host");
			String json = JSON.toJSONString(reply != null ? reply : fail("no such service: " + path),
					SerializerFeature.DisableCircularReferenceDetect);
			send(ex, reply != null ? 200 : 404, "application/json;charset=UTF-8",
					json.replace("{base}", "http://" + (host != null ? host : "127.0.0.1:" + getPort())).getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "application/json;charset=UTF-8", JSON.toJSONString(fail(String.valueOf(e))).getBytes(StandardCharsets.UTF_8));
		}
	}

	private Object rest(String key, String arg, Map<String, String> p, List<SimpleEntry<String, byte[]>> parts, JSONObject me) {
		switch (key) {
		case "Login/login": return login(p);
		case "sysUser/saveSysUser": return register(p);
		case "sysUser/isSysUser": return ok(find("users", "loginName", p.get("mobile")) != null);
		case "sysUser/updateSysUser": return updateUser(p, me);
		case "sysUser/saveSysUserAuthenticate": return authenticate(p, me);
		case "sysUser/saveUserPhoto": return savePhoto(parts, me);
		case "sysUser/saveSysUserComments": return feedback(p, me);
		case "sysUser/saveSysUserEvaluation": return evaluate(p, me);
		case "sysUser/getSysUserEvaluation": {
			JSONObject e = find("evaluations", "userId", arg);
			return e == null ? fail("暂无评价") : ok(e);
		}
		case "sysUser/getUserListByOffice": return ok(officeUsers(arg));
		case "sysbanner/getSysBannerList": return ok(table("banners"));
		case "olAirAqi/getOlAirWeatherDictList": return ok(table("weatherDict"));
		case "olAirAqi/getOlAirBackgroundList": return ok(where("backgrounds", p, "searchKeyword"));
		case "olAirAqi/getOlAirEmergencyList": return ok(first(newest(where("emergencies", p, "regionCode"), "publishTime")));
		case "olAirAqi/getOlAirAqiRealreport": {
			JSONObject r = first(newest(where("realReports", p, "regionCode"), "publishTime"));
			return r == null ? fail("暂无实时数据") : ok(r);
		}
		case "olAirAqi/getOlAirAqiForecastList": return ok(where("forecasts", p, "regionCode"));
		case "olAirAqi/getOlAirAqiRealdataList":
			return ok(page(where("sites", p, "regionCode", "siteType").stream().map(s -> latestHour(s.getString("siteCode")))
					.filter(h -> h != null).collect(Collectors.toList()), p));
		case "olAirAqi/getOlAirAqiHourdataList": return ok(where("hours", p, "siteCode"));
		case "olAirAqi/getolAirAqiRegionDaydataList": {
			List<JSONObject> days = newest(table("regionDays"), "publishTime");
			String day = days.isEmpty() ? "" : days.get(0).getString("publishTime").substring(0, 10);
			return ok(rows(table("regionDays"), r -> r.getString("publishTime").startsWith(day)));
		}
		case "olAirAqi/getolOlAirStreetscapeList": {
			List<JSONObject> l = new ArrayList<>(table("streetscapes"));
			l.sort(Comparator.comparing((JSONObject s) -> s.getString("publishDayStr") + s.getString("publishHour")));
			return ok(l);
		}
		case "massCommunique/getMassCommuniqueList": return ok(page(newest(where("communiques", p, "menuCode"), "releaseTime"), p));
		case "oaDocument/getOaDocumentList":
		case "OlDocument/getDocumentsList": return ok(page(newest(where("documents", p, "menuCode"), "releaseTime"), p));
		case "entInfo/getSiteInfoList":
			return ok(near(table("sites"), p).stream().map(s -> {
				JSONObject c = copy(s);
				JSONObject h = latestHour(s.getString("siteCode"));
				c.put("AQI", h == null ? "0" : h.getString("aqiValue"));
				return c;
			}).collect(Collectors.toList()));
		case "entInfo/getEntList": return ok(near(table("companies"), p));
		case "entInfo/getOutportList": {
			JSONObject c = find("companies", "id", p.get("id"));
			return c == null ? fail("企业不存在") : ok(c.get("outports"));
		}
		case "entInfo/getEntInfoDetailByEntId": {
			JSONObject c = find("companies", "id", p.get("entId"));
			if (c == null) {
				return fail("企业不存在");
			}
			JSONObject r = new JSONObject(true);
			r.put("entInfo", c);
			r.put("entPunish", rows(table("punishments"), x -> c.get("id").equals(x.get("entId"))));
			r.put("entRating", rows(table("ratings"), x -> c.get("id").equals(x.get("entId"))));
			return ok(r);
		}
		case "entInfo/getPollutionListByOutport": {
			String flag = "1".equals(p.get("timeFlag")) ? "1" : "0";
			return ok(rows(where("chart", p, "outportId"), c -> flag.equals(c.get("timeFlag"))));
		}
		case "entInfo/getOlGasDataList": {
			Map<String, JSONObject> last = new LinkedHashMap<>();
			for (JSONObject c : rows(where("chart", p, "entId", "outportId"), c -> "0".equals(c.get("timeFlag")))) {
				last.put(c.getString("outportId") + c.getString("polCode"), c);
			}
			return ok(new ArrayList<>(last.values()));
		}
		case "massComplain/getPollutionTypeList": return ok(table("pollutionTypes"));
		case "massComplain/saveMassComplain":
			return save("complaints", me, p, parts, "complainContent,pollutionTypeCode", "userId", "processingState", "0", "processingResult", "");
		case "massComplain/getMassComplainList": {
			// The complaint list counts its pages from 0.
			Map<String, String> f = new HashMap<>(p);
			f.put("currentPage", String.valueOf(num(p.get("currentPage"), 0) + 1));
			return ok(page(withAttachs(newest(where("complaints", p, "userId"), "createTime")), f));
		}
		case "massActivity/getMassActivityList": return activityList(arg, p, me);
		case "massActivity/getMassActivity": {
			JSONObject a = find("activities", "id", arg);
			if (a == null) {
				return fail("活动不存在");
			}
			a.put("visits", a.getIntValue("visits") + 1);
			return ok(activity(a, me));
		}
		case "massActivity/getMassActivityCommentList":
			return ok(page(newest(rows(table("activityComments"), c -> arg.equals(c.get("activityId"))), "createTime"), p).stream()
					.map(this::withUser).collect(Collectors.toList()));
		case "massActivity/saveMassActivityComment":
			return find("activities", "id", p.get("activityId")) == null ? fail("活动不存在")
					: save("activityComments", me, p, parts, "comments", "userId");
		case "massActivity/saveMassActivityPeople": return join(p, me);
		case "massActivity/saveMassActivityShow":
			return find("activities", "id", p.get("activityId")) == null ? fail("活动不存在")
					: save("activityShows", me, p, parts, "content", "userId", "playTime", now());
		case "massActivity/getMassActivityShowList": return ok(page(shows(arg), p));
		case "massActivity/saveMassActivity":
			return parts.isEmpty() ? fail("请上传活动图片")
					: save("activities", me, p, parts, "activityName,startTime", "userId", "principalUserId", me == null ? "" : me.get("id"), "visits", 0);
		case "massActivity/updateMassActivity": {
			JSONObject a = find("activities", "id", p.get("id"));
			if (me == null || a == null) {
				return fail(me == null ? "请先登录" : "活动不存在");
			}
			if (!me.get("id").equals(a.get("userId")) && !me.get("id").equals(a.get("principalUserId"))) {
				return fail("无权修改该活动");
			}
			p.remove("token");
			a.putAll(p);
			return ok(null);
		}
		case "massCommunication/getMassCommConsultList": {
			Map<String, String> f = new HashMap<>(p);
			f.put("consultUserId", p.get("userId"));
			List<JSONObject> all = newest(where("consults", f, "isOften", "consultUserId"), "createTime");
			JSONObject r = ok(page(all, p));
			JSONObject data = new JSONObject(true);
			int size = num(p.get("pageSize"), Math.max(all.size(), 1));
			data.put("currentPage", num(p.get("currentPage"), 1));
			data.put("pageSize", size);
			data.put("totalCount", all.size());
			data.put("totalPage", (all.size() + size - 1) / size);
			r.put("data", data);
			return r;
		}
		case "massCommunication/saveMassCommConsult":
			return save("consults", me, p, parts, "consultContent", "consultUserId", "isOften", "0", "answerContent", "", "visits", 0);
		case "vehicle/getProvinceCodeList": return ok(table("provinces"));
		case "vehicle/getVehicleExhaust": return vehicle(p);
		default: return null;
		}
	}

	private JSONObject login(Map<String, String> p) {
		JSONObject u = find("users", "loginName", p.get("loginName"));
		if (u == null) {
			return fail("用户不存在");
		}
		if (!u.getString("password").equals(p.get("password"))) {
			return fail("密码错误");
		}
		String token = login(u.getString("loginName"));
		JSONObject r = new JSONObject(true);
		r.put("token", token);
		r.put("userData", u.toJSONString());
		return ok(r);
	}

	private JSONObject register(Map<String, String> p) {
		String name = p.get("loginName");
		if (empty(name) || empty(p.get("password"))) {
			return fail("请填写手机号和密码");
		}
		if (find("users", "loginName", name) != null) {
			return fail("该手机号已注册");
		}
		JSONObject u = new JSONObject(true);
		u.put("id", nextId());
		u.put("loginName", name);
		u.put("password", p.get("password"));
		u.put("nickname", name);
		u.put("sex", empty(p.get("sex")) ? "2" : p.get("sex"));
		for (String k : new String[] { "photo", "name", "idCard", "officeId" }) {
			u.put(k, "");
		}
		u.put("mobile", name);
		u.put("userType", "N");
		u.put("areaId", "320600");
		u.put("createTime", now());
		table("users").add(u);
		return ok(null, "注册成功");
	}

	/** New password by loginName, a password change (old one checked), or nickname/sex by id. */
	private JSONObject updateUser(Map<String, String> p, JSONObject me) {
		if (p.containsKey("id")) {
			JSONObject u = find("users", "id", p.get("id"));
			if (u == null || u != me) {
				return fail(u == null ? "用户不存在" : "请先登录");
			}
			for (String k : new String[] { "nickname", "sex" }) {
				if (p.containsKey(k)) {
					u.put(k, p.get(k));
				}
			}
			return ok(null, "修改成功");
		}
		JSONObject u = find("users", "loginName", p.get("loginName"));
		if (u == null) {
			return fail("用户不存在");
		}
		if (empty(p.get("newPassword"))) {
			return fail("请输入新密码");
		}
		if (p.containsKey("password") && !u.getString("password").equals(p.get("password"))) {
			return fail("原密码错误");
		}
		u.put("password", p.get("newPassword"));
		return ok(null, "密码修改成功");
	}

	private JSONObject authenticate(Map<String, String> p, JSONObject me) {
		if (me == null || empty(p.get("userName")) || empty(p.get("idCard"))) {
			return fail(me == null ? "请先登录" : "请填写姓名和身份证号");
		}
		JSONObject other = find("users", "idCard", p.get("idCard"));
		if (other != null && other != me) {
			return fail("该身份证号已被认证");
		}
		me.put("name", p.get("userName"));
		me.put("idCard", p.get("idCard"));
		return ok(null, "认证成功");
	}

	private JSONObject savePhoto(List<SimpleEntry<String, byte[]>> parts, JSONObject me) {
		if (me == null || parts.isEmpty()) {
			return fail(me == null ? "请先登录" : "请选择头像");
		}
		String url = FILE_URL + store(me.getString("id"), parts).get(0).getString("id");
		me.put("photo", url);
		JSONObject r = ok(null, "上传成功");
		r.put("data", url);
		return r;
	}

	private JSONObject feedback(Map<String, String> p, JSONObject me) {
		if (empty(p.get("comments"))) {
			return fail("请输入反馈内容");
		}
		JSONObject f = new JSONObject(true);
		f.put("id", nextId());
		f.put("userId", me != null ? me.get("id") : p.get("userId"));
		f.put("comments", p.get("comments"));
		f.put("createTime", now());
		table("feedbacks").add(f);
		return ok(null, "提交成功");
	}

	private JSONObject evaluate(Map<String, String> p, JSONObject me) {
		int score = num(p.get("score"), 0);
		if (me == null || score < 1 || score > 5) {
			return fail(me == null ? "请先登录" : "请选择评分");
		}
		table("evaluations").removeIf(e -> me.get("id").equals(e.get("userId")));
		JSONObject e = new JSONObject(true);
		e.put("id", nextId());
		e.put("userId", me.get("id"));
		e.put("score", score);
		e.put("content", p.get("content"));
		e.put("createTime", now());
		table("evaluations").add(e);
		return ok(null, "评价成功");
	}

	private List<JSONObject> officeUsers(String userId) {
		JSONObject u = find("users", "id", userId);
		String office = u == null ? "" : u.getString("officeId");
		return rows(table("users"), x -> !empty(office) && office.equals(x.get("officeId"))).stream().map(x -> {
			JSONObject c = copy(x);
			c.remove("password");
			return c;
		}).collect(Collectors.toList());
	}

	private JSONObject activityList(String order, Map<String, String> p, JSONObject me) {
		JSONObject user = me != null ? me : find("users", "id", p.get("userId"));
		List<JSONObject> all = new ArrayList<>(table("activities"));
		all.sort("VISITS".equals(order) ? Comparator.comparing((JSONObject a) -> a.getIntValue("visits")).reversed()
				: Comparator.comparing((JSONObject a) -> a.getString("startTime")).reversed());
		JSONObject r = new JSONObject(true);
		r.put("resultList", page(all, p).stream().map(a -> activity(a, user)).collect(Collectors.toList()));
		r.put("currentPage", num(p.get("currentPage"), 1));
		r.put("pageSize", num(p.get("pageSize"), all.size()));
		r.put("totalCount", all.size());
		return ok(r);
	}

	/** An activity as the app reads it: its state, people, whether the user joined, its images. */
	private JSONObject activity(JSONObject a, JSONObject user) {
		JSONObject c = copy(a);
		List<JSONObject> people = rows(table("activityPeople"), x -> a.get("id").equals(x.get("activityId"))).stream()
				.map(this::withUser).collect(Collectors.toList());
		c.put("activityPeople", people);
		c.put("activityPeopleNum", String.valueOf(people.size()));
		c.put("isJoin", user != null && people.stream().anyMatch(x -> user.get("id").equals(x.get("userId"))) ? "1" : "0");
		c.put("activityState", state(a));
		c.put("attachList", attachs(a.getString("id")));
		return c;
	}

	private JSONObject join(Map<String, String> p, JSONObject me) {
		JSONObject a = find("activities", "id", p.get("activityId"));
		if (me == null || a == null) {
			return fail(me == null ? "请先登录" : "活动不存在");
		}
		JSONObject view = activity(a, me);
		if ("1".equals(view.get("isJoin"))) {
			return fail("您已报名该活动");
		}
		if (!"未开始".equals(view.get("activityState"))) {
			return fail("活动已开始，不能报名");
		}
		if (num(view.getString("activityPeopleNum"), 0) >= num(a.getString("peopleMax"), Integer.MAX_VALUE)) {
			return fail("报名人数已满");
		}
		return save("activityPeople", me, p, Collections.emptyList(), "activityId", "userId");
	}

	private List<JSONObject> shows(String activityId) {
		JSONObject a = find("activities", "id", activityId);
		return newest(rows(table("activityShows"), s -> activityId.equals(s.get("activityId"))), "playTime").stream().map(s -> {
			JSONObject c = copy(s);
			List<JSONObject> all = attachs(s.getString("id"));
			Predicate<JSONObject> video = x -> x.getString("attSuffix").matches("mp4|3gp|avi|mov");
			c.put("imgList", rows(all, video.negate()));
			c.put("videoList", rows(all, video));
			c.put("principalUserId", a == null ? "" : a.get("principalUserId"));
			return c;
		}).collect(Collectors.toList());
	}

	private JSONObject vehicle(Map<String, String> p) {
		String[] keys = { "plate", "owner", "vin", "engineNo" };
		if (Arrays.stream(keys).anyMatch(k -> empty(p.get(k)))) {
			return fail("请填写完整的车辆信息");
		}
		JSONObject v = first(rows(table("vehicles"), x -> Arrays.stream(keys).allMatch(k -> x.getString(k).equalsIgnoreCase(p.get(k).trim()))));
		if (v == null) {
			return fail("未查询到该车辆的环保标志信息");
		}
		JSONObject r = ok(null, "查询成功");
		r.put("olVehicleLabelInfo", v.getString("plate") + "：" + v.getString("labelColor") + "，排放标准" + v.getString("standard")
				+ "，有效期至" + v.getString("validUntil"));
		return r;
	}

	private JSONObject checkApkVersion(Map<String, String> p) {
		JSONObject apk = db.getJSONObject("apk");
		if (num(p.get("versionCode"), 0) >= apk.getIntValue("versionCode")) {
			return fail("已是最新版本");
		}
		JSONObject r = ok(null, "发现新版本 " + apk.getString("versionName"));
		r.put("desc", apk.getString("desc"));
		r.put("path", FILE_URL + apk.getString("fileId"));
		return r;
	}

	private JSONObject weather(Map<String, String> p) {
		JSONObject city = find("weather", "city", p.get("city"));
		JSONObject r = new JSONObject(true);
		r.put("status", city == null ? 1002 : 1000);
		r.put("desc", city == null ? "invilad-citykey" : "OK");
		r.put("data", city);
		return r;
	}

	/**
	 * Stores a record of the posted fields for the token's user (in the owner field), refusing a missing
	 * required one (comma-separated); defaults are name/value pairs; the uploaded files become its attachments.
	 */
	private JSONObject save(String table, JSONObject me, Map<String, String> p, List<SimpleEntry<String, byte[]>> parts,
			String required, String owner, Object... defaults) {
		if (me == null) {
			return fail("请先登录");
		}
		if (Arrays.stream(required.split(",")).anyMatch(k -> empty(p.get(k)))) {
			return fail("请填写完整信息");
		}
		JSONObject r = new JSONObject(true);
		r.put("id", nextId());
		for (int i = 0; i < defaults.length; i += 2) {
			r.put((String) defaults[i], defaults[i + 1]);
		}
		p.remove("token");
		for (Map.Entry<String, String> e : p.entrySet()) {
			if (!empty(e.getValue()) || !r.containsKey(e.getKey())) {
				r.put(e.getKey(), e.getValue());
			}
		}
		r.put(owner, me.get("id"));
		r.put("createTime", now());
		table(table).add(r);
		store(r.getString("id"), parts);
		return ok(null, "提交成功");
	}

	private List<JSONObject> store(String ownerId, List<SimpleEntry<String, byte[]>> parts) {
		List<JSONObject> stored = new ArrayList<>();
		for (SimpleEntry<String, byte[]> part : parts) {
			String name = part.getKey();
			String suffix = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1).toLowerCase() : "";
			JSONObject a = new JSONObject(true);
			a.put("id", nextId());
			a.put("ownerId", ownerId);
			a.put("attPath", ownerId + "_" + stored.size() + "." + suffix);
			a.put("attFilename", name);
			a.put("attSuffix", suffix);
			a.put("attSize", part.getValue().length);
			a.put("createTime", now());
			table("attachs").add(a);
			files.put(a.getString("id"), part.getValue());
			stored.add(a);
		}
		return stored;
	}

	private void sendFile(HttpExchange ex, String id) throws IOException {
		byte[] data = files.get(id);
		JSONObject a = find("attachs", "id", id);
		String suffix = a != null ? a.getString("attSuffix") : "html";
		if (data == null) {
			JSONObject d = find("documents", "id", id);
			d = d != null ? d : find("communiques", "id", id);
			if (d == null) {
				send(ex, 404, "text/plain", ("no file " + id).getBytes(StandardCharsets.UTF_8));
				return;
			}
			data = ("<html><body><h3>" + d.getString(d.containsKey("docName") ? "docName" : "commName") + "</h3><p>"
					+ d.getString(d.containsKey("docContent") ? "docContent" : "commContent") + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
		}
		String type = URLConnection.guessContentTypeFromName("f." + suffix);
		send(ex, 200, type == null ? "application/octet-stream" : type.startsWith("text") ? type + ";charset=UTF-8" : type, data);
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.getResponseHeaders().set("Cache-Control", "no-cache");
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length); // -1: "Content-Length: 0" (0 would send it chunked)
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	/** Fields from a form or JSON body, or the text parts and files of a multipart one; the query's are kept when the body's are empty. */
	private static void readBody(HttpExchange ex, Map<String, String> p, List<SimpleEntry<String, byte[]>> parts) throws IOException {
		byte[] body = ex.getRequestBody().readAllBytes();
		String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		Map<String, String> b = new HashMap<>();
		if (type.startsWith("multipart/")) {
			multipart(body, type, b, parts);
		} else if (type.contains("json") && body.length > 0) {
			JSON.parseObject(new String(body, StandardCharsets.UTF_8)).forEach((k, v) -> b.put(k, v == null ? "" : String.valueOf(v)));
		} else {
			form(new String(body, StandardCharsets.UTF_8), b);
		}
		b.forEach((k, v) -> {
			if (!v.isEmpty() || !p.containsKey(k)) {
				p.put(k, v);
			}
		});
	}

	private static void form(String text, Map<String, String> p) {
		if (text == null || text.isEmpty()) {
			return;
		}
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
			String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
			if (!v.isEmpty() || !p.containsKey(k)) {
				p.put(k, v);
			}
		}
	}

	private static void multipart(byte[] body, String type, Map<String, String> p, List<SimpleEntry<String, byte[]>> parts) {
		byte[] dash = ("--" + type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1")).getBytes(StandardCharsets.ISO_8859_1);
		byte[] sep = ("\r\n--" + new String(dash, StandardCharsets.ISO_8859_1).substring(2)).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, dash, 0) + dash.length;
		while (pos >= dash.length && pos + 2 <= body.length && body[pos] != '-') {
			int head = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), pos);
			int end = indexOf(body, sep, head + 4);
			if (head < 0 || end < 0) {
				return;
			}
			String headers = new String(body, pos, head - pos, StandardCharsets.UTF_8);
			byte[] data = Arrays.copyOfRange(body, head + 4, end);
			String name = attr(headers, "name"), fileName = attr(headers, "filename");
			if (fileName == null) {
				p.put(name, new String(data, StandardCharsets.UTF_8));
			} else {
				parts.add(new SimpleEntry<>(fileName, data));
			}
			pos = end + sep.length;
		}
	}

	private static String attr(String headers, String key) {
		Matcher m = Pattern.compile("[;\\s]" + key + "=\"([^\"]*)\"").matcher(headers);
		return m.find() ? m.group(1) : null;
	}

	private static int indexOf(byte[] data, byte[] part, int from) {
		outer: for (int i = Math.max(from, 0); i <= data.length - part.length; i++) {
			for (int j = 0; j < part.length; j++) {
				if (data[i + j] != part[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	/** Records of one value a step (hourly from 00:00 of the day, or daily ending that day) into a table. */
	private void expand(String date, JSONArray values, boolean hourly, String table, BiConsumer<JSONObject, String> fill) {
		for (int i = 0; i < values.size(); i++) {
			JSONObject r = new JSONObject(true);
			fill.accept(r, values.getString(i));
			String time = hourly ? String.format("%s %02d:00:00", date, i) : LocalDate.parse(date).minusDays(values.size() - 1 - i) + " 00:00:00";
			r.put(table.equals("hours") ? "publishTime" : "monitorTime", time);
			table(table).add(r);
		}
	}

	private JSONObject latestHour(String siteCode) {
		return first(newest(rows(table("hours"), h -> siteCode.equals(h.get("siteCode"))), "publishTime"));
	}

	/** Rows within radius metres of latitude/longitude when the three are given, else all. */
	private static List<JSONObject> near(List<JSONObject> rows, Map<String, String> p) {
		try {
			double lat = Double.parseDouble(p.get("latitude")), lng = Double.parseDouble(p.get("longitude")), radius = Double.parseDouble(p.get("radius"));
			return rows(rows, r -> Math.hypot((r.getDoubleValue("latitude") - lat) * 110540,
					(r.getDoubleValue("longitude") - lng) * 111320 * Math.cos(Math.toRadians(lat))) <= radius);
		} catch (RuntimeException e) {
			return rows;
		}
	}

	private List<JSONObject> attachs(String ownerId) {
		return rows(table("attachs"), a -> ownerId.equals(a.get("ownerId")));
	}

	private List<JSONObject> withAttachs(List<JSONObject> rows) {
		return rows.stream().map(r -> {
			JSONObject c = copy(r);
			c.put("attachList", attachs(r.getString("id")));
			return c;
		}).collect(Collectors.toList());
	}

	private JSONObject withUser(JSONObject r) {
		JSONObject c = copy(r);
		JSONObject u = find("users", "id", r.get("userId"));
		c.put("nickname", u == null ? "" : u.get("nickname"));
		c.put("photo", u == null ? "" : u.get("photo"));
		return c;
	}

	/** Rows whose given fields equal the request's non-empty parameters of the same names. */
	private List<JSONObject> where(String table, Map<String, String> p, String... fields) {
		return rows(table(table), r -> Arrays.stream(fields).allMatch(f -> empty(p.get(f)) || p.get(f).equals(r.getString(f))));
	}

	private static List<JSONObject> rows(List<JSONObject> rows, Predicate<JSONObject> keep) {
		return rows.stream().filter(keep).collect(Collectors.toList());
	}

	/** Newest first by that time field; of equal times, the later stored first. */
	private static List<JSONObject> newest(List<JSONObject> rows, String field) {
		List<JSONObject> l = new ArrayList<>(rows);
		Collections.reverse(l);
		l.sort(Comparator.comparing((JSONObject r) -> String.valueOf(r.get(field))).reversed());
		return l;
	}

	private static List<JSONObject> page(List<JSONObject> rows, Map<String, String> p) {
		int size = num(p.get("pageSize"), 0), from = (num(p.get("currentPage"), 1) - 1) * size;
		return size <= 0 || from < 0 ? rows : rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size()));
	}

	private static String state(JSONObject a) {
		String now = now();
		return now.compareTo(a.getString("startTime")) < 0 ? "未开始"
				: now.compareTo(String.valueOf(a.getOrDefault("endTime", "9999"))) > 0 ? "已结束" : "进行中";
	}

	private JSONObject me(Map<String, String> p) {
		return find("users", "id", tokens.get(p.get("token")));
	}

	private String nextId() {
		return String.valueOf(++seq);
	}

	private static JSONObject first(List<JSONObject> rows) {
		return rows.isEmpty() ? null : rows.get(0);
	}

	private static JSONObject copy(JSONObject r) {
		return new JSONObject(new LinkedHashMap<>(r));
	}

	private static boolean empty(String s) {
		return s == null || s.trim().isEmpty();
	}

	private static int num(String s, int otherwise) {
		try {
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return otherwise;
		}
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
	}

	private static JSONObject ok(Object result) {
		return ok(result, "成功");
	}

	private static JSONObject ok(Object result, String msg) {
		JSONObject r = new JSONObject(true);
		r.put("status", "1");
		r.put("msg", msg);
		r.put("result", result);
		return r;
	}

	private static JSONObject fail(String msg) {
		JSONObject r = new JSONObject(true);
		r.put("status", "0");
		r.put("msg", msg);
		return r;
	}

	private static byte[] png(String rgb) {
		try {
			BufferedImage img = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
			for (int i = 0; i < 32 * 32; i++) {
				img.setRGB(i % 32, i / 32, Integer.parseInt(rgb, 16));
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(img, "png", out);
			return out.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
