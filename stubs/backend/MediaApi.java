// Backend replacement: in-memory stand-in for the app's server, media area — ships with their cameras and AIS fixes
// (fed through ais/report), ship list, position and track, evidence photo/video uploads, crash logs.
package backend;

import static backend.Backend.fail;
import static backend.Backend.ok;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class MediaApi {
	private static final String[] SHIP = {"imo_no", "call_sign", "ship_name", "line_info", "ship_len", "ship_width", "draught",
			"total_ton", "net_ton", "dead_weight", "ship_img", "dev_id", "dev_user", "dev_pwd", "video_src"};

	private final Backend b;
	/** ShipVideoEntity by mmsi, as index/shiplist answers it. */
	final Map<String, Map<String, Object>> ships = new LinkedHashMap<>();
	/** ShipPositionEntity fixes by mmsi, oldest first. */
	final Map<String, List<Map<String, Object>>> fixes = new LinkedHashMap<>();

	private MediaApi(Backend b) { this.b = b; }

	static void register(Backend b) {
		MediaApi a = b.media = new MediaApi(b);
		b.route("ais/report", a::report);
		b.route("index/shiplist", req -> ok(Backend.page(new ArrayList<>(a.ships.values()), req)));
		b.route("Web/info.ashx", a::position);
		b.route("Web/shipinfo.ashx", a::position);
		b.route("app/shiptracks.ashx", a::track);
		b.route("monitor/doaddcrash", a::crash);
		b.userRoute("monitor/doaddimg", (req, u) -> a.evidence(req, u, "id_a", false));
		b.userRoute("monitor/doaddvideo", (req, u) -> a.evidence(req, u, "upfile", true));
	}

	/** Fills a waybill's ship_info (ShipInfoEntity) with the identity and camera of the registered ship of that name. */
	static void shipInfo(Backend b, Map<String, Object> ship) {
		for (Map<String, Object> s : b.media.ships.values())
			if (s.get("ship_name").equals(ship.get("ship_name")))
				for (String k : new String[] {"mmsi", "imo_no", "call_sign", "dev_id", "dev_user", "dev_pwd", "dev_channel", "video_src"})
					ship.put(k, s.get(k));
	}

	/** Latest AIS fix (lat, lng in degrees) of a ship, or null (funds area: index/getdistance). */
	static Map<String, Object> lastFix(Backend b, String mmsi) {
		List<Map<String, Object>> l = b.media.fixes.get(mmsi);
		return l == null ? null : l.get(l.size() - 1);
	}

	/** AIS/monitoring feed: registers or updates a ship (mmsi, SHIP fields, dev_channel) and adds a fix when lat and lng are given. */
	private Object report(Request req) {
		String mmsi = req.param("mmsi");
		if (!mmsi.matches("\\d{9}")) return fail("1", "mmsi错误");
		Map<String, Object> s = ships.computeIfAbsent(mmsi, k -> {
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("mmsi", k);
			for (String f : SHIP) m.put(f, "");
			m.put("dev_channel", 0L);
			return m;
		});
		for (String f : SHIP)
			if (req.params.containsKey(f)) s.put(f, req.param(f));
		if (req.params.containsKey("dev_channel")) s.put("dev_channel", (long) req.intParam("dev_channel", 0));
		if (req.params.containsKey("lat") && req.params.containsKey("lng")) {
			Map<String, Object> f = new LinkedHashMap<>();
			f.put("mmsi", mmsi);
			f.put("recv_time", Long.parseLong(req.params.getOrDefault("time", "" + Backend.now())));
			for (String k : new String[] {"lat", "lng", "sog", "cog", "true_head"})
				f.put(k, Double.parseDouble(req.params.getOrDefault(k, k.equals("true_head") ? "360" : "0")));
			List<Map<String, Object>> l = fixes.computeIfAbsent(mmsi, k -> new ArrayList<>());
			int i = l.size();
			while (i > 0 && (long) l.get(i - 1).get("recv_time") > (long) f.get("recv_time")) i--;
			l.add(i, f);
		}
		return ok(s);
	}

	/** Latest fix as a bare ShipPositionEntity; recv_time -2 when the ship has none. */
	private Object position(Request req) {
		List<Map<String, Object>> l = fixes.get(req.param("mmsi"));
		if (l == null) {
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("mmsi", req.param("mmsi"));
			m.put("recv_time", -2L);
			return m;
		}
		Map<String, Object> m = new LinkedHashMap<>(l.get(l.size() - 1));
		m.put("msg_id", Backend.now() - (long) m.get("recv_time") > 600 ? "2" : "0");
		return m;
	}

	/** ShipTrackEntity list of the fixes between start and finish (default now), "yyyy-MM-dd HH:mm:ss". */
	private Object track(Request req) throws ParseException {
		SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		if (!ships.containsKey(req.param("mmsi"))) return fail("1", "没有该船舶信息");
		long from = fmt.parse(req.param("start")).getTime() / 1000;
		long to = req.param("finish").isEmpty() ? Backend.now() : fmt.parse(req.param("finish")).getTime() / 1000;
		List<Map<String, Object>> track = new ArrayList<>();
		for (Map<String, Object> f : fixes.getOrDefault(req.param("mmsi"), new ArrayList<>())) {
			long t = (long) f.get("recv_time");
			if (t < from || t > to) continue;
			Map<String, Object> p = new LinkedHashMap<>();
			String[] keys = {"Longitude", "lng", "Latitude", "lat", "COG", "cog", "Trueheading", "true_head", "SOG", "sog"};
			for (int i = 0; i < keys.length; i += 2) p.put(keys[i], "" + f.get(keys[i + 1]));
			p.put("ReceiveTime", fmt.format(t * 1000));
			track.add(p);
		}
		return ok(track);
	}

	/** Stores a carrier's evidence photo or video (type 1 loading, 2 on the way, 4 unloading) on the waybill: "photo,video". */
	private Object evidence(Request req, User u, String part, boolean video) {
		BiddingApi.Rec w = b.bidding.waybills.get(req.param("waybill_no"));
		if (w == null) return fail("1", "运单不存在");
		if (!w.s("evidence_uin").equals(u.uin)) return fail("1", "只有承运方可以上传留证");
		int type = req.intParam("type", 0);
		String slot = type == 1 ? "start_evidence" : type == 2 && video ? "transmit_evidence" : type == 4 ? "unloading_evidence" : null;
		if (slot == null) return fail("1", "留证类型错误");
		String path = b.saveFile(req.files.get(part)), other = "";
		if (path == null) return fail("1", "请选择要上传的文件");
		for (String s : w.s(slot).split(","))
			if (!s.isEmpty() && s.matches("(?i).*\\.(mp4|3gp|avi|mov|flv|mkv)") != video) other = s;
		b.bidding.evidence(w, type, other.isEmpty() ? path : video ? other + "," + path : path + "," + other);
		return ok("上传成功", null);
	}

	private Object crash(Request req) {
		String path = b.saveFile(req.files.get("upfile"));
		if (path == null) return fail("1", "没有上传文件");
		System.out.println("backend: crash log " + path);
		return ok("上传成功", null);
	}
}
