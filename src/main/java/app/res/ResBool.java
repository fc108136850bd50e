/*
 * Holds five named int values as public static, non-final fields that callers read by name.
 */
package app.res;

public abstract class ResBool
{
	public static int bool1 = 2131034297;
	public static int bool2 = 2131034434;
	public static int bool3 = 2131034452;
	public static int bool4 = 2131034453;
	public static int bool5 = 2131034456;
}
