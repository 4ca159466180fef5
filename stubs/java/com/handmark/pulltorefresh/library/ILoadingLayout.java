/*
 * Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh.library, served only as an apklib
 * of sources): the labels of the pull header. Called members only.
 */
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {

    void setLastUpdatedLabel(CharSequence label);

    void setPullLabel(CharSequence pullLabel);

    void setReleaseLabel(CharSequence releaseLabel);
}
