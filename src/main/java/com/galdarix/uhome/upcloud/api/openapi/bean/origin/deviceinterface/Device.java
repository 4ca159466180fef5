/*
 * Data holder for one device: its id, type info, brand and model attributes, smart index, online
 * flag, sort position, coordinates, name and list of modules.
 */
package com.galdarix.uhome.upcloud.api.openapi.bean.origin.deviceinterface;

import com.galdarix.uhome.upcloud.protocol.BaseBean;

import java.util.List;

/**
 * 设备信息类class
 * 
 *
 */
public class Device extends BaseBean {
    /**
     * Only the implicit default constructor exists, so callers fill the fields by direct
     * assignment.
     */
    private static final long serialVersionUID = 4872987648760078796L;

    // 设备标识
    public String id;
    // 设别类型
    public DeviceTypeInfo typeInfo;
    // 设别属性（同一种类下可分出多种属性，如品牌等）
    public DeviceAttribute attrs;

    // 智能指数
    public String smartIndex;
    // 设别在线状态
    public boolean status;
    // 设别在列表中的位置（排序）
    public String sort;
    // 设别的地址信息
    public DeviceLocation location;
    // 设别名称
    public String name;
    // 设别所拥有的模组信息集合
    public List<DeviceModules> deviceModules;

}
