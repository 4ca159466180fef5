/*
 * Plain data holder for a location given as country, province, city (code, local name and English
 * name) and district, with public, unchecked fields.
 */
package com.galdarix.uhome.upcloud.api.openapi.bean.origin.deviceinterface;

/**
 * 地址信息
 *
 */
public class Address {
    // 城市编码
    public String cityCode;
    // 城市名称
    public String cityName;
    // 所在区域
    public String districtName;
    // 英文城市名称
    public String cityEName;
    // 所属省份
    public String provinceName;
    // 所属国家
    public String countryName;

    public Address() {
    }

    /**
     * Copies each argument straight into its field in parameter order; null arguments are stored
     * as is.
     */
    public Address(String cityCode, String cityName, String districtName, String cityEName, String provinceName, String countryName) {
        this.cityCode = cityCode;
        this.cityName = cityName;
        this.districtName = districtName;
        this.cityEName = cityEName;
        this.provinceName = provinceName;
        this.countryName = countryName;
    }
}
