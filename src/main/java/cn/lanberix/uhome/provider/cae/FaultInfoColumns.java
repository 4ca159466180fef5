/*
 * Declares an empty class in the provider package.
 */
package cn.lanberix.uhome.provider.cae;

public class FaultInfoColumns
{
}
