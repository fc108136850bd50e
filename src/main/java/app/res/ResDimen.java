/*
 * Holds seven named int values in public static, non-final fields, which rise strictly from dimen1
 * to dimen7.
 */
package app.res;

public abstract class ResDimen
{
	public static int dimen1 = 2131165405;
	public static int dimen2 = 2131165859;
	public static int dimen3 = 2131165861;
	public static int dimen4 = 2131165867;
	public static int dimen5 = 2131165868;
	public static int dimen6 = 2131165870;
	public static int dimen7 = 2131165894;
}
