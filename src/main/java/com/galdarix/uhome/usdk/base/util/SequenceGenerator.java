/*
 * Keeps no state of its own: each call returns what the request package's getInstance returns, so
 * callers of either class share one generator.
 */
package com.galdarix.uhome.usdk.base.util;

/**
 * The same generator as request.SequenceGenerator: getInstance() gives its one instance.
 */
public class SequenceGenerator {

    public static com.galdarix.uhome.usdk.base.request.SequenceGenerator getInstance() {
        return com.galdarix.uhome.usdk.base.request.SequenceGenerator.getInstance();
    }
}
