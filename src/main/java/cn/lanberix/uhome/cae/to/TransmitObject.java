/*
 * Base class for transmitted objects: toString returns UHomeUtil.toGsonString(this) for every
 * subclass.
 */
package cn.lanberix.uhome.cae.to;

import cn.lanberix.uhome.util.UHomeUtil;

/**
 * 所有传输AEC对象的基类
 */
public class TransmitObject {
	@Override
	public String toString() {
		return UHomeUtil.toGsonString(this);
	}
}
