/*
 * Stores ad identifiers for one slot. These are a shared app id and key, then for the splash,
 * banner and interstitial placements a generic id, four channel-specific ids with the suffixes
 * _gdt, _ks, _bd and _tt, and a rotation count. Per-channel app ids and one app name follow. Every
 * value is stored and returned unchanged, and no field is checked or derived from another.
 */
package com.dalvafen.http.pojo.user;

import java.io.Serializable;

public class DetailParameter implements Serializable {
    /**
     * Strings stay null when absent, so a missing channel id reads as null rather than as an empty
     * string.
     */
    private String appid; // 应用Id   choice
    private String appkey; // 应用Key  choice
    //开屏
    private String spid;//开屏广告位Id  choice
    private String spid_gdt;//开屏广告位 广点通优量汇渠道分配的 spid
    private String spid_ks;//开屏广告位 快手磁力引擎渠道分配的 spid
    private String spid_bd;//开屏广告位 百度智能小程序联盟渠道分配的 spid
    private String spid_tt;//开屏广告位 pangle渠道分配的 spid
    /**
     * Starts at -1, so an unset count differs from an explicit 0. getSptimes returns -1 until
     * setSptimes is called.
     */
    private int sptimes = -1;//开屏轮询次数默认-1
    //banner
    private String nbid;//Banner广告位Id choice
    private String nbid_gdt;//Banner广告位 广点通优量汇渠道分配的 bid
    private String nbid_ks;//Banner广告位 快手磁力引擎渠道分配的 bid
    private String nbid_bd;//Banner广告位 百度智能小程序联盟渠道分配的 bid
    private String nbid_tt;//Banner广告位 pangle渠道分配的 bid
    /**
     * Has the same -1 default as sptimes and is read back through getNbtimes.
     */
    private int nbtimes = -1;//Banner轮询次数默认-1
    //插屏
    private String inid;//插屏广告位Id choice
    private String inid_gdt;//插屏广告位 广点通优量汇渠道分配的 interId
    private String inid_ks;//插屏广告位 快手磁力引擎渠道分配的 interId
    private String inid_bd;//插屏广告位 百度智能小程序联盟渠道分配的 interId
    private String inid_tt;//插屏广告位 pangle渠道分配的 interId
    /**
     * Has the same -1 default and is read back through getIntimes.
     */
    private int intimes = -1;//插屏轮询次数默认-1
    /**
     * These four app ids and appname_tt are plain strings, each with its own getter and setter and
     * no link in code to the placement ids above.
     */
    private String appid_gdt;//开屏应用Id 广点通优量汇渠道分配的 appId
    private String appid_ks;//开屏应用Id 快手磁力引擎渠道分配的 appId
    private String appid_bd;//开屏应用Id 百度智能小程序联盟渠道分配的 appId
    private String appid_tt;//开屏应用Id pangle渠道分配的 appId
    private String appname_tt;//开屏应用名 pangle渠道分配的 appName

    /**
     * The accessors below follow the field names and keep the underscores, so appid_gdt maps to
     * getAppid_gdt and setAppid_gdt.
     */
    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getAppkey() {
        return appkey;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public String getSpid() {
        return spid;
    }

    public void setSpid(String spid) {
        this.spid = spid;
    }

    public String getNbid() {
        return nbid;
    }

    public void setNbid(String nbid) {
        this.nbid = nbid;
    }

    public String getAppid_gdt() {
        return appid_gdt;
    }

    public void setAppid_gdt(String appid_gdt) {
        this.appid_gdt = appid_gdt;
    }

    public String getAppid_ks() {
        return appid_ks;
    }

    public void setAppid_ks(String appid_ks) {
        this.appid_ks = appid_ks;
    }

    public String getAppid_bd() {
        return appid_bd;
    }

    public void setAppid_bd(String appid_bd) {
        this.appid_bd = appid_bd;
    }

    public String getAppid_tt() {
        return appid_tt;
    }

    public void setAppid_tt(String appid_tt) {
        this.appid_tt = appid_tt;
    }

    public String getAppname_tt() {
        return appname_tt;
    }

    public void setAppname_tt(String appname_tt) {
        this.appname_tt = appname_tt;
    }

    public String getSpid_gdt() {
        return spid_gdt;
    }

    public void setSpid_gdt(String spid_gdt) {
        this.spid_gdt = spid_gdt;
    }

    public String getSpid_ks() {
        return spid_ks;
    }

    public void setSpid_ks(String spid_ks) {
        this.spid_ks = spid_ks;
    }

    public String getSpid_bd() {
        return spid_bd;
    }

    public void setSpid_bd(String spid_bd) {
        this.spid_bd = spid_bd;
    }

    public String getSpid_tt() {
        return spid_tt;
    }

    public void setSpid_tt(String spid_tt) {
        this.spid_tt = spid_tt;
    }

    public String getNbid_gdt() {
        return nbid_gdt;
    }

    public void setNbid_gdt(String nbid_gdt) {
        this.nbid_gdt = nbid_gdt;
    }

    public String getNbid_ks() {
        return nbid_ks;
    }

    public void setNbid_ks(String nbid_ks) {
        this.nbid_ks = nbid_ks;
    }

    public String getNbid_bd() {
        return nbid_bd;
    }

    public void setNbid_bd(String nbid_bd) {
        this.nbid_bd = nbid_bd;
    }

    public String getNbid_tt() {
        return nbid_tt;
    }

    public void setNbid_tt(String nbid_tt) {
        this.nbid_tt = nbid_tt;
    }

    public String getInid() {
        return inid;
    }

    public void setInid(String inid) {
        this.inid = inid;
    }

    public String getInid_gdt() {
        return inid_gdt;
    }

    public void setInid_gdt(String inid_gdt) {
        this.inid_gdt = inid_gdt;
    }

    public String getInid_ks() {
        return inid_ks;
    }

    public void setInid_ks(String inid_ks) {
        this.inid_ks = inid_ks;
    }

    public String getInid_bd() {
        return inid_bd;
    }

    public void setInid_bd(String inid_bd) {
        this.inid_bd = inid_bd;
    }

    public String getInid_tt() {
        return inid_tt;
    }

    public void setInid_tt(String inid_tt) {
        this.inid_tt = inid_tt;
    }

    /**
     * Returns -1 when no count was set.
     */
    public int getSptimes() {
        return sptimes;
    }

    public void setSptimes(int sptimes) {
        this.sptimes = sptimes;
    }

    public int getNbtimes() {
        return nbtimes;
    }

    public void setNbtimes(int nbtimes) {
        this.nbtimes = nbtimes;
    }

    public int getIntimes() {
        return intimes;
    }

    public void setIntimes(int intimes) {
        this.intimes = intimes;
    }
}
