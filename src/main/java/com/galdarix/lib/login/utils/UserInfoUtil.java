/*
 * Stores the signed-in user's profile, community, room and session values as static accessors over
 * PreferencesUtils, each under its own fixed string key and each using the Context from
 * BaseManager's singleton. Nothing is cached in memory: every getter reads storage and every
 * setter writes it on each call. LoginModuleServiceImpl.setUserInfo fills most keys in one pass
 * after a profile arrives. isLogin derives the session state from the token key, and clear hands
 * the same Context to PreferencesUtils.clearAll.
 */
package com.galdarix.lib.login.utils;

import android.text.TextUtils;

import community.haier.com.base.BaseManager;
import community.haier.com.base.utils.PreferencesUtils;

/**
 * Has no instance state; BaseManager.getInstance().getContext() must already return a usable
 * Context before any method here runs.
 */
public class UserInfoUtil {

    /**
     * Monitor, status and the entries below are plain strings stored as given, with no parsing or
     * validation here.
     */
    public static String getMonitor() {
        return PreferencesUtils.getString(BaseManager.getInstance().getContext(),"monitor");
    }

    public static void setMonitor( String monitor) {
        PreferencesUtils.putString(BaseManager.getInstance().getContext(),"monitor",monitor);
    }

    public static String getStatus() {
        return PreferencesUtils.getString(BaseManager.getInstance().getContext(),"status");
    }

    public static void setStatus(String status) {
        PreferencesUtils.putString(BaseManager.getInstance().getContext(),"status",status);
    }

    /**
     * room_id is a separate key from room, which setRoom writes; setUserInfo fills the two from
     * different profile fields.
     */
    public static String getRoom_id() {
        return PreferencesUtils.getString(BaseManager.getInstance().getContext(),"room_id");
    }

    public static void setRoom_id(String room_id) {
        PreferencesUtils.putString(BaseManager.getInstance().getContext(),"room_id",room_id);
    }

    /**
     * Nothing here guards this key; only setUserInfo skips writing it when the incoming id is
     * empty.
     */
    public static String getCommunity_id() {
        return PreferencesUtils.getString(BaseManager.getInstance().getContext(),"community_id");
    }

    public static void setCommunity_id(String community_id) {
        PreferencesUtils.putString(BaseManager.getInstance().getContext(),"community_id",community_id);
    }

    /**
     * currenthouselogo is not among the keys setUserInfo fills, so it holds only what other
     * callers set.
     */
    public static String getCurrentHouseLogo() {
        return PreferencesUtils.getString(BaseManager.getInstance().getContext(),"currenthouselogo");
    }

    public static void setCurrentHouseLogo(String currentHouseLogo) {
        PreferencesUtils.putString(BaseManager.getInstance().getContext(),"currenthouselogo",currentHouseLogo);
    }

    public static String getHabit() {
        return PreferencesUtils.getString(BaseManager.getInstance().getContext(),"habit");
    }

    public static void setHabit(String habit) {
        PreferencesUtils.putString(BaseManager.getInstance().getContext(),"habit",habit);
    }

    public static String getWork() {
        return PreferencesUtils.getString(BaseManager.getInstance().getContext(),"work");
    }

    public static void setWork(String work) {
        PreferencesUtils.putString(BaseManager.getInstance().getContext(),"work",work);
    }

    /**
     * area_id is kept apart from the area key further down, and setUserInfo writes each from its
     * own profile field.
     */
    public static String getArea_id() {
        return PreferencesUtils.getString(BaseManager.getInstance().getContext(),"area_id");
    }

    public static void setArea_id(String area_id) {
        PreferencesUtils.putString(BaseManager.getInstance().getContext(),"area_id",area_id);
    }

    public static String getPhoto() {
        return PreferencesUtils.getString(BaseManager.getInstance().getContext(),"photo");
    }

    public static void setPhoto(String photo) {
        PreferencesUtils.putString(BaseManager.getInstance().getContext(),"photo",photo);
    }

    public static String getNick_name() {
        return PreferencesUtils.getString(BaseManager.getInstance().getContext(),"nick_name");
    }

    public static void setNick_name(String nick_name) {
        PreferencesUtils.putString(BaseManager.getInstance().getContext(),"nick_name",nick_name);
    }

    public static String getTrue_name() {
        return PreferencesUtils.getString(BaseManager.getInstance().getContext(),"true_name");
    }

