// Backend replacement (in-memory stand-in for the app's server): one registered user and what is kept for it.
// Field names of the nested classes are the JSON names the app parses.
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class User {
	private static final String[] TEXT = {"uin", "icon_big", "icon_small", "real_name", "id_card_no", "id_pic1", "id_pic2", "qq", "email",
			"company_name", "company_addr", "company_postcode", "company_fax", "company_tel", "company_licence1", "company_licence2",
			"company_tax_pic", "tax_name", "tax_id", "tax_addr", "tax_tel", "tax_bank_name", "tax_bank_account", "tax_pic", "tax_bank_permit",
			"username", "mobile", "last_loginip"};
	private static final String[] NUMBER = {"business_type", "credit_level", "real_name_flag", "city", "company_flag", "tax_flag",
			"affiliate_flag", "reg_time", "status", "last_logintime"};

	public static class Msg {
		long seq, msg_type, msg_time, read_flag;
		String msg_title, msg_content, msg_type_name;
	}

	public static class SignIn {
		long NUM, LAST_TIME, LOTTERY_NUM, LOTTERY_TIME, IS_SIGN, LEFT_LOTTERY_NUM;
		String UIN;
	}

	public static class Lottery {
		long SEQ, TYPE, VAL, CREATE_TIME, STATUS;
		String UIN, NAME, REMARK;
	}

	public static class Card {
		String uin, card_no, remark;
		long card_type, enable_time, last_time, used_time, status;
		double amount;
	}

	public static class Industry {
		String uin, industry_pic;
		long industry_type, submit_time, status;
	}

	public final String uin;
	public String password;
	/** UserInfoEntity, as user/getuserinfo answers it. */
	public final Map<String, Object> info = new LinkedHashMap<>();
	/** HftxRegStatusEntity, as pnr/getpnrstatus answers it. */
	public final Map<String, Object> pnr = new LinkedHashMap<>();
	/** GuaKaoInfoEntity once an affiliation was applied for. */
	public Map<String, Object> gk;
	/** Pay accounts (FundsApi). */
	final FundsApi.Funds funds = new FundsApi.Funds();
	public final List<Msg> msgs = new ArrayList<>();
	public final SignIn sign = new SignIn();
	public final List<Lottery> lotteries = new ArrayList<>();
	public final List<Card> cards = new ArrayList<>();
	public final List<Industry> industry = new ArrayList<>();

	User(String uin) {
		this.uin = uin;
		for (String k : TEXT) info.put(k, "");
		for (String k : NUMBER) info.put(k, 0L);
		info.put("uin", uin);
		sign.UIN = uin;
		pnr.put("status", "1");
		pnr.put("id_type", "");
		pnr.put("name", "");
		pnr.put("id_no", "");
	}

	public String str(String key) { return String.valueOf(info.get(key)); }

	public void message(Backend b, long type, String title, String html) {
		Msg m = new Msg();
		m.seq = Long.parseLong(b.nextId());
		m.msg_type = type;
		m.msg_type_name = type == 0 ? "系统消息" : "业务消息";
		m.msg_title = title;
		m.msg_content = html;
		m.msg_time = Backend.now();
		msgs.add(0, m);
	}
}
