package com.galdarix.uhome.control.base.service;

import com.galdarix.uhome.control.base.device.BindInfoCallback;
import com.galdarix.uhome.trace.api.TraceNode;
import com.galdarix.uhome.usdk.base.api.ErrorCallback;
import com.galdarix.uhome.usdk.base.api.DeviceProtocolType;

/**
 * 设备回调接口
 */

public interface DeviceCallback {
    /**
     * 命令结果回调
     */
   void onCommandResult(String module, String clientId,int cookie, String dataType, int errno,int token , ErrorCallback ret);


   /**
    * 带追踪信息的命令结果回调
    */
    void onCommandWithTrace(String module, String clientId, int cookie, String dataType, int traceId, DeviceProtocolType ret, boolean timeout, TraceNode traceNode, BindInfoCallback result);
}
