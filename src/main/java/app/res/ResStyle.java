/*
 * Holds seventeen named int values in public static, non-final fields read by name, which any code
 * may reassign at run time.
 */
package app.res;

public abstract class ResStyle
{
	public static int style1 = 2131820908;
	public static int style2 = 2131820972;
	public static int style3 = 2131820973;
	public static int style4 = 2131821130;
	public static int style5 = 2131821197;
	public static int style6 = 2131821203;
	public static int style7 = 2131821204;
	public static int style8 = 2131821205;
	public static int style9 = 2131821219;
	public static int style10 = 2131821220;
	public static int style11 = 2131821228;
	public static int style12 = 2131821246;
	/**
	 * style13 is smaller than style12, so the numeric order of these values does not follow the
	 * numbers in their names. Code that sorts or searches them must not assume it does.
	 */
	public static int style13 = 2131821242;
	public static int style14 = 2131821247;
	public static int style15 = 2131821248;
	public static int style16 = 2131821255;
	public static int style17 = 2131821299;
}