    public static void setTrue_name(String true_name) {
        PreferencesUtils.putString(BaseManager.getInstance().getContext(),"true_name",true_name);
    }

    public static String getAddress() {
        return PreferencesUtils.getString(BaseManager.getInstance().getContext(),"address");
    }

    public static void setAddress(String address) {
        PreferencesUtils.putString(BaseManager.getInstance().getContext(),"address",address);
    }

    /**
     * user_id is the first field setUserInfo copies; it is overwritten on every profile save.
     */
    public static String getUser_id() {
        return PreferencesUtils.getString(BaseManager.getInstance().getContext(),"user_id");
    }

    public static void setUser_id(String user_id) {
        PreferencesUtils.putString(BaseManager.getInstance().getContext(),"user_id",user_id);
    }

    public static String getMobile() {
        return PreferencesUtils.getString(BaseManager.getInstance().getContext(),"mobile");
    }

    public static void setMobile(String mobile) {
        PreferencesUtils.putString(BaseManager.getInstance().getContext(),"mobile",mobile);
    }

    public static String getSex() {
        return PreferencesUtils.getString(BaseManager.getInstance().getContext(),"sex");
    }

    public static void setSex(String sex) {
        PreferencesUtils.putString(BaseManager.getInstance().getContext(),"sex",sex);
    }

    public static String getHost_name() {
        return PreferencesUtils.getString(BaseManager.getInstance().getContext(),"host_name");
    }

    public static void setHost_name(String host_name) {
        PreferencesUtils.putString(BaseManager.getInstance().getContext(),"host_name",host_name);
    }

    /**
     * rember_name sits outside setUserInfo's set, so a profile save leaves it unchanged.
     */
    public static void setUserRemberName(String name)
    {
        PreferencesUtils.putString(BaseManager.getInstance().getContext(),"rember_name",name);
    }
    public static  String getUserRemberName()
    {
        return PreferencesUtils.getString(BaseManager.getInstance().getContext(),"rember_name");
    }

    /**
     * This is the key isLogin checks; setUserInfo fills it from uhome_token, the same value it
     * also writes through setUHomeToken.
     */
    public static void setToken(String token)
    {
        PreferencesUtils.putString(BaseManager.getInstance().getContext(),"token",token);
    }
    public static String getToken()
    {
        return PreferencesUtils.getString(BaseManager.getInstance().getContext(),"token");
    }

    /**
     * 设置U家token
     * @param homeToken
     */
    public static void setUHomeToken(String homeToken){
        // Keyed uhome_token, distinct from token, although setUserInfo writes both from one field,
        // so the two normally hold equal values after a profile save.
        PreferencesUtils.putString(BaseManager.getInstance().getContext(),"uhome_token",homeToken);
    }

    /**
     * 获取U家token
     * @return
     */
    public static String getUHomeToken(){
        return PreferencesUtils.getString(BaseManager.getInstance().getContext(),"uhome_token");
    }
    /**
     * 设置U家ID
     * @param phoneNum
     */
    public static void setUHomeId(String phoneNum){
        // Stores its argument under uhome_id; setUserInfo passes the profile's uhome_id here.
        PreferencesUtils.putString(BaseManager.getInstance().getContext(),"uhome_id",phoneNum);
    }

    /**
     * 获取U家ID
     * @return
     */
    public static String getUHomeId(){
       return PreferencesUtils.getString(BaseManager.getInstance().getContext(),"uhome_id");
    }
    /**
     * 设置用户密码
     * @param password
     */
    public static void setUserPass(String password){
        // user_pass and the password key used by setPassWord are separate entries; setUserInfo
        // resets only user_pass.
        PreferencesUtils.putString(BaseManager.getInstance().getContext(),"user_pass",password);
    }

    public static String getUserPass(){
        return PreferencesUtils.getString(BaseManager.getInstance().getContext(),"user_pass");
    }

    public static String getCommunityName() {
        return PreferencesUtils.getString(BaseManager.getInstance().getContext(),"community_name");
    }

    public static void setCommunityName(String communityName) {
        PreferencesUtils.putString(BaseManager.getInstance().getContext(),"community_name",communityName);
    }

    /**
     * Holds a string under frist; nothing here turns it into a boolean, so callers compare its
     * text themselves.
     */
    public static String getIsFrist() {
        return PreferencesUtils.getString(BaseManager.getInstance().getContext(),"frist");
    }

    public static void setIsFrist(String communityName) {
        PreferencesUtils.putString(BaseManager.getInstance().getContext(),"frist",communityName);
    }

