// Backend replacement (in-memory stand-in for the app's server): account area — captcha and SMS code,
// register, login, user info and verifications, affiliation, messages, sign-in and lottery, red packets.
package backend;

import static backend.Backend.fail;
import static backend.Backend.ok;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.time.Instant;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

class AccountApi {
	private static final String[] FONT = {"111101101101111", "010110010010111", "111001111100111", "111001111001111", "101101111001001",
			"111100111001111", "111100111101111", "111001010010010", "111101111101111", "111101111001111"};

	private final Backend b;

	private AccountApi(Backend b) { this.b = b; }

	static void register(Backend b) {
		AccountApi a = new AccountApi(b);
		b.route("user/picverify", a::picverify);
		b.route("user/smscode/", a::smscode);
		b.route("user/doreg", a::doreg);
		b.route("user/dologin", a::dologin);
		b.route("user/resetpwd", a::resetpwd);
		b.route("user/dologout", req -> { req.session().user = null; return ok("已退出登录", null); });
		b.userRoute("user/checklogin", (req, u) -> ok(a.who(u)));
		b.userRoute("user/changepwd", a::changepwd);
		b.userRoute("user/getuserinfo", (req, u) -> ok(u.info));
		b.userRoute("user/setbasicinfo", a::setbasicinfo);
		b.userRoute("avatar/setavatarforapp", a::setavatar);
		b.route("avatar/get", req -> b.user(req.param("uin")) == null ? null : b.files.get(b.user(req.param("uin")).str("icon_big")));
		b.userRoute("auth/setidcard", a::setidcard);
		b.userRoute("auth/setcompany", a::setcompany);
		b.userRoute("auth/settax", a::settax);
		b.userRoute("auth/setindustry", a::setindustry);
		b.userRoute("user/getindustryauthinfo", (req, u) -> ok(u.industry));
		b.userRoute("pnr/getpnrstatus", (req, u) -> ok(u.pnr));
		b.userRoute("pnr/setquickin", a::setquickin);
		b.userRoute("user/gkinfo", (req, u) -> u.gk == null ? fail("1", "尚未申请挂靠") : ok(u.gk));
		b.userRoute("user/gyllist", a::gyllist);
		b.userRoute("user/applygk", a::applygk);
		b.userRoute("index/getmyinfo", (req, u) -> ok(Backend.page(a.msgs(req, u), req)));
		b.userRoute("index/getmsgnum", (req, u) -> { Map<String, Object> m = ok(null); m.put("total", a.msgs(req, u).size()); return m; });
		b.userRoute("index/readmsg", a::readmsg);
		b.userRoute("index/delmsg", a::delmsg);
		b.userRoute("checkin/getcheckinfo", (req, u) -> ok(a.sign(u)));
		b.userRoute("checkin/checkin", a::checkin);
		b.userRoute("checkin/loterry", a::lottery);
		b.userRoute("checkin/loterrylist", a::lotteryList);
		b.userRoute("index/getmycards", (req, u) -> ok(Backend.page(u.cards, req)));
		b.userRoute("index/card2money", a::card2money);
		b.userRoute("index/dosharecard", (req, u) -> card(u, req.param("cardno")) == null ? fail("1", "红包不存在") : ok("分享成功", null));
	}

	// ---- captcha, SMS code, register, login ----
	private Object picverify(Request req) throws IOException {
		Backend.Session s = req.session();
		s.captcha = String.format("%04d", b.random.nextInt(10000));
		b.lastCaptcha = s.captcha;
		if (s.id.equals(req.newSid)) b.pendingCaptchas.add(s.captcha);
		BufferedImage img = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 100; x++)
			for (int y = 0; y < 40; y++)
				img.setRGB(x, y, b.random.nextInt(12) == 0 ? 0x9090b0 : 0xf0f0e0);
		for (int i = 0; i < 4; i++) {
			int dx = 8 + i * 23, dy = 5 + b.random.nextInt(8), color = 0x202020 + b.random.nextInt(0x60) * 0x10000;
			for (int p = 0; p < 15; p++)
				if (FONT[s.captcha.charAt(i) - '0'].charAt(p) == '1')
					for (int k = 0; k < 25; k++) img.setRGB(dx + p % 3 * 5 + k % 5, dy + p / 3 * 5 + k / 5, color);
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(img, "png", png);
		return new Backend.Raw("image/png", png.toByteArray());
	}

