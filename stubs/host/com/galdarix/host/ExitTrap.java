package com.galdarix.host;

import java.security.Permission;

/**
 * Test support: while open, System.exit throws a SecurityException instead of ending the test
 * JVM, and {@link #status} keeps the status asked for (-1 until then).
 */
public final class ExitTrap implements AutoCloseable {

    public volatile int status = -1;
    private final SecurityManager before = System.getSecurityManager();

    public ExitTrap() {
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int exitStatus) {
                status = exitStatus;
                throw new SecurityException("exit " + exitStatus);
            }
        });
    }

    @Override
    public void close() {
        System.setSecurityManager(before);
    }
}
