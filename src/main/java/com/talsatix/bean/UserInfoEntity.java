/*
 * Carries a user's profile: account id and type, avatar and identity images, verification flags,
 * contact data, company and invoicing details, and login history. Every field is public and also
 * has a getter and setter, so code may change a field directly or through the setter with the same
 * result. Status-like values are kept as long codes and images or documents as Strings, and no
 * method validates, converts or links any of them.
 */
package com.talsatix.bean;

import java.io.Serializable;

public class UserInfoEntity implements Serializable
{
	/**
	 * Pinned version id, so serialized users stay readable while the field set remains compatible.
	 */
	private static final long	serialVersionUID	= -5070263806310863714L;
	
	/**
	 * 用户id
	 */
	public String							uin;
	
	/**
	 * 用户类型 1货主 2船东 3联合开发
	 */
	public long								business_type;
	
	/**
	 * 大头像
	 */
	public String							icon_big;
	
	/**
	 * 小头像
	 */
	public String							icon_small;
	
	/**
	 * 信用等级C、B、A级
	 */
	public long								credit_level;
	
	/**
	 * 真实姓名
	 */
	public String							real_name;
	
	/**
	 * 身份证号码
	 */
	public String							id_card_no;
	
	/**
	 * 身份证正面
	 */
	public String							id_pic1;
	
	/**
	 * 身份证反面
	 */
	public String							id_pic2;
	
	/**
	 * 是否已实名认证
	 */
	public long								real_name_flag;
	
	/**
	 * 城市
	 */
	public long								city;
	
	/**
	 * qq
	 */
	public String							qq;
	
	/**
	 * 邮箱
	 */
	public String							email;
	
	/**
	 * 公司名字
	 */
	public String							company_name;
	
	/**
	 * 公司地址
	 */
	public String							company_addr;
	
	/**
	 * 公司邮编
	 */
	public String							company_postcode;
	
	/**
	 * 公司传真号码
	 */
	public String							company_fax;
	
	/**
	 * 公司电话
	 */
	public String							company_tel;
	
	/**
	 * 营业执照
	 */
	public String							company_licence1;
	
	/**
	 * 组织机构代码
	 */
	public String							company_licence2;
	
	/**
	 * 公司税务登记证
	 */
	public String							company_tax_pic;
	
	/**
	 * 是否通过公司认证
	 */
	public long								company_flag;
	
	/**
	 * 纳税人名称
	 */
	public String							tax_name;
	
	/**
	 * 纳税人识别号
	 */
	public String							tax_id;
	
	/**
	 * 纳税人地址
	 */
	public String							tax_addr;
	
	/**
	 * 纳税人电话
	 */
	public String							tax_tel;
	
	/**
	 * 开户行名称
	 */
	public String							tax_bank_name;
	
	/**
	 * 银行账号
	 */
	public String							tax_bank_account;
	
	/**
	 * 图片
	 */
	public String							tax_pic;
	
	/**
	 * 开户许可证
	 */
	public String							tax_bank_permit;
	
	/**
	 * 开票资料是否填写完整
	 */
	public long								tax_flag;
	
	/**
	 * 关联状态
	 */
	public long								affiliate_flag;
	
	/**
	 * 用户名
	 */
	public String							username;
	
	/**
	 * 手机号
	 */
	public String							mobile;
	
	/**
	 * 注册时间
	 */
	public long								reg_time;
	
	/**
	 * 状态
	 */
	public long								status;
	
	/**
	 * 最后登陆时间
	 */
	public long								last_logintime;
	
	/**
	 * 最后登陆ip
	 */
	public String							last_loginip;
	
	/**
	 * Accessors follow the field declaration order, and each one reads or writes the public field
	 * with no extra logic.
	 */
	public String getUin()
	{
		return uin;
	}

	public void setUin(String uin)
	{
		this.uin = uin;
	}

	public long getBusiness_type()
	{
		return business_type;
	}

	/**
	 * Stores any long; nothing limits it to the listed user types, so 0, the default for a fresh
	 * instance, passes through unchanged.
	 */
	public void setBusiness_type(long business_type)
	{
		this.business_type = business_type;
	}

	public String getIcon_big()
	{
		return icon_big;
	}

	public void setIcon_big(String icon_big)
	{
		this.icon_big = icon_big;
	}

	public String getIcon_small()
	{
		return icon_small;
	}

	public void setIcon_small(String icon_small)
	{
		this.icon_small = icon_small;
	}

	public long getCredit_level()
	{
		return credit_level;
	}

	/**
	 * Stores the number as given; this class has no letter-to-number mapping.
	 */
	public void setCredit_level(long credit_level)
	{
		this.credit_level = credit_level;
	}

	public String getReal_name()
	{
		return real_name;
	}

	public void setReal_name(String real_name)
	{
		this.real_name = real_name;
	}

	public String getId_card_no()
	{
		return id_card_no;
	}

	public void setId_card_no(String id_card_no)
	{
		this.id_card_no = id_card_no;
	}

	public String getId_pic1()
	{
		return id_pic1;
	}

	/**
	 * The front and back image setters are independent; setting one leaves the other null until
	 * its own call.
	 */
	public void setId_pic1(String id_pic1)
	{
		this.id_pic1 = id_pic1;
	}

	public String getId_pic2()
	{
		return id_pic2;
	}

	public void setId_pic2(String id_pic2)
	{
		this.id_pic2 = id_pic2;
	}

	public long getReal_name_flag()
	{
		return real_name_flag;
	}

