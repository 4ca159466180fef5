/*
 * Stand-in for cc.cloudist.acplibrary.ACProgressConstant (ACProgressLite, not served by Maven
 * Central): only the constant the code uses.
 */
package cc.cloudist.acplibrary;

public class ACProgressConstant {
    public static final int DIRECT_CLOCKWISE = 100;
    public static final int DIRECT_ANTI_CLOCKWISE = 101;
}
