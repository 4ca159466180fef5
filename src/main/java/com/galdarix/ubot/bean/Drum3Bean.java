/*
 * Plain holder of String values for laundry-machine commands and settings, one field per command
 * or setting. Every field is public and also has a getter and setter, so direct field access and
 * accessor calls read and write the same value. All fields start as null, and nothing here
 * validates, converts or links them.
 */
package com.galdarix.ubot.bean;

public class Drum3Bean {

    public String wash;//洗衣
    public String appointmentTime;//预约时间
    public String dry;//烘干
    public String smartWash;//智能洗
    /**
     * Options with separate Open and Close fields keep one string per direction instead of a
     * single flag; nothing here keeps both from being set at once.
     */
    public String quwuOpen;//去污开
    public String quwuClose;//去污关
    public String xiaoduOpen;//消毒开
    public String xiaoduClose;//消毒关
    public String softenerAutoOpen;//软化剂自动开
    public String softenerAutoClose;//软化剂自动关
    public String detergentAutoOpen;//洗涤剂自动开
    public String detergentAutoClose;//洗涤剂自动关
    /**
     * lock and unlock follow the same paired pattern, each with its own string.
     */
    public String lock;//儿童锁
    public String unlock;//解锁
    /**
     * Numeric settings such as temperature, times and speed are kept as text and are not parsed or
     * range-checked here.
     */
    public String tem;//洗衣温度
    public String mainTime;//洗衣主时间

    /**
     * This field and those after it through yiwuZhongliang use the same String pattern, whether or
     * not they carry a label.
     */
    public String wanjufulizi;
    public String wazifulizi;
    public String yiwufulizi;
    public String yundongxiefulizi;
    public String tezizhonglei; //特渍种类
    public String fangzhoujinpao; // 防皱浸泡
    public String yejianxi;
    public String jipaoxi;
    public String jiasuxi;
    public String jienengxi;
    public String chaoxijing;
    public String mianyutang;
    public String gaoshuiwei; // 高水位
    public String tuoshuiTime; //脱水时间
    public String zangwudu; //脏污度
    public String piaoxicishu; //漂洗次数
    public String speed; //转速
    public String jingshuixiOpen;//净水洗开
    public String jingshuixiClose;//净水洗关
    public String appointment;//预约
    public String yiwuZhongliang;

    public String getWash() {
        return wash;
    }

    /**
     * Setters store whatever they are given, null included, with no checks.
     */
    public void setWash(String wash) {
        this.wash = wash;
    }

    public String getAppointmentTime() {
        return appointmentTime;
    }

    public void setAppointmentTime(String appointmentTime) {
        this.appointmentTime = appointmentTime;
    }

    public String getDry() {
        return dry;
    }

    public void setDry(String dry) {
        this.dry = dry;
    }

    public String getSmartWash() {
        return smartWash;
    }

    public void setSmartWash(String smartWash) {
        this.smartWash = smartWash;
    }

    public String getQuwuOpen() {
        return quwuOpen;
    }

    public void setQuwuOpen(String quwuOpen) {
        this.quwuOpen = quwuOpen;
    }

    public String getQuwuClose() {
        return quwuClose;
    }

    public void setQuwuClose(String quwuClose) {
        this.quwuClose = quwuClose;
    }

    public String getXiaoduOpen() {
        return xiaoduOpen;
    }

    public void setXiaoduOpen(String xiaoduOpen) {
        this.xiaoduOpen = xiaoduOpen;
    }

    public String getXiaoduClose() {
        return xiaoduClose;
    }

    public void setXiaoduClose(String xiaoduClose) {
        this.xiaoduClose = xiaoduClose;
    }

    public String getSoftenerAutoOpen() {
        return softenerAutoOpen;
    }

    public void setSoftenerAutoOpen(String softenerAutoOpen) {
        this.softenerAutoOpen = softenerAutoOpen;
    }

    public String getSoftenerAutoClose() {
        return softenerAutoClose;
    }

    public void setSoftenerAutoClose(String softenerAutoClose) {
        this.softenerAutoClose = softenerAutoClose;
    }

    public String getDetergentAutoOpen() {
        return detergentAutoOpen;
    }

    public void setDetergentAutoOpen(String detergentAutoOpen) {
        this.detergentAutoOpen = detergentAutoOpen;
    }

    public String getDetergentAutoClose() {
        return detergentAutoClose;
    }