	/**
	 * real_name_flag is not derived from real_name or id_card_no; filling those fields leaves the
	 * flag at its current value.
	 */
	public void setReal_name_flag(long real_name_flag)
	{
		this.real_name_flag = real_name_flag;
	}

	public long getCity()
	{
		return city;
	}

	/**
	 * City is a numeric code, not a name; 0 is the default when unset.
	 */
	public void setCity(long city)
	{
		this.city = city;
	}

	public String getQq()
	{
		return qq;
	}

	public void setQq(String qq)
	{
		this.qq = qq;
	}

	public String getEmail()
	{
		return email;
	}

	public void setEmail(String email)
	{
		this.email = email;
	}

	public String getCompany_name()
	{
		return company_name;
	}

	public void setCompany_name(String company_name)
	{
		this.company_name = company_name;
	}

	public String getCompany_addr()
	{
		return company_addr;
	}

	public void setCompany_addr(String company_addr)
	{
		this.company_addr = company_addr;
	}

	public String getCompany_postcode()
	{
		return company_postcode;
	}

	public void setCompany_postcode(String company_postcode)
	{
		this.company_postcode = company_postcode;
	}

	public String getCompany_fax()
	{
		return company_fax;
	}

	public void setCompany_fax(String company_fax)
	{
		this.company_fax = company_fax;
	}

	public String getCompany_tel()
	{
		return company_tel;
	}

	public void setCompany_tel(String company_tel)
	{
		this.company_tel = company_tel;
	}

	public String getCompany_licence1()
	{
		return company_licence1;
	}

	public void setCompany_licence1(String company_licence1)
	{
		this.company_licence1 = company_licence1;
	}

	public String getCompany_licence2()
	{
		return company_licence2;
	}

	public void setCompany_licence2(String company_licence2)
	{
		this.company_licence2 = company_licence2;
	}

	public String getCompany_tax_pic()
	{
		return company_tax_pic;
	}

	public void setCompany_tax_pic(String company_tax_pic)
	{
		this.company_tax_pic = company_tax_pic;
	}

	public long getCompany_flag()
	{
		return company_flag;
	}

	/**
	 * company_flag is set separately from the company fields and does not change when they are
	 * filled in.
	 */
	public void setCompany_flag(long company_flag)
	{
		this.company_flag = company_flag;
	}

	public String getTax_name()
	{
		return tax_name;
	}

	public void setTax_name(String tax_name)
	{
		this.tax_name = tax_name;
	}

	public String getTax_id()
	{
		return tax_id;
	}

	public void setTax_id(String tax_id)
	{
		this.tax_id = tax_id;
	}

	public String getTax_addr()
	{
		return tax_addr;
	}

	public void setTax_addr(String tax_addr)
	{
		this.tax_addr = tax_addr;
	}

	public String getTax_tel()
	{
		return tax_tel;
	}

	public void setTax_tel(String tax_tel)
	{
		this.tax_tel = tax_tel;
	}

	public String getTax_bank_name()
	{
		return tax_bank_name;
	}

	public void setTax_bank_name(String tax_bank_name)
	{
		this.tax_bank_name = tax_bank_name;
	}

	public String getTax_bank_account()
	{
		return tax_bank_account;
	}

	/**
	 * As a String the account number keeps leading zeros, so "0012" stays "0012" where a long
	 * would read back 12.
	 */
	public void setTax_bank_account(String tax_bank_account)
	{
		this.tax_bank_account = tax_bank_account;
	}

	public String getTax_pic()
	{
		return tax_pic;
	}

	public void setTax_pic(String tax_pic)
	{
		this.tax_pic = tax_pic;
	}

	public String getTax_bank_permit()
	{
		return tax_bank_permit;
	}

	public void setTax_bank_permit(String tax_bank_permit)
	{
		this.tax_bank_permit = tax_bank_permit;
	}

	public long getTax_flag()
	{
		return tax_flag;
	}

	/**
	 * tax_flag is likewise set by callers; filling all the tax_ fields does not raise it, and
	 * clearing one does not lower it.
	 */
	public void setTax_flag(long tax_flag)
	{
		this.tax_flag = tax_flag;
	}

	public long getAffiliate_flag()
	{
		return affiliate_flag;
	}

	public void setAffiliate_flag(long affiliate_flag)
	{
		// affiliate_flag is a bare long with no constants in this class; any value is stored.
		this.affiliate_flag = affiliate_flag;
	}

	public String getUsername()
	{
		return username;
	}

	public void setUsername(String username)
	{
		this.username = username;
	}

	public String getMobile()
	{
		return mobile;
	}

	/**
	 * mobile and username are independent; nothing here checks uniqueness or format.
	 */
	public void setMobile(String mobile)
	{
		this.mobile = mobile;
	}

	public long getReg_time()
	{
		return reg_time;
	}

	public void setReg_time(long reg_time)
	{
		// reg_time and last_logintime are longs with no unit recorded in this class; both read 0
		// until set.
		this.reg_time = reg_time;
	}

	public long getStatus()
	{
		return status;
	}

	public void setStatus(long status)
	{
		// status here is separate from the flags above and from business_type; updating one never
		// touches the others.
		this.status = status;
	}

	public long getLast_logintime()
	{
		return last_logintime;
	}

	public void setLast_logintime(long last_logintime)
	{
		// Setting the login time does not update last_loginip; both need their own calls to stay
		// in step.
		this.last_logintime = last_logintime;
	}

	public String getLast_loginip()
	{
		return last_loginip;
	}

	public void setLast_loginip(String last_loginip)
	{
		// Stores the address text without parsing, so any format, including an empty string, is
		// accepted.
		this.last_loginip = last_loginip;
	}
	
}
