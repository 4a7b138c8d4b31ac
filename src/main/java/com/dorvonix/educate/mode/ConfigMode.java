/*
 * Holds application settings delivered as one object: partner, seller and key strings, the
 * paymeng_meony string, version and update details, the iscancel string, a question image host and
 * the enkey string. Every field except questinfoimageurlhost has an initializer, so its getter
 * returns a non-null value until set. questinfoimageurlhost stays null until
 * setQuestinfoimageurlhost is called.
 */
package com.dorvonix.educate.mode;

public class ConfigMode extends BaseMode implements Comparable<ConfigMode> {

    private static final long serialVersionUID = 1L;

    private String B64KEY = "";
    /**
     * DEFAULT_PARTNER and DEFAULT_SELLER start with fixed strings and change only through their
     * setters.
     */
    private String DEFAULT_PARTNER = "YOUR_PARTNER_ID";
    private String DEFAULT_SELLER = "seller@mail.example";
    private String pay_private_key = "";
    private String pay_public_key = "";

    private String paymeng_meony = "";

    public String getPaymeng_meony() {
        return paymeng_meony;
    }

    public void setPaymeng_meony(String paymeng_meony) {
        this.paymeng_meony = paymeng_meony;
    }

    public String getB64KEY() {
        return B64KEY;
    }

    /**
     * These parameters differ in case from the fields, so the assignments reach the fields without
     * a this qualifier.
     */
    public void setB64KEY(String b64key) {
        B64KEY = b64key;
    }

    public String getDEFAULT_PARTNER() {
        return DEFAULT_PARTNER;
    }

    public void setDEFAULT_PARTNER(String dEFAULT_PARTNER) {
        DEFAULT_PARTNER = dEFAULT_PARTNER;
    }

    public String getDEFAULT_SELLER() {
        return DEFAULT_SELLER;
    }

    public void setDEFAULT_SELLER(String dEFAULT_SELLER) {
        DEFAULT_SELLER = dEFAULT_SELLER;
    }

    public String getPay_private_key() {
        return pay_private_key;
    }

    public void setPay_private_key(String pay_private_key) {
        this.pay_private_key = pay_private_key;
    }

    public String getPay_public_key() {
        return pay_public_key;
    }

    public void setPay_public_key(String pay_public_key) {
        this.pay_public_key = pay_public_key;
    }

    /**
     * The version and update values are plain strings, and nothing in this class compares or
     * parses them.
     */
    private String cur_version = "";
    private String updata_url = "";
    private String updata_info = "";

    public String getCur_version() {
        return cur_version;
    }

    public void setCur_version(String cur_version) {
        this.cur_version = cur_version;
    }

    public String getUpdata_url() {
        return updata_url;
    }

    public void setUpdata_url(String updata_url) {
        this.updata_url = updata_url;
    }

    public String getUpdata_info() {
        return updata_info;
    }

    public void setUpdata_info(String updata_info) {
        this.updata_info = updata_info;
    }

    /**
     * iscancel is declared after its accessors. Its initializer still runs at construction, so the
     * getter never sees the field before it is set.
     */
    public String getIscancel() {
        return iscancel;
    }

    public void setIscancel(String iscancel) {
        this.iscancel = iscancel;
    }

    private String iscancel = "";

    private String questinfoimageurlhost;

    public String getQuestinfoimageurlhost() {
        return questinfoimageurlhost;
    }

    public void setQuestinfoimageurlhost(String questinfoimageurlhost) {
        this.questinfoimageurlhost = questinfoimageurlhost;
    }

    private String enkey = "";

    public String getEnkey() {
        return enkey;
    }

    public void setEnkey(String enkey) {
        this.enkey = enkey;
    }

    /**
     * Every instance compares equal.
     */
    @Override
    public int compareTo(ConfigMode another) {
        return 0;
    }
}
