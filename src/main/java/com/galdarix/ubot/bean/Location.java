package com.galdarix.ubot.bean;

/**
 * 联动规则所属的位置（IftttBean 的 location）
 */
public class Location {
}
