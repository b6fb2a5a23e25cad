/*
 * Holds one user's profile and certification data as plain String fields: contact details,
 * personal identity data with its image paths, company registration data and tax-invoice
 * qualification data, each group with its own status flag. Every field has a matching getter and
 * setter that store and return the value unchanged, with no validation, conversion or cross-field
 * checks. Nothing ties which groups are filled to business_type, so personal and company fields
 * can both be set on one object. Being Serializable, an instance can be written whole and read
 * back while the serialVersionUID below stays unchanged.
 */
package com.talsatix.bean;

import java.io.Serializable;

public class GylInfoEntity implements Serializable {
    /**
     * Fixed so that serialized instances stay readable after fields are added; changing this
     * number makes earlier serialized copies fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 5159915690083282466L;

    /**
     * Starts as null like every field here; getUin returns whatever string was last set, with no
     * format check.
     */
    private String            uin;

    /**
     * Kept as a String, so a check must compare the code text with equals rather than ==, and a
     * stray value such as "01" matches none of the codes.
     */
    private String            business_type;                            //0：个人用户  1：企业用户

    private String            icon_big;                                 //大头像路径

    private String            icon_small;                               //小头像路径

    /**
     * Stored as text though it holds a score, so any arithmetic or ordering needs a parse first;
     * compared as strings, "100" sorts before "20".
     */
    private String            credit_level;                             //信用积分

    private String            real_name;                                //真实姓名

    /**
     * No checksum or length check here; the string is kept exactly as given.
     */
    private String            id_card_no;                                // 身份证号

    /**
     * The front and back image paths are separate fields, and nothing requires both to be set
     * together.
     */
    private String            id_pic1;                                  //身份证图像正面路径

    private String            id_pic2;                                  //身份证图像反面路径

    /**
     * A String flag: an unset object returns null, which is neither of the listed codes, so
     * readers must handle null as its own case.
     */
    private String            real_name_flag;                           //是否实名认证标识    0：未认证  1：已认证

    private String            city;                                     //城市

    private String            qq;

    private String            email;

    private String            company_name;                             //企业名称

    private String            company_addr;;                            // 企业地址

    private String            company_postcode;                         //邮编

    private String            company_fax;                              // 企业传真

    private String            company_tel;                              // 企业电话

    /**
     * As with the identity images, the two licence paths are independent and either can be null.
     */
    private String            company_licence1;                         //营业执照副本图像正面路径

    private String            company_licence2;                         //营业执照副本图像反面路径

    private String            company_tax_pic;                          //税务登记副件图像路径

    /**
     * Held as a String, so tests must use equals on the exact code text; null, which an unset
     * object returns, matches none of the codes.
     */
    private String            company_flag;                             //企业是否认证标识    0：待认证  1：已认证  2：认证失败  3：待审核

    /**
     * Taxpayer fields form a block separate from the company_ fields; nothing copies company_name
     * into tax_name, so both must be set if both are needed.
     */
    private String            tax_name;                                 //纳税人名称

    private String            tax_id;                                   //纳税人识别号

    private String            tax_addr;                                 //纳税人地址

    private String            tax_tel;                                  //纳税人电话

    private String            tax_bank_name;                            //开户银行

    /**
     * The account number stays a String, which keeps any leading zeros that a numeric type would
     * drop.
     */
    private String            tax_bank_account;                         // 开户账户号

    private String            tax_pic;                                  //税务登记副本图像路径

    private String            tax_bank_permit;                          //开户许可证图像路径

    /**
     * Tracked separately from company_flag, so an object can show the company certified while this
     * qualification is still pending or failed.
     */
    private String            tax_flag;                                 //增票资质是否认证标识     0：待认证  1：已认证  2：认证失败  3：待审核

    /**
     * Uses a three-state review scheme rather than the four states of the flags above, so code
     * shared between flags cannot assume the same set of values.
     */
    private String            affiliate_flag;                           //分公司信息审核标识     0：待审核  1：已审核  2：审核失败

    private String            company_intro;                            //公司简介

    public String getUin() {
        return uin;
    }

    /**
     * Like every setter here, stores the argument as is, null included; nothing is trimmed or
     * validated.
     */
    public void setUin(String uin) {
        this.uin = uin;
    }

    public String getBusiness_type() {
        return business_type;
    }

