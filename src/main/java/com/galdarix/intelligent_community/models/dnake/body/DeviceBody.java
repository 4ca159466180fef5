/*
 * Serializable request body holding community code, area, building, unit, user id and uuid
 * strings. The fields are set only by the constructor and have no getters, so they are read
 * through serialization.
 */
package com.galdarix.intelligent_community.models.dnake.body;

import java.io.Serializable;

public class DeviceBody implements Serializable {

    private String communityCode;
    private String area;
    private String building;
    private String unit;
    private String userId;
    private String uuid;

    public DeviceBody(String communityCode, String area, String building, String unit, String userId, String uuid) {
        this.communityCode = communityCode;
        this.area = area;
        this.building = building;
        this.unit = unit;
        this.userId = userId;
        this.uuid = uuid;
    }
}
