/*
 * Stand-in for SmartRefreshLayout 1.0.x's RefreshLayout interface (not served): called members only.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {

    /** Background and text colour of the header, as colour resources. */
    RefreshLayout setPrimaryColorsId(int... primaryColorId);
}
