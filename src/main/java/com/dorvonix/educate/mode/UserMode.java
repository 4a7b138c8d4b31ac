/*
 * Holds one user's account record: id, name, password, phone, user type, avatar URL, score,
 * several timestamps, VIP state, saved book and video strings, two public maps and a bobi balance.
 * Setters store values unchecked. toString builds a text dump of the core account fields split
 * over three lines.
 */
package com.dorvonix.educate.mode;

import java.util.HashMap;
import java.util.Map;

public class UserMode extends BaseMode implements Comparable<UserMode> {
    private static final long serialVersionUID = 1L;

    // 用户id
    private int userid = -1;

    /**
     * userid starts at -1 rather than 0 until setUserid is called.
     */
    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    // 用户名称
    private String username;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    // 用户密码
    private String password;

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    // 用户电话号码
    private String phone = "";

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * Nothing here ties USER_TYPE to isvip or vipend, since they are all set independently.
     */
    public enum USER_TYPE {
        DONTSG,
        // 普通用户
        NOR,
        // VIP
        VIP;
    };

    /**
     * It has no initializer, so getUserType returns null until a type is set.
     */
    private USER_TYPE userType;

    public USER_TYPE getUserType() {
        return userType;
    }

    public void setUserType(USER_TYPE userType) {
        this.userType = userType;
    }

    // 用户头像
    private String headurl = "";

    public String getHeadurl() {
        return headurl;
    }

    public void setHeadurl(String headurl) {
        this.headurl = headurl;
    }

    // 用户积分
    private int score;

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    // 用户登录时间
    private long logintime;

    public long getLogintime() {
        return logintime;
    }

    public void setLogintime(long logintime) {
        this.logintime = logintime;
    }

    // 用户vip到期时间
    private long vipend;

    public long getVipend() {
        return vipend;
    }

    public void setVipend(long vipend) {
        this.vipend = vipend;
    }

    // 当前用户是否是vip
    private int isvip;

    /**
     * isvip is a plain int and is not recomputed from vipend or the current time.
     */
    public int getIsvip() {
        return isvip;
    }

    public void setIsvip(int isvip) {
        this.isvip = isvip;
    }

    // 最后一次登录时间
    private long m_lastlogintime;

    public long getM_lastlogintime() {
        return m_lastlogintime;
    }

    public void setM_lastlogintime(long m_lastlogintime) {
        this.m_lastlogintime = m_lastlogintime;
    }

    // 用户注册时间
    private long registtime;

    public long getRegisttime() {
        return registtime;
    }

    public void setRegisttime(long registtime) {
        this.registtime = registtime;
    }

    // 用户收藏的书

    private String s_bookshelf;

    public String getS_bookshelf() {
        return s_bookshelf;
    }

    public void setS_bookshelf(String s_bookshelf) {
        this.s_bookshelf = s_bookshelf;
    }

    /**
     * Public and starting empty. setS_bookshelf does not fill it, so the string and the map are
     * kept separately.
     */
    public Map<String, Object> bookshelf = new HashMap<String, Object>();

    // 用户收藏的视频

    private String s_vedio;

    public String getS_vedio() {
        return s_vedio;
    }

    public void setS_vedio(String s_vedio) {
        this.s_vedio = s_vedio;
    }

    /**
     * Follows the same pattern as bookshelf: an empty public map independent of s_vedio.
     */
    public Map<String, Object> vedio = new HashMap<String, Object>();

    // 本人所能使用的波币数
    private int bobi;

    public int getBobi() {
        return bobi;
    }

    /**
     * bobi accepts any int, including negatives, and no balance rule is checked here.
     */
    public void setBobi(int bobi) {
        this.bobi = bobi;
    }

    /**
     * Line breaks after phone and after isvip split the text into three groups, and a closing
     * bracket follows registtime. userType, the saved book and video strings, both maps and bobi
     * are left out.
     */
    @Override
    public String toString() {
        // Each part ends with a space so the joined fields stay separated. A null string appears
        // as the text null.
        String s_userid = "userid=" + userid + " ";
        String s_username = "username=" + username + " ";
        String s_password = "password=" + password + " ";
        String s_phone = "phone=" + phone + " \n";
        String s_headurl = "headurl=" + headurl + " ";
        String s_score = "score=" + score + " ";
        String s_logintime = "logintime=" + logintime + " ";
        String s_vipend = "vipend=" + vipend + " ";
        String s_isvip = "isvip=" + isvip + " \n";
        String s_lastlogintime = "m_lastlogintime=" + m_lastlogintime + " ";
        String s_registtime = "registtime=" + registtime + " ]";
        return "[UserMode:" + s_userid + s_username + s_password + s_phone + s_headurl + s_score + s_logintime
                + s_vipend + s_isvip + s_lastlogintime + s_registtime;
    }

    /**
     * Every instance compares equal, so this ordering never separates users.
     */
    @Override
    public int compareTo(UserMode another) {
        return 0;
    }
}
