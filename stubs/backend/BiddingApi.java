// Backend replacement (in-memory stand-in for the app's server): bidding area — ports, docks, goods types, bids,
// tenders, result notices, contract photos, carrier plans, waybills and their payments.
// There is no admin in the app, so the replacement moves a bid by itself:
//  index/postbid -> 100 待缴服务费; index/dopay of the service fee -> 102 审核中. The review ends by itself
//  backend.reviewSeconds (system property, default 10) s later: 104 审核通过 when the opening time is still ahead,
//  else 103 审核未通过 with audit_opinion. index/updbid keeps 100, and sends 102-104 back to 102.
//  index/dopay of the 托运保证金 at 104 -> 300 竞价中. tender/tender adds a tender 0 (承运保证金 unpaid),
//  tender/dopay makes it 2. At open_bid_time the lowest paid tender wins (3, the others 4): 600 已中标, bidder set;
//  without paid tenders 400 流标. Contract photos of both sides (index/doaddht) -> contract_status 2, 601 合同已签订 and
//  a waybill (status 0-6) for the winner's ship. evidence() (media area) moves the waybill: load -> 603 运输中;
//  unload -> 200 已完成, or 201 待评价 once every freight share is paid (transport/dopay; offline payment: 200).
//  index/cancelbid (100-105) -> 900 已撤销; index/delbid removes it; tender/cancel -> tender 5 已撤回.
//  What was paid comes back to the account it was paid from: a cancelled bid's payments, the 承运保证金 of a tender
//  that is withdrawn or loses when the bid opens.
// Prices are per goods unit; service fee 0.1%, each deposit 1% of max_price x goods_num; min_price half of max_price.
// Coordinates are degrees x 1e6.
package backend;

