/*
 * Empty class with no fields or methods.
 */
package community.haier.com.base.basenet;

public class ServerAPI {
}