    public void setDetergentAutoClose(String detergentAutoClose) {
        this.detergentAutoClose = detergentAutoClose;
    }

    public String getJingshuixiOpen() {
        return jingshuixiOpen;
    }

    public void setJingshuixiOpen(String jingshuixiOpen) {
        this.jingshuixiOpen = jingshuixiOpen;
    }

    public String getJingshuixiClose() {
        return jingshuixiClose;
    }

    public void setJingshuixiClose(String jingshuixiClose) {
        this.jingshuixiClose = jingshuixiClose;
    }

    public String getAppointment() {
        return appointment;
    }

    public void setAppointment(String appointment) {
        this.appointment = appointment;
    }

    public String getLock() {
        return lock;
    }
    /**
     * A null from any getter means the value was never set or was set to null.
     */
    public void setLock(String lock) {
        this.lock = lock;
    }
    public String getUnlock() {
        return unlock;
    }
    public void setUnlock(String unlock) {
        this.unlock = unlock;
    }
    public String getYiwuZhongliang() {
        return yiwuZhongliang;
    }

    public void setYiwuZhongliang(String yiwuZhongliang) {
        this.yiwuZhongliang = yiwuZhongliang;
    }

    public String getTem() {
        return tem;
    }

    public void setTem(String tem) {
        this.tem = tem;
    }

    public String getMainTime() {
        return mainTime;
    }

    public void setMainTime(String mainTime) {
        this.mainTime = mainTime;
    }



    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public String getPiaoxicishu() {
        return piaoxicishu;
    }

    public void setPiaoxicishu(String piaoxicishu) {
        this.piaoxicishu = piaoxicishu;
    }

    public String getTuoshuiTime() {
        return tuoshuiTime;
    }

    public void setTuoshuiTime(String tuoshuiTime) {
        this.tuoshuiTime = tuoshuiTime;
    }

    public String getZangwudu() {
        return zangwudu;
    }

    public void setZangwudu(String zangwudu) {
        this.zangwudu = zangwudu;
    }

    public String getGaoshuiwei() {
        return gaoshuiwei;
    }

    public void setGaoshuiwei(String gaoshuiwei) {
        this.gaoshuiwei = gaoshuiwei;
    }

    public String getMianyutang() {
        return mianyutang;
    }

    public void setMianyutang(String mianyutang) {
        this.mianyutang = mianyutang;
    }

    public String getChaoxijing() {
        return chaoxijing;
    }

    public void setChaoxijing(String chaoxijing) {
        this.chaoxijing = chaoxijing;
    }

    public String getJienengxi() {
        return jienengxi;
    }

    public void setJienengxi(String jienengxi) {
        this.jienengxi = jienengxi;
    }

    public String getJiasuxi() {
        return jiasuxi;
    }

    public void setJiasuxi(String jiasuxi) {
        this.jiasuxi = jiasuxi;
    }

    public String getJipaoxi() {
        return jipaoxi;
    }

    public void setJipaoxi(String jipaoxi) {
        this.jipaoxi = jipaoxi;
    }

    public String getYejianxi() {
        return yejianxi;
    }

    public void setYejianxi(String yejianxi) {
        this.yejianxi = yejianxi;
    }

    public String getFangzhoujinpao() {
        return fangzhoujinpao;
    }

    public void setFangzhoujinpao(String fangzhoujinpao) {
        this.fangzhoujinpao = fangzhoujinpao;
    }

    public String getTezizhonglei() {
        return tezizhonglei;
    }

    public void setTezizhonglei(String tezizhonglei) {
        this.tezizhonglei = tezizhonglei;
    }

    public String getYundongxiefulizi() {
        return yundongxiefulizi;
    }

    public void setYundongxiefulizi(String yundongxiefulizi) {
        this.yundongxiefulizi = yundongxiefulizi;
    }

    public String getYiwufulizi() {
        return yiwufulizi;
    }

    public void setYiwufulizi(String yiwufulizi) {
        this.yiwufulizi = yiwufulizi;
    }

    public String getWazifulizi() {
        return wazifulizi;
    }

    public void setWazifulizi(String wazifulizi) {
        this.wazifulizi = wazifulizi;
    }

    public String getWanjufulizi() {
        return wanjufulizi;
    }

    public void setWanjufulizi(String wanjufulizi) {
        this.wanjufulizi = wanjufulizi;
    }
}
