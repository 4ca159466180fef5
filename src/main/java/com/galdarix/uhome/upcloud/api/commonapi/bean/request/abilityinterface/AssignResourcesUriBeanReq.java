/*
 * Request for an upload link for one file, described by user id, type, extension, name and
 * description. All five fields are plain public strings with no validation.
 */
package com.galdarix.uhome.upcloud.api.commonapi.bean.request.abilityinterface;

import com.galdarix.uhome.upcloud.protocol.BaseRequest;

/**
 * 上传资源链接分配
 *
 */
public class AssignResourcesUriBeanReq extends BaseRequest {

    private static final long serialVersionUID = 2570944451109651210L;

    /**
     * 用户id
     */
    public String userId;

    /**
     * 文件类型
     */
    public String type;

    /**
     * 文件扩展名
     */
    public String ext;

    /**
     * 文件名字
     */
    public String name;

    /**
     * 文件描述
     */
    public String description;

    public AssignResourcesUriBeanReq() {
        super();
    }

    /**
     * All five parameters are Strings, so a mixed-up order compiles silently. The constructor
     * stores each one into the field of the same name, unchanged.
     */
    public AssignResourcesUriBeanReq(String userId, String type, String ext, String name,
            String description) {
        super();
        this.userId = userId;
        this.type = type;
        this.ext = ext;
        this.name = name;
        this.description = description;
    }
}
