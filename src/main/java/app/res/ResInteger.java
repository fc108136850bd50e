/*
 * Holds a single named int value in a public static, non-final field.
 */
package app.res;

public abstract class ResInteger
{
	public static int integer1 = 2131361808;
}
