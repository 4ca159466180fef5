package com.galdarix.uhome.control.base.device;

/**
 * 设备网络质量（取 NetworkQualityInfo 的各项）。
 */
public class NetworkQuality extends NetworkQualityInfo {
}
