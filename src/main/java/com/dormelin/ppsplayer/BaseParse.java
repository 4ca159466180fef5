/*
 * Contract for parsing a CameraInfo list from a stream and serializing one back to a string.
 */
package com.dormelin.ppsplayer;

import java.io.InputStream;
import java.util.List;

public interface BaseParse {
	List<CameraInfo> parse(InputStream is) throws Exception;
	String serialize(List<CameraInfo> list) throws Exception;
}