	private Object smscode(Request req) {
		String[] p = req.path.split("/");
		String phone = p.length > 3 ? p[3] : "", code = p.length > 5 ? p[5] : "";
		Backend.Session s = req.session();
		if (!(s.captcha != null ? s.captcha.equalsIgnoreCase(code) : b.pendingCaptchas.contains(code))) return fail("1", "图片验证码错误");
		if (!phone.matches("1\\d{10}")) return fail("1", "手机号码格式错误");
		b.pendingCaptchas.remove(code);
		s.captcha = null;
		s.smsPhone = phone;
		s.smsCode = String.format("%04d", b.random.nextInt(10000));
		b.sms.put(phone, s.smsCode);
		System.out.println("backend: SMS code for " + phone + ": " + s.smsCode);
		return ok("验证码已发送", null);
	}

	static boolean smsOk(Backend.Session s, String phone, String vcode) {
		return s.smsCode != null && s.smsCode.equals(vcode) && (phone == null || phone.equals(s.smsPhone));
	}

	private Object doreg(Request req) {
		Backend.Session s = req.session();
		String name = req.param("name"), pw = req.param("password"), mobile = req.param("mobile");
		if (!smsOk(s, mobile, req.param("vcode"))) return fail("1", "短信验证码错误");
		if (name.isEmpty() || pw.isEmpty()) return fail("1", "用户名和密码不能为空");
		if (!pw.equals(req.param("confirmpassword"))) return fail("1", "两次输入的密码不一致");
		if (b.userByName(name) != null || b.userByName(mobile) != null) return fail("1", "用户名或手机号已注册");
		User u = new User(b.nextId());
		u.password = pw;
		u.info.put("username", name);
		u.info.put("mobile", mobile);
		u.info.put("business_type", (long) req.intParam("bus_type", 0));
		u.info.put("reg_time", Backend.now());
		b.users.put(u.uin, u);
		s.smsCode = null;
		u.message(b, 0, "欢迎注册", "<p>" + name + "，欢迎您注册成为会员！</p>");
		return ok("注册成功", null);
	}

	private Object dologin(Request req) {
		User u = b.userByName(req.param("name"));
		if (u == null || !u.password.equals(req.param("password"))) return fail("1", "用户名或密码错误");
		req.newSession().user = u;
		u.info.put("last_logintime", Backend.now());
		u.info.put("last_loginip", req.remote);
		return ok("登录成功", who(u));
	}

