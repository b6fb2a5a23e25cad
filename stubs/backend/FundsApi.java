// Backend replacement (in-memory stand-in for the app's server): funds area — the CCB E商贸通 (pay/*) and HFTX (pnr/*)
// accounts of each user (signing, opening, card, passwords, recharge, withdraw, payments, records), pay status.
package backend;

import static backend.Backend.fail;
import static backend.Backend.ok;

import com.google.gson.reflect.TypeToken;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class FundsApi {
	/** One pay account; records are kept in the form its bank's list answers them, newest first. */
	static class Acct {
		double bal;
		String payPwd, chargePwd;
		final List<Map<String, Object>> trades = new ArrayList<>(), withdraws = new ArrayList<>();
	}

	/** A user's CCB signing (MemberSignInfoEntity), HFTX card (HftxCardBindStatusEntity) and accounts. */
	static class Funds {
		Map<String, Object> sign, card;
		final Acct ccb = new Acct(), pnr = new Acct();
	}

	private static final String[] HFTX_ID_TYPES = {"01", "02", "03", "04", "11", "99"};
	private static Map<String, Map<String, Object>> places;

	static void register(Backend b) {
		b.userRoute("index/getpaystatus", (req, u) -> ok(map("iseccb", ccbOpen(u) ? 1 : 0, "ispnr", pnrOpen(u) ? 1 : 0)));
		b.userRoute("pay/getsignstatus", (req, u) -> ok(map("pay_status", u.funds.ccb.payPwd != null ? 1 : 0,
				"sign_status", u.funds.sign == null ? 4 : Integer.parseInt((String) u.funds.sign.get("STATUS")))));
		b.userRoute("pay/getmembersigning", (req, u) -> u.funds.sign == null ? fail("1", "尚未签约E商贸通") : ok(u.funds.sign));
		b.userRoute("pay/membersign", FundsApi::membersign);
		b.userRoute("pay/getaccount", (req, u) -> !ccbOpen(u) ? fail("1", "尚未签约E商贸通") : ok(map("ACCT_NAME62", u.funds.sign.get("MBR_NAME"),
				"SIT_NO", u.funds.sign.get("SPOT_SIT_NO"), "CURR_COD", "01", "CURR_IDEN", 0, "ACCT_BAL", u.funds.ccb.bal,
				"AVL_BAL", u.funds.ccb.bal, "STX_SVC_FRZ_BAL", 0, "STX_GUAR_FRZ_BAL", 0, "SUPP_GUAR_FRZ_BAL", 0)));
		b.userRoute("pnr/getbalance", (req, u) -> !pnrOpen(u) ? fail("1", "尚未开通汇付天下账户")
				: ok(map("AcctBal", u.funds.pnr.bal, "SepBal", 0, "TmpBal", 0, "AvlBal", u.funds.pnr.bal, "LiqBal", 0)));
		b.userRoute("pay/inmoney", (req, u) -> move(b, req, u, 0, 1));
		b.userRoute("pay/outmoney", (req, u) -> move(b, req, u, 0, 4));
		b.userRoute("pnr/quickinmoney", (req, u) -> move(b, req, u, 1, 1));
		b.userRoute("pnr/cashout", (req, u) -> move(b, req, u, 1, 4));
		b.userRoute("pay/history", (req, u) -> list(req, u.funds.ccb.trades, "TX_DT"));
		b.userRoute("pay/getAuditOutMoneys", (req, u) -> list(req, u.funds.ccb.withdraws, "CREATETIME"));
		b.userRoute("pnr/tradelist", (req, u) -> list(req, u.funds.pnr.trades, null));
		b.userRoute("pnr/cashoutlist", (req, u) -> list(req, u.funds.pnr.withdraws, "apply_time"));
		b.userRoute("pay/changepwd", (req, u) -> password(req, u, 0, false));
		b.userRoute("pnr/changepwd", (req, u) -> password(req, u, 1, false));
		b.userRoute("pay/resetpwd", (req, u) -> password(req, u, 0, true));
		b.userRoute("pnr/resetpwd", (req, u) -> password(req, u, 1, true));
		b.userRoute("pnr/regist", FundsApi::regist);
		b.userRoute("pnr/getbindcard", (req, u) -> {
			if (u.funds.card == null) return fail("1", "尚未绑定银行卡");
			u.funds.card.put("isQuickIn", u.pnr.get("isQuickIn"));
			return ok(u.funds.card);
		});
		b.userRoute("pnr/getcitylist", (req, u) -> ok(place("areas", req.param("prov_id"))));
		b.userRoute("pnr/bindcard", FundsApi::bindcard);
		b.route("index/getdistance", req -> distance(b, req));
	}

	private static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	private static boolean ccbOpen(User u) { return u.funds.sign != null && "0".equals(u.funds.sign.get("STATUS")); }

	private static boolean pnrOpen(User u) { return "0".equals(u.pnr.get("status")); }

	private static String money(double v) { return String.format("%.2f", v); }

	private static String now(String pattern) { return LocalDateTime.now().format(DateTimeFormatter.ofPattern(pattern)); }

	/** Progress of a ship (its latest AIS fix) from the loading to the unloading port (degrees x 1e6). */
	private static Object distance(Backend b, Request req) {
		Map<String, Object> f = MediaApi.lastFix(b, req.param("mmsi"));
		if (f == null) return fail("1", "暂无船舶位置");
		double lat = (Double) f.get("lat"), lng = (Double) f.get("lng");
		double done = km(req.intParam("loading_port_lat", 0) / 1e6, req.intParam("loading_port_lng", 0) / 1e6, lat, lng);
		double left = km(lat, lng, req.intParam("unloadin_port_lat", 0) / 1e6, req.intParam("unloadin_port_lng", 0) / 1e6);
		return ok(map("percent", done + left == 0 ? 0 : Math.round(100 * done / (done + left)), "ship_lng", Math.round(lng * 1e6),
				"ship_lat", Math.round(lat * 1e6), "addr", "距目的港约" + Math.round(left) + "公里"));
	}

	static double km(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
		double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
		return 12742 * Math.asin(Math.sqrt(h));
	}

	// ---- CCB signing, HFTX account and card ----
	private static Object membersign(Request req, User u) {
		if (u.funds.sign != null && !Arrays.asList("2", "4").contains(u.funds.sign.get("STATUS"))) return fail("1", "已签约，不能重复提交");
		for (String k : new String[] {"name", "certno", "cardno", "phone", "addr"})
			if (req.param(k).isEmpty()) return fail("1", "签约资料不完整");
		String id = u.uin;
		u.funds.sign = map("ID", id, "TYPE", "01", "USERID", u.uin, "MBR_CERT_TYPE", req.param("certtype"),
				"MBR_CERT_TYPE_NAME", "P".equals(req.param("certtype")) ? "全国组织机构代码" : "身份证", "MBR_CERT_NO", req.param("certno"),
				"SPOT_SIT_NO", "SIT" + id, "MBR_NAME", req.param("name"), "MBR_SPE_ACCT_NO", req.param("cardno"),
				"MBR_SPE_ACCT_BKID", req.param("cardtype"), "MBR_PHONE_NUM", req.param("phone"), "MBR_CONTACT", req.param("contact"),
				"MBR_ADDR", req.param("addr"), "SIGNED_DATE", now("yyyyMMdd"), "MBR_STS", "0", "STATUS", "0", "RMRK", req.param("remark"));
		return ok("签约成功", null);
	}

	private static Object regist(Request req, User u) {
		if (pnrOpen(u)) return fail("1", "汇付天下账户已开通");
		if (!Arrays.asList(HFTX_ID_TYPES).contains(req.param("IdType")) || req.param("IdNo").isEmpty() || req.param("UsrName").isEmpty())
			return fail("1", "开户资料不完整");
		u.pnr.put("status", "0");
		u.pnr.put("id_type", req.param("IdType"));
		u.pnr.put("name", req.param("UsrName"));
		u.pnr.put("id_no", req.param("IdNo"));
		return ok("开户成功", null);
	}

	@SuppressWarnings("unchecked")
	private static synchronized Object place(String kind, String id) throws Exception {
		if (places == null)
			places = Backend.GSON.fromJson(new String(Files.readAllBytes(Paths.get(System.getProperty("backend.data", "stubs/backend/data"),
					"hftxplaces.json")), "UTF-8"), new TypeToken<Map<String, Map<String, Object>>>() {}.getType());
		Object v = places.get(kind).get(id);
		return v != null ? v : kind.equals("areas") ? new ArrayList<>() : null;
	}

	@SuppressWarnings("unchecked")
	private static Object bindcard(Request req, User u) throws Exception {
		if (!pnrOpen(u)) return fail("1", "尚未开通汇付天下账户");
		String area = null;
		for (Map<String, String> a : (List<Map<String, String>>) place("areas", req.param("OpenProvId")))
			if (a.get("area_id").equals(req.param("OpenAreaId"))) area = a.get("area_name");
		Object bank = place("banks", req.param("OpenBankId")), prov = place("provs", req.param("OpenProvId"));
		if (!req.param("OpenAcctId").matches("\\d{12,20}") || bank == null || area == null || req.param("BankMp").isEmpty())
			return fail("1", "银行卡资料不正确");
		int quick = "11".equals(u.pnr.get("id_type")) ? 0 : req.intParam("isQuickIn", 0);
		u.pnr.put("isQuickIn", quick);
		u.funds.card = map("uin", u.uin, "acct_id", req.param("OpenAcctId"), "bank_name", bank, "bank_id", req.param("OpenBankId"),
				"prov_name", prov, "prov_id", req.param("OpenProvId"), "area_name", area, "area_id", req.param("OpenAreaId"),
				"bank_mp", req.param("BankMp"), "isQuickIn", quick);
		return ok("绑定成功", null);
	}

	// ---- passwords ----
	private static Object password(Request req, User u, int paytype, boolean reset) {
		if (!(paytype == 0 ? ccbOpen(u) : pnrOpen(u))) return fail("1", paytype == 0 ? "尚未签约E商贸通" : "尚未开通汇付天下账户");
		Acct a = paytype == 0 ? u.funds.ccb : u.funds.pnr;
		boolean charge = paytype == 0 && req.intParam("type", 0) == 1;
		String pw = req.param(reset ? "password" : "newpwd");
		if (reset) {
			Backend.Session s = req.session();
			if (!AccountApi.smsOk(s, u.str("mobile"), req.param("vcode"))) return fail("1", "短信验证码错误");
			s.smsCode = null;
		} else {
			String old = charge ? a.chargePwd : a.payPwd;
			if (old == null) return fail("1", "尚未设置密码，请先重置密码");
			if (!old.equals(req.param("password"))) return fail("1", "原密码错误");
		}
		if (pw.length() < 6) return fail("1", "密码长度：6~16位");
		if (charge) a.chargePwd = pw;
		else a.payPwd = pw;
		return ok(reset ? "密码重置成功" : "密码修改成功", null);
	}

	private static String checkPwd(String pwd, String given) {
		return pwd == null ? "尚未设置密码，请先重置密码" : pwd.equals(given) ? null : "密码错误";
	}

	// ---- money ----
	/** Recharge (type 1) or withdraw (type 4) between the user's bank card and the account. */
	private static Object move(Backend b, Request req, User u, int paytype, int type) {
		Acct a = paytype == 0 ? u.funds.ccb : u.funds.pnr;
		String err = paytype == 0 ? (ccbOpen(u) ? checkPwd(a.chargePwd, req.param("paypass")) : "尚未签约E商贸通")
				: !pnrOpen(u) ? "尚未开通汇付天下账户" : u.funds.card == null ? "尚未绑定银行卡"
				: type == 1 && !Integer.valueOf(1).equals(u.pnr.get("isQuickIn")) ? "尚未开通快捷充值" : checkPwd(a.payPwd, req.param("paypass"));
		double amt;
		try {
			amt = Math.round(Double.parseDouble(req.param("money")) * 100) / 100.0;
		} catch (NumberFormatException e) {
			amt = 0;
		}
		if (err == null && amt <= 0) err = "金额不正确";
		if (err == null && type == 4 && amt > a.bal) err = "可用余额不足";
		if (err != null) return fail("1", err);
		record(b, u, paytype, type, type == 1 ? amt : -amt, type == 1 ? "充值" : "提现");
		String id = b.nextId(), card = (String) (paytype == 0 ? u.funds.sign.get("MBR_SPE_ACCT_NO") : u.funds.card.get("acct_id"));
		if (type == 4 && paytype == 0)
			a.withdraws.add(0, map("STATUS", 1, "MCH_NO", "M0001", "DRAWEE_ACCT_NO", u.funds.sign.get("SPOT_SIT_NO"), "PAYEE_ACCT_NO", card,
					"CURR_COD", "01", "CURR_COD_NAME", "人民币", "TX_AMT", amt, "OUT_AMT_SIT_NO", id, "FLOW_NO", "F" + id, "RMRK", "提现成功",
					"SEND_RMRK", "", "OUT_TX_LOG_NO", "L" + id, "CREATETIME", now("yyyy-MM-dd HH:mm:ss.0"), "AUDIT_STS", "1", "SOURCE", "app"));
		else if (type == 4)
			a.withdraws.add(0, map("seq", id, "uin", u.uin, "transAmt", money(amt), "cardNO", card, "Remark", "提现成功",
					"apply_time", "" + Backend.now(), "status", "3", "check_time", "" + Backend.now()));
		return ok(type == 1 ? "充值成功" : "提现成功", null);
	}

	/** Books an amount (negative: paid out) on an account with a trade record of type 1 recharge, 2 pay, 3 receive, 4 withdraw. */
	static void record(Backend b, User u, int paytype, int type, double amt, String remark) {
		Acct a = paytype == 0 ? u.funds.ccb : u.funds.pnr;
		a.bal = Math.round((a.bal + amt) * 100) / 100.0;
		String id = b.nextId();
		if (paytype == 0) {
			boolean card = type == 1 || type == 4;
			a.trades.add(0, map("INQ_TM", now("HHmmss"), "TX_DT", now("yyyyMMdd"), "TX_TM", now("HHmmss"), "RMRK", remark, "DSCRP", remark,
					"CRDR_IDEN", amt < 0 ? "D" : "C", "TX_AMT_TYP", 1, "TX_AMT", Math.abs(amt), "ACCT_BAL", a.bal,
					"OP_ACCT_NO_32", card ? u.funds.sign.get("MBR_SPE_ACCT_NO") : "M0001", "OP_CUST_NAME", card ? u.funds.sign.get("MBR_NAME") : "平台",
					"TX_LOG_NO", "L" + id, "SIT_NO", u.funds.sign.get("SPOT_SIT_NO"), "MBR_NAME", u.funds.sign.get("MBR_NAME"), "CURR_COD", "01",
					"CURR_IDEN", "0", "MCH_NO", "M0001", "MCH_NAME", "平台"));
		} else {
			a.trades.add(0, map("create_time", "" + Backend.now(), "orderType", "" + type, "ordAmt", money(Math.abs(amt)), "ordId", id,
					"merId", "M0001", "uin", u.uin, "remark", remark, "status", "1"));
		}
	}

	/**
	 * Pays from the user's account (paytype 0 CCB, 1 HFTX) after checking the pay password and the balance;
	 * null on success, else the error message.
	 */
	static String charge(Backend b, User u, int paytype, double amount, String paypwd) {
		if (paytype != 0 && paytype != 1) return "无效的支付类型";
		if (!(paytype == 0 ? ccbOpen(u) : pnrOpen(u))) return paytype == 0 ? "尚未签约E商贸通" : "尚未开通汇付天下账户";
		Acct a = paytype == 0 ? u.funds.ccb : u.funds.pnr;
		String err = checkPwd(a.payPwd, paypwd);
		if (err == null && amount > a.bal) err = "余额不足，请先充值";
		if (err == null) record(b, u, paytype, 2, -amount, "付款");
		return err;
	}

	/** One page of records; with dateKey (a date or epoch seconds) and start_day, only those dated within start_day..end_day. */
	private static Object list(Request req, List<Map<String, Object>> all, String dateKey) {
		List<Map<String, Object>> l = new ArrayList<>(all);
		if (dateKey != null && !req.param("start_day").isEmpty()) {
			String from = req.param("start_day").replace("-", ""), to = req.param("end_day").replace("-", "");
			l.removeIf(m -> {
				String v = (String) m.get(dateKey), d = (v.matches("\\d{10}") ? java.time.Instant.ofEpochSecond(Long.parseLong(v))
						.atZone(java.time.ZoneId.systemDefault()).format(DateTimeFormatter.BASIC_ISO_DATE) : v.replace("-", "")).substring(0, 8);
				return d.compareTo(from) < 0 || d.compareTo(to) > 0;
			});
		}
		Map<String, Object> m = ok(Backend.page(l, req));
		m.put("total_page", Math.max(1, Backend.totalPages(l.size(), req)));
		m.put("locstr", "");
		return m;
	}
}
