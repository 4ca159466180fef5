/*
 * Adds no behavior; the private constructor keeps outside code from creating this subclass.
 */
package com.galdarix.uhome.config.softap;

/**
 * The same repository as config.service.BindInfoRepository: getInstance() gives its one instance.
 */
public class BindInfoRepository extends com.galdarix.uhome.config.service.BindInfoRepository {

    private BindInfoRepository() {
    }
}
