/*
 * Gives named static getters and setters for the signed-in user's profile, home location, tokens
 * and a few app flags. Each one reads or writes one fixed key through ShequSPUtil with
 * App.mContext, so App.mContext must be set before any use. Nothing is cached here: every call
 * goes straight to ShequSPUtil. The getter and setter of each pair share one key string, and
 * renaming a key leaves values saved under the old one unreachable through these methods.
 */
package com.galdarix.intelligent_community.utils;

import android.text.TextUtils;

import com.galdarix.intelligent_community.App;

public class UserInfoUtil {
    public static String getMonitor(){
        return ShequSPUtil.getString(App.mContext, "monitor");
    }
    public static void setMonitor(String monitor) {
        ShequSPUtil.setString(App.mContext,"monitor",monitor);
    }

    public static String getStatus(){
        return ShequSPUtil.getString(App.mContext, "status");
    }
    public static void setStatus(String status) {
        ShequSPUtil.setString(App.mContext,"status",status);
    }
    /**
     * room_id and the later room key are separate entries, so setting one leaves the other
     * unchanged.
     */
    public static String getRoom_id(){
        return ShequSPUtil.getString(App.mContext, "room_id");
    }
    public static void setRoom_id(String room_id) {
        ShequSPUtil.setString(App.mContext,"room_id",room_id);
    }
    /**
     * community_id, community_sn and community_name are three independent keys, each written only
     * by its own setter.
     */
    public static String getCommunity_id(){
        return ShequSPUtil.getString(App.mContext, "community_id");
    }
    public static void setCommunity_id(String community_id) {
        ShequSPUtil.setString(App.mContext,"community_id",community_id);
    }
    public static String getCurrentHouseLogo(){
        return ShequSPUtil.getString(App.mContext, "currenthouselogo");
    }

