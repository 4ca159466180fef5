package com.galdarix.uhome.usdk.base.notify;

import com.galdarix.uhome.usdk.base.handler.BaseNotifyDispatcher;

/**
 * The same role as handler.BaseNotifyDispatcher.
 */
public abstract class BaseNotifier extends BaseNotifyDispatcher {
}
