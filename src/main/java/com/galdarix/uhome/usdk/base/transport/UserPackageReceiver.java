/*
 * Alias name: getInstance() runs service.UserPackageReceiver's static method, and the private
 * constructor keeps outside code from creating this subclass.
 */
package com.galdarix.uhome.usdk.base.transport;

/**
 * The same receiver as service.UserPackageReceiver: getInstance() gives its one instance.
 */
public class UserPackageReceiver extends com.galdarix.uhome.usdk.base.service.UserPackageReceiver {

    private UserPackageReceiver() {
    }
}