import static backend.Backend.fail;
import static backend.Backend.ok;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class BiddingApi {
	private static final String[] PORTS = {"天津港,1,117740000,38980000", "大连港,1,121650000,38930000", "青岛港,2,120320000,36080000",
			"连云港,2,119450000,34750000", "上海港,3,121500000,31240000", "宁波舟山港,3,121850000,29930000", "广州港,4,113600000,22770000",
			"湛江港,4,110420000,21200000", "南京港,5,118720000,32100000", "武汉港,5,114300000,30600000", "佛山港,6,113120000,23020000",
			"肇庆港,6,112470000,23050000", "济宁港,7,116580000,35410000", "徐州港,7,117280000,34260000", "蚌埠港,8,117390000,32920000",
			"淮南港,8,117000000,32630000", "梧州港,9,111280000,23480000", "贵港港,9,109600000,23100000"};
	private static final String[] GOODS = {"煤炭", "金属矿石", "钢铁", "粮食", "水泥", "矿建材料", "化肥", "石油", "木材", "化工原料",
			"非金属矿石", "盐", "农林牧渔产品", "机械设备", "轻工产品", "其他", "集装箱"};
	private static final String[] UNITS = {"吨", "立方米", "件", "箱"};
	private static final List<String> FEES = Arrays.asList("prepay_fee", "sail_fee", "arrival_fee", "receipt_fee");
	private static final String[] LONGS = {"trans_type", "loading_port", "loading_dock", "unloading_port", "unloading_dock", "goods_type",
			"goods_unit", "shipping_require", "shipping_method", "demurrage_unit", "port_fee_opt", "payment_method", "sail_fee_pct",
			"arrival_fee_pct", "receipt_fee_pct", "invoice_opt"};
	private static final String[] DOUBLES = {"goods_num", "full_draft", "capacity", "demurrage_charge", "max_price"};
	private static final String[] TEXTS = {"goods_name", "shipping_desc", "port_surcharge", "additional_clause"};

	static class Rec extends LinkedHashMap<String, Object> {
		long l(String k) { Object o = get(k); return o instanceof Number ? ((Number) o).longValue() : 0; }
		double d(String k) { Object o = get(k); return o instanceof Number ? ((Number) o).doubleValue() : 0; }
		String s(String k) { Object o = get(k); return o == null ? "" : o.toString(); }
	}

	static class Bid extends Rec {
		final List<Tender> tenders = new ArrayList<>();
		final List<double[]> paid = new ArrayList<>(); // {paytype, amount} of the publisher's payments
		long reviewAt;
		boolean deleted, opened;
		Rec waybill;
	}

	static class Tender {
		long seq, tender_status, tender_time;
		transient int paidFrom;
		String bid_no, tender_uin, price, ship_name, ship_len, ship_width, full_draft, capacity, hatch_num, ship_info = "", bidder_name,
				tender_own, tender_own_name, tender_status_desc;
		transient boolean hidden;
	}

	private final Backend b;
	private final List<Map<String, Object>> docks = new ArrayList<>();
	private final Map<String, Bid> bids = new LinkedHashMap<>();
	final Map<String, Rec> waybills = new LinkedHashMap<>();

	private BiddingApi(Backend b) {
		this.b = b;
		for (int i = 0; i < PORTS.length; i++) addDock(i + 1, PORTS[i].split(",")[0] + "一号码头");
	}

	static void register(Backend b) {
		BiddingApi a = b.bidding = new BiddingApi(b);
		a.route("index/portlist", (req, u) -> ok(a.ports()));
		a.route("index/getdocklist", (req, u) -> ok(a.docks(req.intParam("portid", 0))));
		a.route("index/goodstypeandunitlist", (req, u) -> a.goodsTypes());
		a.route("index/biddetail", (req, u) -> a.bid(req) == null ? fail("1", "标书不存在") : ok(a.view(a.bid(req), u)));
		a.route("index/getbidlist", a::bidList);
		a.route("index/getnotice", a::notices);
		a.route("index/gettenderlist", a::tenderList);
		a.userRoute("index/adddock", a::adddock);
		a.userRoute("index/postbid", a::postbid);
		a.userRoute("index/updbid", a::updbid);
		a.userRoute("index/dopay", a::dopay);
		a.userRoute("tender/dopay", a::dopay);
		a.userRoute("transport/dopay", a::dopay);
		a.userRoute("index/cancelbid", a::cancelbid);
		a.userRoute("index/delbid", a::delbid);
		a.userRoute("tender/tender", a::tender);
		a.userRoute("tender/cancel", a::cancelTender);
		a.userRoute("tender/del", a::delTender);
		a.userRoute("index/mybids", a::mybids);
		a.userRoute("index/getconcactinfo", a::contact);
		a.userRoute("index/doaddht", a::addContract);
		a.userRoute("index/resetht", a::resetContract);
		a.userRoute("index/postevaluation", a::evaluate);
		a.userRoute("index/getplanlist", a::plans);
		a.userRoute("transport/waybill2me", a::waybill2me);
		a.userRoute("transport/gettransdetail", (req, u) -> a.waybills.containsKey(req.param("waybill_no"))
				? ok(a.waybills.get(req.param("waybill_no"))) : fail("1", "运单不存在"));
	}

	private void route(String path, Backend.UserRoute r) { b.route(path, req -> { tick(); return r.handle(req, req.user()); }); }

	private void userRoute(String path, Backend.UserRoute r) { b.userRoute(path, (req, u) -> { tick(); return r.handle(req, u); }); }

	// ---- ports, docks, goods ----
	private List<Map<String, Object>> ports() {
		List<Map<String, Object>> list = new ArrayList<>();
		for (int i = 0; i < PORTS.length; i++) {
			String[] p = PORTS[i].split(",");
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("port_id", i + 1);
			m.put("port_name", p[0]);
			m.put("canal", Integer.parseInt(p[1]));
			list.add(m);
		}
		return list;
	}

	private List<Map<String, Object>> docks(long port) {
		List<Map<String, Object>> list = new ArrayList<>();
		for (Map<String, Object> d : docks)
			if (((Number) d.get("port_id")).longValue() == port) list.add(d);
		return list;
	}

	private Map<String, Object> addDock(long port, String name) {
		String[] p = PORTS[(int) port - 1].split(",");
		Map<String, Object> d = new LinkedHashMap<>();
		d.put("port_id", port);
		d.put("dock_id", docks.size() + 1);
		d.put("dock_name", name);
		d.put("lng", Integer.parseInt(p[2]));
		d.put("lat", Integer.parseInt(p[3]));
		docks.add(d);
		return d;
	}

	private Object adddock(Request req, User u) {
		int port = req.intParam("port_id", 0);
		String name = req.param("dock_name").trim();
		if (port < 1 || port > PORTS.length) return fail("1", "港口不存在");
		if (name.isEmpty()) return fail("1", "请输入码头名称");
		for (Map<String, Object> d : docks(port))
			if (name.equals(d.get("dock_name"))) return fail("1", "码头已存在");
		return ok("添加成功", addDock(port, name));
	}

	private Object goodsTypes() {
		List<Map<String, Object>> list = new ArrayList<>();
		for (int i = 0; i < GOODS.length; i++) {
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("type_id", i + 1);
			m.put("type_name", GOODS[i]);
			list.add(m);
		}
		Map<String, Object> m = fail("0", "ok");
		m.put("goods_type_list", list);
		m.put("unit_list", UNITS);
		return m;
	}

	// ---- publishing ----
	private static double num(Request req, String k) { return num(req.param(k)); }

	private static long time(Request req, String k) {
		try { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(req.param(k).trim()).getTime() / 1000; } catch (Exception e) { return 0; }
	}

	private static double r2(double v) { return Math.round(v * 100) / 100.0; }

	private String fill(Bid bid, Request req) {
		for (String k : LONGS) bid.put(k, (long) num(req, k));
		for (String k : DOUBLES) bid.put(k, num(req, k));
		for (String k : TEXTS) bid.put(k, req.param(k));
		bid.put("loading_period", (long) num(req, "loaing_period"));
		bid.put("unloading_period", (long) num(req, "unloaing_period"));
		bid.put("alongside_time", time(req, "alongside_time"));
		bid.put("open_bid_time", time(req, "open_bid_time"));
		long lp = bid.l("loading_port"), up = bid.l("unloading_port"), type = bid.l("goods_type"), unit = bid.l("goods_unit");
		if (lp < 1 || lp > PORTS.length || up < 1 || up > PORTS.length) return "请选择起运港和卸货港";
		if (type < 1 || type > GOODS.length || unit < 0 || unit >= UNITS.length) return "请选择货物类型和单位";
		if (bid.d("goods_num") <= 0 || bid.d("max_price") <= 0) return "请输入货量和最高限价";
		if (bid.l("sail_fee_pct") + bid.l("arrival_fee_pct") + bid.l("receipt_fee_pct") != 100) return "运费支付比例之和须为100%";
		if (bid.l("open_bid_time") == 0 || bid.l("alongside_time") < bid.l("open_bid_time")) return "开标时间或受载时间错误";
		for (String side : new String[] {"loading", "unloading"}) {
			String[] p = PORTS[(int) bid.l(side + "_port") - 1].split(",");
			bid.put(side + "_port_name", p[0]);
			bid.put(side + "_port_lng", Long.parseLong(p[2]));
			bid.put(side + "_port_lat", Long.parseLong(p[3]));
			bid.put(side + "_dock_name", "");
			for (Map<String, Object> d : docks(bid.l(side + "_port")))
				if (((Number) d.get("dock_id")).longValue() == bid.l(side + "_dock")) bid.put(side + "_dock_name", d.get("dock_name"));
		}
		bid.put("dist", Math.round(FundsApi.km(bid.l("loading_port_lat") / 1e6, bid.l("loading_port_lng") / 1e6,
				bid.l("unloading_port_lat") / 1e6, bid.l("unloading_port_lng") / 1e6)));
		bid.put("goods_type_name", GOODS[(int) type - 1]);
		bid.put("goods_unit_name", UNITS[(int) unit]);
		double total = bid.d("max_price") * bid.d("goods_num");
		bid.put("min_price", Math.round(bid.d("max_price") * 5) / 10.0);
		bid.put("service_fee", r2(total * 0.001));
		bid.put("seller_deposit", r2(total * 0.01));
		bid.put("buyer_deposit", r2(total * 0.01));
		StringBuilder pct = new StringBuilder();
		String[] names = {"起航", "抵港", "回单"}, keys = {"sail_fee_pct", "arrival_fee_pct", "receipt_fee_pct"};
		for (int i = 0; i < 3; i++)
			if (bid.l(keys[i]) > 0) pct.append(pct.length() > 0 ? "，" : "").append(names[i]).append(bid.l(keys[i])).append("%");
		bid.put("fee_pct_desc", pct.toString());
		bid.put("shipping_require_desc", bid.s("shipping_desc"));
		bid.put("port_fee_desc", bid.l("port_fee_opt") > 0 ? "竞价价格包含" : "竞价价格未包含");
		return null;
	}

	private Object postbid(Request req, User u) {
		Bid bid = new Bid();
		String err = fill(bid, req);
		if (err != null) return fail("1", err);
		bid.put("bid_no", "ZB" + b.nextId());
		bid.put("uin", u.uin);
		bid.put("user_name", u.str("username"));
		bid.put("company_name", u.str("company_name"));
		bid.put("level", u.info.get("credit_level"));
		bid.put("bidder", "0");
		bid.put("submit_time", Backend.now());
		ArrayList<String> pics = new ArrayList<>();
		for (String part : new String[] {"id_a", "id_b", "id_c"}) {
			String path = b.saveFile(req.files.get(part));
			if (path != null) pics.add(abs(path));
		}
		bid.put("pic_arr", pics);
		bid.put("seller_contract_arr", new ArrayList<String>());
		bid.put("buyer_contract_arr", new ArrayList<String>());
		status(bid, 100);
		bids.put(bid.s("bid_no"), bid);
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("bid_no", bid.get("bid_no"));
		m.put("service_fee", bid.get("service_fee"));
		m.put("url", "");
		return ok("发布标书成功", m);
	}

	private Object updbid(Request req, User u) {
		Bid bid = mine(req, u);
		if (bid == null || bid.l("current_status") < 100 || bid.l("current_status") > 104) return fail("1", "该标书不能修改");
		Bid copy = new Bid();
		copy.putAll(bid);
		String err = fill(copy, req);
		if (err != null) return fail("1", err);
		bid.putAll(copy);
		if (bid.l("current_status") != 100) {
			bid.reviewAt = Backend.now();
			status(bid, 102);
		}
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("bid_no", bid.get("bid_no"));
		m.put("service_fee", bid.get("service_fee"));
		m.put("url", "");
		return ok("修改标书成功", m);
	}

	// ---- state ----
	private static String abs(String path) { return path.isEmpty() ? "" : "http://bid.freight.example/" + path; }

	private Bid bid(Request req) {
		Bid bid = bids.get(req.param("bid_no"));
		return bid == null || bid.deleted ? null : bid;
	}

	private Bid mine(Request req, User u) {
		Bid bid = bid(req);
		return bid != null && bid.s("uin").equals(u.uin) ? bid : null;
	}

	private static Tender tender(Bid bid, String uin) {
		for (Tender t : bid.tenders)
			if (t.tender_uin.equals(uin) && t.tender_status != 5) return t;
		return null;
	}

	private static void status(Bid bid, long s) {
		bid.put("current_status", s);
		bid.put("current_status_time", Backend.now());
		int i = Arrays.asList(100L, 102L, 103L, 104L, 300L, 400L, 600L, 601L, 603L, 200L, 201L, 900L).indexOf(s);
		bid.put("current_status_name", new String[] {"待缴服务费", "审核中", "审核未通过", "审核通过", "竞价中", "流标", "已中标", "合同已签订",
				"运输中", "已完成", "待评价", "已撤销"}[i]);
	}

	private static void status(Tender t, long s) {
		t.tender_status = s;
		t.tender_status_desc = new String[] {"待缴承运保证金", "", "竞价中", "已中标", "未中标", "已撤回"}[(int) s];
	}

	private void tick() {
		long now = Backend.now(), review = Long.getLong("backend.reviewSeconds", 10);
		for (Bid bid : bids.values()) {
			long s = bid.l("current_status");
			if (s == 102 && now >= bid.reviewAt + review) {
				boolean pass = bid.l("open_bid_time") > now;
				bid.put("audit_time", now);
				bid.put("audit_opinion", pass ? "" : "开标时间已过，请修改开标时间后重新提交");
				status(bid, pass ? 104 : 103);
			} else if (s == 300 && now >= bid.l("open_bid_time")) {
				open(bid);
			}
		}
	}

	private void open(Bid bid) {
		Tender win = null;
		for (Tender t : bid.tenders)
			if (t.tender_status == 2 && (win == null || Double.parseDouble(t.price) < Double.parseDouble(win.price))) win = t;
		for (Tender t : bid.tenders) {
			if (t.tender_status == 2 && t != win) payBack(bid, t);
			if (t.tender_status == 0 || t.tender_status == 2) status(t, t == win ? 3 : 4);
		}
		bid.opened = true;
		if (win == null) {
			status(bid, 400);
			return;
		}
		bid.put("bidder", win.tender_uin);
		bid.put("bid_price", Double.parseDouble(win.price));
		bid.put("total_price", r2(bid.d("bid_price") * bid.d("goods_num")));
		bid.put("total_pay", bid.get("total_price"));
		status(bid, 600);
	}

	private long bidNum(Bid bid) {
		long n = 0;
		for (Tender t : bid.tenders)
			if (t.tender_status >= 2 && t.tender_status <= 4) n++;
		return n;
	}

	private Map<String, Object> view(Bid bid, User v) {
		Map<String, Object> m = new LinkedHashMap<>(bid);
		m.put("left_open_time", bid.l("current_status") == 300 ? Math.max(0, bid.l("open_bid_time") - Backend.now()) : 0);
		m.put("has_tender", v != null && tender(bid, v.uin) != null);
		m.put("bid_num", bidNum(bid));
		return m;
	}

	// ---- lists ----
	private List<Bid> all() {
		List<Bid> list = new ArrayList<>();
		for (Bid bid : bids.values())
			if (!bid.deleted) list.add(0, bid);
		return list;
	}

	private Object bidList(Request req, User u) {
		List<Map<String, Object>> list = new ArrayList<>();
		for (Bid bid : all())
			if (bid.l("current_status") == 300) list.add(view(bid, u));
		return ok(Backend.page(list, req));
	}

	private Object notices(Request req, User u) {
		List<Map<String, Object>> list = new ArrayList<>();
		for (Bid bid : all()) {
			if (!bid.opened) continue;
			User w = b.user(bid.s("bidder"));
			Map<String, Object> m = new LinkedHashMap<>();
			for (String k : new String[] {"bid_no", "bidder", "bid_price", "open_bid_time", "current_status", "max_price"}) m.put(k, bid.get(k));
			m.put("is_fail", w == null);
			m.put("bidder_name", w == null ? "" : w.str("username"));
			m.put("user_icon", w == null ? "" : abs(w.str("icon_small")));
			list.add(m);
		}
		list.sort((x, y) -> Long.compare((Long) y.get("open_bid_time"), (Long) x.get("open_bid_time")));
		return ok(list.subList(0, Math.min(list.size(), Math.max(1, req.intParam("num", 100)))));
	}

	private Object tenderList(Request req, User u) {
		Bid bid = bid(req);
		if (bid == null) return fail("1", "标书不存在");
		List<Tender> list = new ArrayList<>();
		for (Tender t : bid.tenders)
			if (t.tender_status >= 2 && t.tender_status <= 4) list.add(t);
		return ok(list);
	}

	private Object mybids(Request req, User u) {
		List<Map<String, Object>> list = new ArrayList<>();
		boolean tenders = req.intParam("type", 0) == 1;
		for (Bid bid : all()) {
			Tender t = tender(bid, u.uin);
			if (tenders && t != null && !t.hidden) {
				Map<String, Object> m = view(bid, u);
				m.put("price", Double.parseDouble(t.price));
				m.put("tender_status", t.tender_status);
				m.put("tender_status_name", t.tender_status_desc);
				m.put("tender_status_desc", t.tender_status_desc);
				m.put("tender_time", t.tender_time);
				m.put("tender_own", t.tender_own);
				m.put("tender_own_name", t.tender_own_name);
				list.add(m);
			} else if (!tenders && bid.s("uin").equals(u.uin)) {
				list.add(view(bid, u));
			}
		}
		return ok(Backend.page(list, req));
	}

	private Object plans(Request req, User u) {
		List<Map<String, Object>> list = new ArrayList<>();
		boolean won = req.intParam("type", 0) == 1;
		for (Bid bid : all()) {
			if (bid.s("bidder").equals("0") || !bid.s(won ? "bidder" : "uin").equals(u.uin)) continue;
			Tender t = tender(bid, bid.s("bidder"));
			Map<String, Object> m = view(bid, u);
			m.put("bidder_own", t.tender_own);
			m.put("bid_own_name", t.tender_own_name);
			m.put("total_mile", bid.get("dist"));
			m.put("online_fee", bid.waybill == null ? 0 : bid.waybill.get("online_fee"));
			m.put("offline_fee", bid.waybill == null ? 0 : bid.waybill.get("offline_fee"));
			m.put("carrier_list", bid.waybill == null ? new ArrayList<>() : Arrays.asList(bid.waybill));
			list.add(m);
		}
		return ok(Backend.page(list, req));
	}

	private Object waybill2me(Request req, User u) {
		List<JsonObject> list = new ArrayList<>();
		for (Rec w : waybills.values())
			if (w.s("shipowner_id").equals(u.uin)) {
				JsonObject o = Backend.GSON.toJsonTree(w).getAsJsonObject();
				o.add("bid_info", Backend.GSON.toJsonTree(view(bids.get(w.s("bid_no")), u)));
				list.add(0, o);
			}
		return ok(Backend.page(list, req));
	}

	// ---- tenders ----
	private Object tender(Request req, User u) {
		Bid bid = bid(req);
		if (bid == null || bid.l("current_status") != 300) return fail("1", "该标书不在竞价中");
		if (bid.s("uin").equals(u.uin)) return fail("1", "不能参与自己发布的标书");
		if (tender(bid, u.uin) != null) return fail("1", "您已参与该标书的竞价");
		double price = num(req, "price");
		if (price < bid.d("min_price") || price > bid.d("max_price"))
			return fail("1", "报价须在" + bid.d("min_price") + "至" + bid.d("max_price") + "元之间");
		if (req.param("ship_name").trim().isEmpty()) return fail("1", "请输入船名");
		Tender t = new Tender();
		t.seq = Long.parseLong(b.nextId());
		t.bid_no = bid.s("bid_no");
		t.tender_uin = u.uin;
		t.price = "" + price;
		t.ship_name = req.param("ship_name");
		t.ship_len = req.param("ship_len");
		t.ship_width = req.param("ship_width");
		t.full_draft = req.param("full_draft");
		t.capacity = req.param("capacity");
		t.hatch_num = req.param("hatch_num");
		t.tender_time = Backend.now();
		t.bidder_name = u.str("username");
		boolean gk = req.param("usegk").equals("1") && u.gk != null;
		t.tender_own = gk ? "" + u.gk.get("own_uin") : "0";
		t.tender_own_name = gk ? "" + u.gk.get("gyl_name") : "";
		status(t, 0);
		bid.tenders.add(t);
		return ok("竞价资料提交成功", null);
	}

	private Object cancelTender(Request req, User u) {
		Bid bid = bid(req);
		Tender t = bid == null ? null : tender(bid, u.uin);
		if (t == null || bid.l("current_status") != 300 || t.tender_status > 2) return fail("1", "该竞价不能撤回");
		if (t.tender_status == 2) payBack(bid, t);
		status(t, 5);
		return ok("竞价已撤回", null);
	}

	private Object delTender(Request req, User u) {
		Bid bid = bid(req);
		Tender t = bid == null ? null : tender(bid, u.uin);
		if (t == null || t.tender_status == 2 || t.tender_status == 3) return fail("1", "该竞价不能删除");
		if (t.tender_status == 0) status(t, 5);
		t.hidden = true;
		return ok("竞价已删除", null);
	}

	private Object cancelbid(Request req, User u) {
		Bid bid = mine(req, u);
		if (bid == null || bid.l("current_status") < 100 || bid.l("current_status") > 105) return fail("1", "该标书不能撤销");
		for (double[] p : bid.paid) FundsApi.record(b, u, (int) p[0], 3, p[1], "退款");
		status(bid, 900);
		return ok("标书已撤销", null);
	}

	private Object delbid(Request req, User u) {
		Bid bid = mine(req, u);
		if (bid == null || !Arrays.asList(100L, 102L, 103L, 104L, 400L, 900L).contains(bid.l("current_status"))) return fail("1", "该标书不能删除");
		bid.deleted = true;
		return ok("标书已删除", null);
	}

	// ---- payments (the fund account side is FundsApi's) ----
	/** What u owes for orderid on route index/tender/transport: {what, amount}, or null. */
	private Object[] due(User u, String route, String orderid, String service) {
		Bid bid = bids.get(orderid);
		if (route.equals("index") && bid != null && !bid.deleted && bid.s("uin").equals(u.uin)) {
			if (bid.l("current_status") == 100) return new Object[] {"service_fee", bid.d("service_fee")};
			if (bid.l("current_status") == 104) return new Object[] {"seller_deposit", bid.d("seller_deposit")};
		} else if (route.equals("tender") && bid != null && bid.l("current_status") == 300) {
			Tender t = tender(bid, u.uin);
			if (t != null && t.tender_status == 0) return new Object[] {"buyer_deposit", bid.d("buyer_deposit")};
		} else if (route.equals("transport") && waybills.containsKey(orderid)) {
			Rec w = waybills.get(orderid);
			if (w.s("uin").equals(u.uin) && FEES.contains(service) && w.l(service + "_flag") == 0 && w.d(service) > 0)
				return new Object[] {service, w.d(service)};
		}
		return null;
	}

	private Object dopay(Request req, User u) {
		String route = req.path.substring(0, req.path.indexOf('/')), id = req.param("orderid");
		Object[] due = due(u, route, id, req.param("service"));
		if (due == null) return fail("1", "没有需要支付的款项");
		String err = FundsApi.charge(b, u, req.intParam("type", 0), (double) due[1], req.param("paypassword"));
		if (err != null) return fail("1", err);
		settle(u, route, id, (String) due[0], req.intParam("type", 0), (double) due[1]);
		return ok("支付成功", null);
	}

	private void settle(User u, String route, String id, String what, int paytype, double amount) {
		long now = Backend.now();
		if (route.equals("transport")) {
			Rec w = waybills.get(id);
			w.put(what + "_flag", 1L);
			w.put(what + "_time", now);
			String settle = what.replace("_fee", "_settle_");
			w.put(settle + "amt", w.get(what));
			w.put(settle + "time", now);
			w.put(settle + "id", "JS" + b.nextId());
			w.put("online_fee", r2(w.d("online_fee") + w.d(what)));
			if (w.l("status") == 6) done(bids.get(w.s("bid_no")));
			return;
		}
		Bid bid = bids.get(id);
		if (what.equals("buyer_deposit")) {
			tender(bid, u.uin).paidFrom = paytype;
			status(tender(bid, u.uin), 2);
			return;
		}
		bid.paid.add(new double[] {paytype, amount});
		if (what.equals("service_fee")) {
			bid.reviewAt = now;
			status(bid, 102);
		} else {
			bid.put("pub_time", now);
			status(bid, 300);
		}
	}

	// ---- result, contract, transport ----
	private Object contact(Request req, User u) {
		Bid bid = bid(req);
		if (bid == null || bid.s("bidder").equals("0") || !(bid.s("uin").equals(u.uin) || bid.s("bidder").equals(u.uin)))
			return fail("1", "没有联系人信息");
		User c = b.user(bid.s(req.param("type").equals("1") ? "uin" : "bidder"));
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("userName", c.str("username"));
		m.put("mobile", c.str("mobile"));
		return ok(m);
	}

	@SuppressWarnings("unchecked")
	private List<String> contracts(Bid bid, User u) {
		if (bid == null || bid.l("current_status") != 600 || bid.l("contract_status") == 2) return null;
		return (List<String>) bid.get(u.uin.equals(bid.s("uin")) ? "seller_contract_arr" : u.uin.equals(bid.s("bidder")) ? "buyer_contract_arr" : "x");
	}

	private Object addContract(Request req, User u) {
		Bid bid = bid(req);
		List<String> mine = contracts(bid, u);
		if (mine == null) return fail("1", "当前不能上传合同");
		if (mine.size() >= 3) return fail("1", "最多上传3张合同照片");
		String path = b.saveFile(req.files.get("id_a"));
		if (path == null) return fail("1", "请选择合同照片");
		mine.add(abs(path));
		boolean both = !((List<?>) bid.get("seller_contract_arr")).isEmpty() && !((List<?>) bid.get("buyer_contract_arr")).isEmpty();
		bid.put("contract_status", both ? 2L : 1L);
		if (both) {
			status(bid, 601);
			waybill(bid);
		}
		return ok("合同上传成功", null);
	}

	private Object resetContract(Request req, User u) {
		Bid bid = bid(req);
		List<String> mine = contracts(bid, u);
		if (mine == null) return fail("1", "当前不能重置合同");
		mine.clear();
		bid.put("contract_status", ((List<?>) bid.get("seller_contract_arr")).isEmpty() && ((List<?>) bid.get("buyer_contract_arr")).isEmpty() ? 0L : 1L);
		return ok("重置成功", null);
	}

	private void waybill(Bid bid) {
		Tender t = tender(bid, bid.s("bidder"));
		Rec w = new Rec();
		w.put("waybill_no", "YD" + b.nextId());
		w.put("bid_no", bid.get("bid_no"));
		w.put("uin", bid.get("uin"));
		w.put("bidder_uin", t.tender_uin);
		w.put("evidence_uin", t.tender_uin);
		w.put("shipowner_id", t.tender_uin);
		w.put("status", 0L);
		w.put("ship_status_desc", "船舶未抵港");
		w.put("alongside_time", bid.get("alongside_time"));
		for (String k : new String[] {"loading", "start", "transmit", "arrival", "unloading"}) {
			w.put(k + "_time", 0L);
			w.put(k + "_evidence", "");
		}
		double total = bid.d("total_price"), sail = r2(total * bid.l("sail_fee_pct") / 100), arrival = r2(total * bid.l("arrival_fee_pct") / 100);
		double[] fees = {0, sail, arrival, r2(total - sail - arrival)};
		boolean offline = bid.l("payment_method") == 1;
		for (int i = 0; i < 4; i++) {
			w.put(FEES.get(i), offline ? 0 : fees[i]);
			w.put(FEES.get(i) + "_flag", 0L);
		}
		w.put("online_fee", 0.0);
		w.put("offline_fee", offline ? total : 0.0);
		w.put("loading_amount", bid.get("goods_num"));
		Map<String, Object> ship = new LinkedHashMap<>();
		for (String k : new String[] {"mmsi", "imo_no", "call_sign", "line_info", "ship_img", "dev_id", "dev_user", "dev_pwd", "video_src"}) ship.put(k, "");
		ship.put("ship_name", t.ship_name);
		ship.put("ship_len", num(t.ship_len));
		ship.put("ship_width", num(t.ship_width));
		ship.put("draught", num(t.full_draft));
		ship.put("dead_weight", num(t.capacity));
		MediaApi.shipInfo(b, ship);
		w.put("ship_mmsi", ship.get("mmsi"));
		w.put("ship_info", ship);
		bid.waybill = w;
		waybills.put(w.s("waybill_no"), w);
	}

	private static double num(String s) {
		try { return Double.parseDouble(s.trim()); } catch (NumberFormatException e) { return 0; }
	}

	/** For the media area: stores evidence (type 1 loading, 2 on the way, 4 unloading) of a waybill and moves it on. */
	void evidence(Rec w, int type, String value) {
		long now = Backend.now();
		Bid bid = bids.get(w.s("bid_no"));
		if (type == 1) {
			w.put("start_evidence", value);
			w.put("loading_time", now);
			w.put("start_time", now);
			w.put("status", 3L);
			w.put("ship_status_desc", "船舶起航");
			status(bid, 603);
		} else if (type == 2) {
			w.put("transmit_evidence", value);
			w.put("transmit_time", now);
			w.put("status", 4L);
			w.put("ship_status_desc", "货物运输途中");
		} else if (type == 4) {
			w.put("unloading_evidence", value);
			if (w.l("arrival_time") == 0) w.put("arrival_time", now);
			w.put("unloading_time", now);
			w.put("status", 6L);
			w.put("ship_status_desc", "卸货完成");
			done(bid);
		}
	}

	/** Gives a tender's paid 承运保证金 back to the account it was paid from. */
	private void payBack(Bid bid, Tender t) {
		FundsApi.record(b, b.user(t.tender_uin), t.paidFrom, 3, bid.d("buyer_deposit"), "退还承运保证金");
	}

	private void done(Bid bid) {
		boolean paid = true;
		for (String f : FEES)
			paid &= bid.waybill.d(f) == 0 || bid.waybill.l(f + "_flag") == 1;
		status(bid, bid.l("payment_method") == 0 && paid ? 201 : 200);
	}

	private Object evaluate(Request req, User u) {
		Bid bid = bid(req);
		boolean shipOwner = req.param("type").equals("1");
		if (bid == null || !bid.s(shipOwner ? "bidder" : "uin").equals(u.uin) || bid.l("current_status") != 200 && bid.l("current_status") != 201)
			return fail("1", "当前不能评价");
		String to = shipOwner ? "to_seller_" : "to_buyer_";
		long c1 = req.intParam("comment1", 0), c2 = req.intParam("comment2", 0);
		if (bid.l(to + "comment1") != 0) return fail("1", "已经评价过了");
		if (c1 < 1 || c1 > 3 || c2 < 1 || c2 > 3) return fail("1", "请选择评价");
		bid.put(to + "comment1", c1);
		bid.put(to + "comment2", c2);
		bid.put(to + "comment_time", Backend.now());
		return ok("评价成功", null);
	}
}