    /**
     * rong_token is written only by callers outside setUserInfo, so a profile save does not touch
     * it.
     */
    public static void setRongToken(String token)
    {
        PreferencesUtils.putString(BaseManager.getInstance().getContext(),"rong_token",token);
    }
    public static String getRongToken()
    {
        return PreferencesUtils.getString(BaseManager.getInstance().getContext(),"rong_token");
    }
    public static void setPassWord(String pass)
    {
        PreferencesUtils.putString(BaseManager.getInstance().getContext(),"password",pass);
    }
    public static String getPassWord()
    {
        return PreferencesUtils.getString(BaseManager.getInstance().getContext(),"password");
    }

    public static void setUnReadMsg(int size)
    {
        // Stored with putInt, so this key must be read with getInt as getUnReadMsg does.
        PreferencesUtils.putInt(BaseManager.getInstance().getContext(),"unread_msg",size);
    }

    public static int getUnReadMsg()
    {
        // Falls back to 0 when no count has been stored.
        return PreferencesUtils.getInt(BaseManager.getInstance().getContext(),"unread_msg",0);
    }

    public static void clear() {
        // Uses the same BaseManager context as every accessor here; afterwards isLogin reads the
        // token again rather than any cached state.
        PreferencesUtils.clearAll(BaseManager.getInstance().getContext());
    }

    public static boolean isLogin()
    {
       // TextUtils.isEmpty is true for null or zero length, so a token never written, or written
       // empty, counts as logged out, while a stored token "abc" makes this true.
       return !TextUtils.isEmpty(getToken()) ;
    }
    /*--------------------------------登陆后的参数---------------------------------------*/
    public static void setArea(String token)
    {
        // setUserInfo writes this key and each setter below after login: area, building, unit,
        // floor, community_sn, room, userType and allRoomStatus.
        PreferencesUtils.putString(BaseManager.getInstance().getContext(),"area",token);
    }
    public static String getArea()
    {
        return PreferencesUtils.getString(BaseManager.getInstance().getContext(),"area");
    }
    public static void setBuilding(String token)
    {
        PreferencesUtils.putString(BaseManager.getInstance().getContext(),"building",token);
    }
    /**
     * Reads the building key that setBuilding writes, so the two stay paired despite the differing
     * spelling.
     */
    public static String getBuliding()
    {
        return PreferencesUtils.getString(BaseManager.getInstance().getContext(),"building");
    }
    public static void setUnit(String token)
    {
        PreferencesUtils.putString(BaseManager.getInstance().getContext(),"unit",token);
    }
    public static String getUnit()
    {
        return PreferencesUtils.getString(BaseManager.getInstance().getContext(),"unit");
    }

    public static void setFloor(String token)
    {
        PreferencesUtils.putString(BaseManager.getInstance().getContext(),"floor",token);
    }
    public static String getFloor()
    {
        return PreferencesUtils.getString(BaseManager.getInstance().getContext(),"floor");
    }

    public static void setCommunity_sn(String token)
    {
        PreferencesUtils.putString(BaseManager.getInstance().getContext(),"community_sn",token);
    }
    public static String getCommunity_sn()
    {
        return PreferencesUtils.getString(BaseManager.getInstance().getContext(),"community_sn");
    }
    public static void setRoom(String token)
    {
        PreferencesUtils.putString(BaseManager.getInstance().getContext(),"room",token);
    }
    public static String getRoom()
    {
        return PreferencesUtils.getString(BaseManager.getInstance().getContext(),"room");
    }
    public static void setUserType(int mUserType)
    {
        // Stored as an int under userType, unlike the string entries around it.
        PreferencesUtils.putInt(BaseManager.getInstance().getContext(),"userType",mUserType);
    }
    public static int getUserType()
    {
        // Returns 1 when no userType has been stored yet, for example before the first setUserInfo
        // call.
        return PreferencesUtils.getInt(BaseManager.getInstance().getContext(),"userType",1);
    }
    public static void setAllRoomStatus(String token)
    {
        PreferencesUtils.putString(BaseManager.getInstance().getContext(),"allRoomStatus",token);
    }
    public static String getAllRoomStatus()
    {
        // Returns the allRoomStatus string exactly as setUserInfo stored it; any decoding is up to
        // the caller.
        return PreferencesUtils.getString(BaseManager.getInstance().getContext(),"allRoomStatus");
    }
}