    public static void setCurrentHouseLogo(String logo) {
        ShequSPUtil.setString(App.mContext,"currenthouselogo",logo);
    }
    public static String getHabit(){
        return ShequSPUtil.getString(App.mContext, "habit");
    }
    public static void setHabit(String habit) {
        ShequSPUtil.setString(App.mContext,"habit",habit);
    }
    public static String getWork(){
        return ShequSPUtil.getString(App.mContext, "work");
    }
    public static void setWork(String work) {
        ShequSPUtil.setString(App.mContext,"work",work);
    }
    public static String getArea_id(){
        return ShequSPUtil.getString(App.mContext, "area_id");
    }
    public static void setArea_id(String area_id) {
        ShequSPUtil.setString(App.mContext,"area_id",area_id);
    }
    public static String getPhoto() {
        return ShequSPUtil.getString(App.mContext, "photo");
    }
    public static void setPhoto(String photo) {
        ShequSPUtil.setString(App.mContext,"photo",photo);
    }
    public static String getNick_name() {
        return ShequSPUtil.getString(App.mContext,"nick_name");
    }
    public static void setNick_name(String nick_name) {
        ShequSPUtil.setString(App.mContext,"nick_name",nick_name);
    }
    public static String getTrue_name() {
        return ShequSPUtil.getString(App.mContext,"true_name");
    }
    public static void setTrue_name(String true_name) {
        ShequSPUtil.setString(App.mContext,"true_name",true_name);
    }
    public static String getAddress() {
        return ShequSPUtil.getString(App.mContext,"address");
    }
    public static void setAddress(String address) {
        ShequSPUtil.setString(App.mContext,"address",address);
    }
    /**
     * Stored as text; WxOpenDoor parses it with Long.valueOf, so it must hold a decimal integer
     * for that caller.
     */
    public static String getUser_id() {
        return ShequSPUtil.getString(App.mContext,"user_id");
    }
    public static void setUser_id(String user_id) {
        ShequSPUtil.setString(App.mContext,"user_id",user_id);
    }
    public static String getMobile() {
        return ShequSPUtil.getString(App.mContext,"mobile");
    }
    public static void setMobile(String mobile) {
        ShequSPUtil.setString(App.mContext,"mobile",mobile);
    }
    public static String getSex() {
        return ShequSPUtil.getString(App.mContext,"sex");
    }
    public static void setSex(String sex) {
        ShequSPUtil.setString(App.mContext,"sex",sex);
    }
    public static String getHost_name() {
        return ShequSPUtil.getString(App.mContext,"host_name");
    }
    public static void setHost_name(String host_name) {
        ShequSPUtil.setString(App.mContext,"host_name",host_name);
    }
    /**
     * The key is spelled rember_name; the getter below uses the same spelling, and the two must
     * stay matched.
     */
    public static void setUserRemberName(String remberName) {
        ShequSPUtil.setString(App.mContext,"rember_name",remberName);
    }
    public static String getUserRemberName(){
        return ShequSPUtil.getString(App.mContext,"rember_name");
    }
    public static void setToken(String token) {
        ShequSPUtil.setString(App.mContext,"token",token);
    }
    /**
     * isLogin reads this same key, so emptying the token changes the login state it reports.
     */
    public static String getToken(){
        return ShequSPUtil.getString(App.mContext,"token");
    }
    /**
     * uhome_token is separate from token and rong_token; isLogin looks only at token.
     */
    public static void setUHomeToken(String uhome_token) {
        ShequSPUtil.setString(App.mContext,"uhome_token",uhome_token);
    }
    public static String getUHomeToken(){
        return ShequSPUtil.getString(App.mContext,"uhome_token");
    }
    public static void setUHomeId(String uhome_id) {
        ShequSPUtil.setString(App.mContext,"uhome_id",uhome_id);
    }
    public static String getUHomeId(){
        return ShequSPUtil.getString(App.mContext,"uhome_id");
    }
    /**
     * user_pass and password are two distinct keys with separate accessors; writing one does not
     * update the other.
     */
    public static void setUserPass(String userPass) {
        ShequSPUtil.setString(App.mContext,"user_pass",userPass);
    }
    public static String getUserPass(){
        return ShequSPUtil.getString(App.mContext,"user_pass");
    }
    public static String getCommunityName(){
        return ShequSPUtil.getString(App.mContext,"community_name");
    }
    public static void setCommunityName(String community_name) {
        ShequSPUtil.setString(App.mContext,"community_name",community_name);
    }
    /**
     * The first-run flag is kept as a String under key frist and returned as a String, not a
     * boolean.
     */
    public static String getIsFrist(){
        return ShequSPUtil.getString(App.mContext,"frist");
    }
    public static void setIsFrist(String frist) {
        ShequSPUtil.setString(App.mContext,"frist",frist);
    }
    public static void setRongToken(String token) {
        ShequSPUtil.setString(App.mContext,"rong_token",token);
    }
    public static String getRongToken(){
        return ShequSPUtil.getString(App.mContext,"rong_token");
    }
    public static void setPassWord(String password) {
        ShequSPUtil.setString(App.mContext,"password",password);
    }
    public static String getPassWord(){
        return ShequSPUtil.getString(App.mContext,"password");
    }
    /**
     * The only int-valued entry; it goes through setInt rather than setString.
     */
    public static void setUnReadMsg(int msg) {
        ShequSPUtil.setInt(App.mContext,"unread_msg",msg);
    }
    public static int getUnReadMsg(){
        // Returns 0 when no count has been saved, through the default passed to getInt.
        return ShequSPUtil.getInt(App.mContext,"unread_msg",0);
    }
    public static void clear(){
        // Delegates to ShequSPUtil.clearAll with the same context every key here uses, instead of
        // removing keys one by one.
        ShequSPUtil.clearAll(App.mContext);
    }
    public static boolean isLogin(){
        // Login state is derived, not stored: a null or empty token makes this false, whether the
        // token was never set, cleared, or set to an empty string.
        return !TextUtils.isEmpty(getToken());
    }

    /**
     * The parameter is named token but is stored as the area value under key area; the same holds
     * for building, unit and floor below.
     */
    public static void setArea(String token) {
        ShequSPUtil.setString(App.mContext,"area",token);
    }
    public static String getArea(){
        return ShequSPUtil.getString(App.mContext,"area");
    }
    public static void setBuilding(String token) {
        ShequSPUtil.setString(App.mContext,"building",token);
    }
    /**
     * Reads key building, the same key setBuilding writes, despite the getter's spelling.
     */
    public static String getBuliding(){
        return ShequSPUtil.getString(App.mContext,"building");
    }
    public static void setUnit(String token) {
        ShequSPUtil.setString(App.mContext,"unit",token);
    }
    public static String getUnit(){
        return ShequSPUtil.getString(App.mContext,"unit");
    }
    public static void setFloor(String token) {
        ShequSPUtil.setString(App.mContext,"floor",token);
    }
    public static String getFloor(){
        return ShequSPUtil.getString(App.mContext,"floor");
    }
    public static void setCommunity_sn(String community_sn) {
        ShequSPUtil.setString(App.mContext,"community_sn",community_sn);
    }
    public static String getCommunity_sn(){
        return ShequSPUtil.getString(App.mContext,"community_sn");
    }
    /**
     * room is stored separately from room_id.
     */
    public static void setRoom(String room) {
        ShequSPUtil.setString(App.mContext,"room",room);
    }
    public static String getRoom(){
        return ShequSPUtil.getString(App.mContext,"room");
    }
}
