/*
 * Request for an upload link for a file in a category. Five strings describe the file and its
 * purpose, while useType is transient and so is left out of serialized form.
 */
package com.galdarix.uhome.upcloud.api.commonapi.bean.request.abilityinterface;

import com.galdarix.uhome.upcloud.protocol.BaseRequest;

/**
 * 资源分配链接
 *
 */
public class AssignResourcesClassificationUriBeanReq extends BaseRequest {

    private static final long serialVersionUID = 2570944451109651210L;

    /**
     * Unlike the other five strings, this one is transient: it stays on the object but Java
     * serialization drops it.
     */
    public transient String useType;

    /**
     * 用途id
     */
    public String id;

    /**
     * 管理类型
     */
    public String type;

    /**
     * 文件拓展名
     */
    public String ext;

    /**
     * 文件名称
     */
    public String name;

    /**
     * 文件描述
     */
    public String description;

    public AssignResourcesClassificationUriBeanReq() {
        super();
    }

    /**
     * Arguments are stored in the order given, with no checks. All six are Strings, so swapping
     * two compiles silently; keep the order useType, id, type, ext, name, description.
     */
    public AssignResourcesClassificationUriBeanReq(String useType, String id,
            String type, String ext, String name, String description) {
        super();
        this.useType = useType;
        this.id = id;
        this.type = type;
        this.ext = ext;
        this.name = name;
        this.description = description;

    }
}
