/*
 * Stand-in for the TakePhoto library (com.jph.takephoto:takephoto_library, not served): only the
 * members the app calls, written from its callers. Pictures are taken or picked through the
 * system camera and gallery; no cropping screen is shown.
 */
package com.jph.takephoto.model;

/**
 * Crop settings: kept for the callers, the stand-in returns the picture uncropped.
 */
public class CropOptions {
}
