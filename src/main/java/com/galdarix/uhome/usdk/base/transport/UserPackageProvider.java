/*
 * UserPackageReceiver here is the transport alias, whose inherited getInstance gives the service
 * instance.
 */
package com.galdarix.uhome.usdk.base.transport;

/**
 * Gives the one package receiver.
 */
public class UserPackageProvider {

    public static com.galdarix.uhome.usdk.base.service.UserPackageReceiver getUserPackage() {
        return UserPackageReceiver.getInstance();
    }
}
