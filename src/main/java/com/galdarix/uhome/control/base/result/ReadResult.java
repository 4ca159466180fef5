/*
 * Mutable public-field holder pairing an ErrorConst with a string. Nothing ties the two together.
 */
package com.galdarix.uhome.control.base.result;

import com.galdarix.uhome.usdk.base.api.ErrorConst;

/**
 * 读取结果：错误码和读到的信息。
 */
public class ReadResult {
    public ErrorConst error;
    public String info;
}
