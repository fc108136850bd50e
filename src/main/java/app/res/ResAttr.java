/*
 * Holds a table of named int values as public static fields that other code reads by name. The
 * class is abstract and has only static members, so callers never need an instance.
 */
package app.res;

public abstract class ResAttr
{
	/**
	 * These fields are not final, so they are not compile-time constants. Readers fetch the
	 * current value at run time, and any code can reassign one. The values rise strictly from
	 * attr1 to attr25, with uneven gaps between neighbours.
	 */
	public static int attr1 = 2130903109;
	public static int attr2 = 2130903128;
	public static int attr3 = 2130903154;
	public static int attr4 = 2130903193;
	public static int attr5 = 2130903204;
	public static int attr6 = 2130903219;
	public static int attr7 = 2130903242;
	public static int attr8 = 2130903243;
	public static int attr9 = 2130903251;
	public static int attr10 = 2130903252;
	public static int attr11 = 2130903255;
	public static int attr12 = 2130903259;
	public static int attr13 = 2130903420;
	public static int attr14 = 2130903422;
	public static int attr15 = 2130903423;
	public static int attr16 = 2130903568;
	public static int attr17 = 2130903732;
	public static int attr18 = 2130903742;
	public static int attr19 = 2130903745;
	public static int attr20 = 2130903863;
	public static int attr21 = 2130904077;
	public static int attr22 = 2130904097;
	public static int attr23 = 2130904112;
	public static int attr24 = 2130904115;
	public static int attr25 = 2130904148;
}
