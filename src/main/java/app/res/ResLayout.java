/*
 * Holds thirteen named int values in public static, non-final fields read by name. Any code may
 * reassign them, since nothing marks them final.
 */
package app.res;

public abstract class ResLayout
{
	/**
	 * The values rise strictly from layout1 to layout13, with some consecutive pairs and some
	 * wider gaps.
	 */
	public static int layout1 = 2131492929;
	public static int layout2 = 2131492930;
	public static int layout3 = 2131492937;
	public static int layout4 = 2131492938;
	public static int layout5 = 2131492939;
	public static int layout6 = 2131492982;
	public static int layout7 = 2131492983;
	public static int layout8 = 2131492985;
	public static int layout9 = 2131492987;
	public static int layout10 = 2131492990;
	public static int layout11 = 2131492991;
	public static int layout12 = 2131492995;
	public static int layout13 = 2131492996;
}
