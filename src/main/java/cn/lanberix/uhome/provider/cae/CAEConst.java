/*
 * Declares an empty constant holder in the provider package.
 */
package cn.lanberix.uhome.provider.cae;

public class CAEConst
{
}
