/*
 * Holds a table of named int values in public static, non-final fields. Because the fields are not
 * final, code that uses them reads the live value each time, and a reassignment anywhere changes
 * what every reader sees.
 */
package app.res;

public abstract class ResColor
{
	/**
	 * The colorAlt fields come first in the source but carry higher values than every colorN
	 * field. Declaration order sets only the order of static initialisation, not the size of the
	 * values.
	 */
	public static int colorAlt1 = 2131099966;
	public static int colorAlt2 = 2131099975;
	public static int colorAlt3 = 2131099987;
	public static int colorAlt4 = 2131099993;
	public static int colorAlt5 = 2131099994;
	public static int colorAlt6 = 2131099995;
	public static int colorAlt7 = 2131099996;
	/**
	 * From color1 to color26 the values rise strictly. The gaps vary: for example, color3 to
	 * color4 differs by 1, and color7 to color8 by 28.
	 */
	public static int color1 = 2131099790;
	public static int color2 = 2131099800;
	public static int color3 = 2131099814;
	public static int color4 = 2131099815;
	public static int color5 = 2131099818;
	public static int color6 = 2131099820;
	public static int color7 = 2131099821;
	public static int color8 = 2131099849;
	public static int color9 = 2131099850;
	public static int color10 = 2131099851;
	public static int color11 = 2131099852;
	public static int color12 = 2131099854;
	public static int color13 = 2131099885;
	public static int color14 = 2131099886;
	public static int color15 = 2131099888;
	public static int color16 = 2131099892;
	public static int color17 = 2131099893;
	public static int color18 = 2131099894;
	public static int color19 = 2131099906;
	public static int color20 = 2131099907;
	public static int color21 = 2131099908;
	public static int color22 = 2131099909;
	public static int color23 = 2131099910;
	public static int color24 = 2131099932;
	public static int color25 = 2131099933;
	public static int color26 = 2131099935;
}
