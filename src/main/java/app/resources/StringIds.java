/*
 * Holds twenty-three integer identifiers as public static fields, named stringIda through
 * stringIdw. Being static but not final, each value is shared by every reader and can be
 * reassigned at run time. The class is abstract, so it cannot be instantiated directly and is used
 * only through its fields.
 */
package app.resources;

public abstract class StringIds {
    public static int stringIda = 2131689474;
    public static int stringIdb = 2131689475;
    public static int stringIdc = 2131689476;
    public static int stringIdd = 2131689477;
    public static int stringIde = 2131689478;
    public static int stringIdf = 2131689479;
    public static int stringIdg = 2131689480;
    public static int stringIdh = 2131689481;
    public static int stringIdi = 2131689482;
    public static int stringIdj = 2131689483;
    public static int stringIdk = 2131689484;
    public static int stringIdl = 2131689485;
    public static int stringIdm = 2131689486;
    public static int stringIdn = 2131689487;
    public static int stringIdo = 2131689488;
    public static int stringIdp = 2131689489;
    public static int stringIdq = 2131689490;
    public static int stringIdr = 2131689491;
    public static int stringIds = 2131689492;
    public static int stringIdt = 2131689493;
    public static int stringIdu = 2131689494;
    public static int stringIdv = 2131689495;
    /**
     * stringIdw is the only value that is not exactly one more than the field before it.
     */
    public static int stringIdw = 2131689499;
}
