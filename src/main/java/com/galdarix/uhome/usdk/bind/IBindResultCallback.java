package com.galdarix.uhome.usdk.bind;

import com.galdarix.uhome.usdk.base.annotation.PublicApi;
import com.galdarix.uhome.usdk.base.api.ICallback;

/**
 * 绑定进程回调接口。
 */
@PublicApi
public interface IBindResultCallback<R> extends ICallback<R> {

  /**
   * 绑定进展回调。
   *
   * @param bindProgress 绑定进展。
   * @param devId        待绑定设备ID。
   * @param uplusId      待绑定设备的Uplus ID。
   */
  void notifyProgress(BindProgress bindProgress, String devId, String uplusId);

}
