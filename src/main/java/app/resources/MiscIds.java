/*
 * Holds one integer identifier in a public static field that any code can reassign.
 */
package app.resources;

public abstract class MiscIds {
    public static int miscIda = 2131558403;
}
