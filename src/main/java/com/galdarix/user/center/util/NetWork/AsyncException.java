package com.galdarix.user.center.util.NetWork;

/**
 * A request that could not be built.
 */
public class AsyncException extends Exception {
}
