// Stand-in for the RongCloud IM SDK (io.rong, not served by a registry): hears the unread total of the observed kinds.
package io.rong.imkit.manager;

public interface IUnReadMessageObserver {
    void onCountChanged(int count);
}
