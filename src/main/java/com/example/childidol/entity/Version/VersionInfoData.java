/*
 * Plain data holder with one string per named channel, each read and written through a matching
 * getter and setter pair, with no validation, defaults or derived values.
 */
package com.example.childidol.entity.Version;

public class VersionInfoData {
    /**
     * Fields have package access, so classes in this package can read or change them directly
     * without going through the accessors.
     */
    String huawei;
    String xiaomi;
    String oppo;
    String vivo;
    String meizu;
    String xianxia;

    /**
     * Each value is wrapped in single quotes, and an unset field appears as 'null'.
     */
    @Override
    public String toString() {
        return "VersionInfoData{" +
                "huawei='" + huawei + '\'' +
                ", xiaomi='" + xiaomi + '\'' +
                ", oppo='" + oppo + '\'' +
                ", vivo='" + vivo + '\'' +
                ", meizu='" + meizu + '\'' +
                ", xianxia='" + xianxia + '\'' +
                '}';
    }

    public String getHuawei() {
        return huawei;
    }

    public void setHuawei(String huawei) {
        this.huawei = huawei;
    }

    public String getXiaomi() {
        return xiaomi;
    }

    public void setXiaomi(String xiaomi) {
        this.xiaomi = xiaomi;
    }

    public String getOppo() {
        return oppo;
    }

    public void setOppo(String oppo) {
        this.oppo = oppo;
    }

    public String getVivo() {
        return vivo;
    }

    public void setVivo(String vivo) {
        this.vivo = vivo;
    }

    public String getMeizu() {
        return meizu;
    }

    public void setMeizu(String meizu) {
        this.meizu = meizu;
    }

    public String getXianxia() {
        return xianxia;
    }

    public void setXianxia(String xianxia) {
        this.xianxia = xianxia;
    }
}