	private Map<String, Object> who(User u) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("uin", u.uin);
		m.put("username", u.str("username"));
		return m;
	}

	private Object resetpwd(Request req) {
		Backend.Session s = req.session();
		if (!smsOk(s, null, req.param("vcode"))) return fail("1", "短信验证码错误");
		User u = b.userByName(s.smsPhone);
		if (u == null) return fail("1", "该手机号未注册");
		if (req.param("password").isEmpty()) return fail("1", "密码不能为空");
		u.password = req.param("password");
		s.smsCode = null;
		return ok("密码已重置", null);
	}

	private Object changepwd(Request req, User u) {
		if (!u.password.equals(req.param("password"))) return fail("1", "原密码错误");
		if (req.param("newpwd").isEmpty()) return fail("1", "新密码不能为空");
		u.password = req.param("newpwd");
		return ok("密码修改成功", null);
	}

	// ---- user info and verifications ----
	private void put(User u, Request req, String... keyParam) {
		for (int i = 0; i < keyParam.length; i += 2)
			u.info.put(keyParam[i], req.param(keyParam[i + 1]));
	}

	private void putFiles(User u, Request req, String... keyPart) {
		for (int i = 0; i < keyPart.length; i += 2) {
			String path = b.saveFile(req.files.get(keyPart[i + 1]));
			if (path != null) u.info.put(keyPart[i], path);
		}
	}

	private Object setbasicinfo(Request req, User u) {
		put(u, req, "qq", "qq", "email", "email", "company_fax", "fax");
		return ok("保存成功", null);
	}

	private Object setavatar(Request req, User u) {
		if (req.files.isEmpty()) return fail("1", "没有上传头像");
		putFiles(u, req, "icon_big", "big_icon", "icon_small", "small_icon");
		return ok("头像上传成功", null);
	}

	private Object setidcard(Request req, User u) {
		put(u, req, "real_name", "real_name", "id_card_no", "id_card");
		putFiles(u, req, "id_pic1", "id_a", "id_pic2", "id_b");
		u.info.put("real_name_flag", 1L);
		return ok("已提交，请等待审核", null);
	}

	private Object setcompany(Request req, User u) {
		put(u, req, "company_name", "c_name", "company_addr", "c_addr", "company_postcode", "c_postcode", "company_tel", "c_tel");
		putFiles(u, req, "company_licence1", "cid_a", "company_licence2", "cid_b", "company_tax_pic", "cid_c");
		u.info.put("company_flag", 1L);
		return ok("已提交，请等待审核", null);
	}

	private Object settax(Request req, User u) {
		put(u, req, "tax_name", "tax_name", "tax_addr", "tax_addr", "tax_tel", "tax_tel", "tax_bank_name", "tax_bank",
				"tax_bank_account", "tax_bank_card", "tax_id", "tax_id");
		putFiles(u, req, "tax_bank_permit", "id_b", "tax_pic", "id_a");
		u.info.put("tax_flag", 1L);
		return ok("已提交，请等待审核", null);
	}

	private Object setindustry(Request req, User u) {
		String pic = b.saveFile(req.files.get("id_1"));
		if (pic == null) return fail("1", "请上传资质证书");
		User.Industry in = new User.Industry();
		in.uin = u.uin;
		in.industry_type = req.intParam("type", 1);
		in.industry_pic = pic;
		in.submit_time = Backend.now();
		in.status = 1;
		u.industry.removeIf(o -> o.industry_type == in.industry_type);
		u.industry.add(in);
		return ok("已提交，请等待审核", null);
	}

	private Object setquickin(Request req, User u) {
		if (!"0".equals(u.pnr.get("status"))) return fail("1", "尚未开通汇付天下账户");
		u.pnr.put("isQuickIn", req.intParam("isQuickIn", 0));
		return ok(req.intParam("isQuickIn", 0) == 1 ? "已开通快捷充值" : "已关闭快捷充值", null);
	}

	// ---- affiliation ----
	private Object gyllist(Request req, User u) {
		List<Map<String, Object>> list = new ArrayList<>();
		for (User c : b.users.values()) {
			if (c.str("company_name").isEmpty()) continue;
			Map<String, Object> m = new LinkedHashMap<>();
			for (String k : new String[] {"uin", "company_name", "company_addr", "company_tel"}) m.put(k, c.str(k));
			list.add(m);
		}
		return ok(list);
	}

	private Object applygk(Request req, User u) {
		User c = b.user(req.param("own_uin"));
		if (c == null || c.str("company_name").isEmpty()) return fail("1", "挂靠企业不存在");
		Map<String, Object> gk = new LinkedHashMap<>();
		gk.put("own_uin", c.uin);
		gk.put("gyl_name", c.str("company_name"));
		for (String k : new String[] {"name", "mobile", "addr", "id_no"}) gk.put(k.equals("addr") ? "address" : k, req.param(k));
		gk.put("status", "0");
		gk.put("begin_time", "");
		gk.put("end_time", "");
		u.gk = gk;
		return ok("挂靠申请已提交，请等待审核", null);
	}

	// ---- messages ----
	private List<User.Msg> msgs(Request req, User u) {
		List<User.Msg> list = new ArrayList<>(u.msgs);
		if (req.param("status").equals("1")) list.removeIf(m -> m.read_flag != 0);
		return list;
	}

	private User.Msg msg(User u, Request req) {
		for (User.Msg m : u.msgs)
			if (String.valueOf(m.seq).equals(req.param("id"))) return m;
		return null;
	}

	private Object readmsg(Request req, User u) {
		User.Msg m = msg(u, req);
		if (m == null) return fail("1", "消息不存在");
		m.read_flag = 1;
		return ok("ok", null);
	}

	private Object delmsg(Request req, User u) {
		User.Msg m = msg(u, req);
		if (m == null) return fail("1", "消息不存在");
		u.msgs.remove(m);
		return ok("删除成功", null);
	}

	// ---- sign-in, lottery, red packets ----
	private static long day(long seconds) {
		return Instant.ofEpochSecond(seconds).atZone(ZoneId.systemDefault()).toLocalDate().toEpochDay();
	}

	private User.SignIn sign(User u) {
		u.sign.IS_SIGN = u.sign.LAST_TIME > 0 && day(u.sign.LAST_TIME) == day(Backend.now()) ? 1 : 0;
		return u.sign;
	}

	private Object checkin(Request req, User u) {
		User.SignIn s = sign(u);
		if (s.IS_SIGN != 0) return fail("1", "今天已经签过到了");
		s.NUM = s.LAST_TIME > 0 && day(s.LAST_TIME) == day(Backend.now()) - 1 ? s.NUM + 1 : 1;
		s.LAST_TIME = Backend.now();
		s.LEFT_LOTTERY_NUM++;
		return ok("签到成功", sign(u));
	}

	private Object lottery(Request req, User u) {
		User.SignIn s = sign(u);
		if (s.LEFT_LOTTERY_NUM <= 0) return fail("1", "没有刮奖机会了");
		s.LEFT_LOTTERY_NUM--;
		s.LOTTERY_NUM++;
		s.LOTTERY_TIME = Backend.now();
		User.Lottery l = new User.Lottery();
		l.SEQ = Long.parseLong(b.nextId());
		l.UIN = u.uin;
		l.VAL = b.random.nextInt(10) < 4 ? 0 : (1 + b.random.nextInt(20)) * 10;
		l.TYPE = l.VAL > 0 ? 1 : 0;
		l.NAME = l.VAL > 0 ? "现金红包" : "谢谢参与";
		l.REMARK = l.VAL > 0 ? "已放入我的红包" : "";
		l.CREATE_TIME = s.LOTTERY_TIME;
		l.STATUS = 1;
		u.lotteries.add(0, l);
		if (l.VAL > 0) {
			User.Card c = new User.Card();
			c.uin = u.uin;
			c.card_no = "HB" + l.SEQ;
			c.card_type = 1;
			c.amount = l.VAL / 100.0;
			c.enable_time = l.CREATE_TIME;
			c.last_time = l.CREATE_TIME + 30 * 86400;
			c.status = 1;
			c.remark = "刮刮卡奖励";
			u.cards.add(0, c);
		}
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("TYPE", l.TYPE);
		m.put("NAME", l.NAME);
		m.put("VAL", l.VAL);
		m.put("REMARK", l.REMARK);
		m.put("LEFT_TIME", s.LEFT_LOTTERY_NUM);
		return ok(m);
	}

	private Object lotteryList(Request req, User u) {
		List<User.Lottery> wins = new ArrayList<>(u.lotteries);
		wins.removeIf(l -> l.VAL <= 0);
		long total = 0;
		for (User.Lottery l : wins) total += l.VAL;
		List<User.Lottery> list = Backend.page(wins, req);
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("list", list);
		m.put("total_page", Backend.totalPages(wins.size(), req));
		m.put("cur_page", req.intParam("page", 1));
		m.put("num", list.size());
		m.put("total_val", total);
		return ok(m);
	}

	private static User.Card card(User u, String no) {
		for (User.Card c : u.cards)
			if (c.card_no.equals(no)) return c;
		return null;
	}

	private Object card2money(Request req, User u) {
		User.Card c = card(u, req.param("card_no"));
		if (c == null) return fail("1", "红包不存在");
		if (c.status != 1) return fail("1", "红包不可用");
		c.status = 2;
		c.used_time = Backend.now();
		return ok("红包已转入账户", null);
	}
}
