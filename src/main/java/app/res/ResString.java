/*
 * Holds eighteen named int values in public static, non-final fields that callers read by name.
 * Because they are not final, each use reads the current value rather than an inlined copy.
 */
package app.res;

public abstract class ResString
{
	/**
	 * The values rise strictly from string1 to string18. string1 through string3 are consecutive,
	 * and string7 through string10 are too.
	 */
	public static int string1 = 2131755110;
	public static int string2 = 2131755111;
	public static int string3 = 2131755112;
	public static int string4 = 2131755119;
	public static int string5 = 2131755199;
	public static int string6 = 2131755202;
	public static int string7 = 2131755324;
	public static int string8 = 2131755325;
	public static int string9 = 2131755326;
	public static int string10 = 2131755327;
	public static int string11 = 2131755330;
	public static int string12 = 2131755336;
	public static int string13 = 2131755341;
	public static int string14 = 2131755355;
	public static int string15 = 2131755356;
	public static int string16 = 2131755357;
	public static int string17 = 2131755358;
	public static int string18 = 2131755400;
}
