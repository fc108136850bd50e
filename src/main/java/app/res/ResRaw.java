/*
 * Holds a single named int value in a public static, non-final field.
 */
package app.res;

public abstract class ResRaw
{
	public static int raw1 = 2131623936;
}