    public void setBusiness_type(String business_type) {
        this.business_type = business_type;
    }

    public String getIcon_big() {
        return icon_big;
    }

    public void setIcon_big(String icon_big) {
        this.icon_big = icon_big;
    }

    public String getIcon_small() {
        return icon_small;
    }

    public void setIcon_small(String icon_small) {
        this.icon_small = icon_small;
    }

    public String getCredit_level() {
        return credit_level;
    }

    public void setCredit_level(String credit_level) {
        this.credit_level = credit_level;
    }

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public String getId_card_no() {
        return id_card_no;
    }

    public void setId_card_no(String id_card_no) {
        this.id_card_no = id_card_no;
    }

    public String getId_pic1() {
        return id_pic1;
    }

    public void setId_pic1(String id_pic1) {
        this.id_pic1 = id_pic1;
    }

    public String getId_pic2() {
        return id_pic2;
    }

    public void setId_pic2(String id_pic2) {
        this.id_pic2 = id_pic2;
    }

    public String getReal_name_flag() {
        return real_name_flag;
    }

    public void setReal_name_flag(String real_name_flag) {
        this.real_name_flag = real_name_flag;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getCompany_addr() {
        return company_addr;
    }

    public void setCompany_addr(String company_addr) {
        this.company_addr = company_addr;
    }

    public String getCompany_postcode() {
        return company_postcode;
    }

    public void setCompany_postcode(String company_postcode) {
        this.company_postcode = company_postcode;
    }

    public String getCompany_fax() {
        return company_fax;
    }

    public void setCompany_fax(String company_fax) {
        this.company_fax = company_fax;
    }

    public String getCompany_tel() {
        return company_tel;
    }

    public void setCompany_tel(String company_tel) {
        this.company_tel = company_tel;
    }

    public String getCompany_licence1() {
        return company_licence1;
    }

    public void setCompany_licence1(String company_licence1) {
        this.company_licence1 = company_licence1;
    }

    public String getCompany_licence2() {
        return company_licence2;
    }

    public void setCompany_licence2(String company_licence2) {
        this.company_licence2 = company_licence2;
    }

    public String getCompany_tax_pic() {
        return company_tax_pic;
    }

    public void setCompany_tax_pic(String company_tax_pic) {
        this.company_tax_pic = company_tax_pic;
    }

    public String getCompany_flag() {
        return company_flag;
    }

    public void setCompany_flag(String company_flag) {
        this.company_flag = company_flag;
    }

    public String getTax_name() {
        return tax_name;
    }

    public void setTax_name(String tax_name) {
        this.tax_name = tax_name;
    }

    public String getTax_id() {
        return tax_id;
    }

    public void setTax_id(String tax_id) {
        this.tax_id = tax_id;
    }

    public String getTax_addr() {
        return tax_addr;
    }

    public void setTax_addr(String tax_addr) {
        this.tax_addr = tax_addr;
    }

    public String getTax_tel() {
        return tax_tel;
    }

    public void setTax_tel(String tax_tel) {
        this.tax_tel = tax_tel;
    }

    public String getTax_bank_name() {
        return tax_bank_name;
    }

    public void setTax_bank_name(String tax_bank_name) {
        this.tax_bank_name = tax_bank_name;
    }

    public String getTax_bank_account() {
        return tax_bank_account;
    }

    public void setTax_bank_account(String tax_bank_account) {
        this.tax_bank_account = tax_bank_account;
    }

    public String getTax_pic() {
        return tax_pic;
    }

    public void setTax_pic(String tax_pic) {
        this.tax_pic = tax_pic;
    }

    public String getTax_bank_permit() {
        return tax_bank_permit;
    }

    public void setTax_bank_permit(String tax_bank_permit) {
        this.tax_bank_permit = tax_bank_permit;
    }

    public String getTax_flag() {
        return tax_flag;
    }

    public void setTax_flag(String tax_flag) {
        this.tax_flag = tax_flag;
    }

    public String getAffiliate_flag() {
        return affiliate_flag;
    }

    public void setAffiliate_flag(String affiliate_flag) {
        this.affiliate_flag = affiliate_flag;
    }

    public String getCompany_intro() {
        return company_intro;
    }

    public void setCompany_intro(String company_intro) {
        this.company_intro = company_intro;
    }

}
