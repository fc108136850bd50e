/*
 * Holds a table of named int values in public static, non-final fields that callers read by name
 * and that any code may reassign at run time.
 */
package app.res;

public abstract class ResId
{
	/**
	 * idAlt1 is listed first but holds the largest value, exactly one above id26.
	 */
	public static int idAlt1 = 2131297145;
	/**
	 * From id1 to id26 the values rise strictly. Several runs are consecutive, for example id6
	 * through id9, while other gaps are wide.
	 */
	public static int id1 = 2131296439;
	public static int id2 = 2131296495;
	public static int id3 = 2131296541;
	public static int id4 = 2131296542;
	public static int id5 = 2131296803;
	public static int id6 = 2131296805;
	public static int id7 = 2131296806;
	public static int id8 = 2131296807;
	public static int id9 = 2131296808;
	public static int id10 = 2131296816;
	public static int id11 = 2131296817;
	public static int id12 = 2131296818;
	public static int id13 = 2131296819;
	public static int id14 = 2131296820;
	public static int id15 = 2131296823;
	public static int id16 = 2131296830;
	public static int id17 = 2131296832;
	public static int id18 = 2131296836;
	public static int id19 = 2131296963;
	public static int id20 = 2131297037;
	public static int id21 = 2131297038;
	public static int id22 = 2131297140;
	public static int id23 = 2131297141;
	public static int id24 = 2131297142;
	public static int id25 = 2131297143;
	public static int id26 = 2131297144;
}
