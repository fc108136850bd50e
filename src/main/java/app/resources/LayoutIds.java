package app.resources;

/**
 * This holds layout resource ids as mutable static ints, in rising order with gaps. A value must
 * match the id the platform assigns to that layout, or inflating it will fail or load a different
 * layout.
 */
public abstract class LayoutIds {
    public static int layoutIda = 2131492893;
    public static int layoutIdb = 2131492894;
    public static int layoutIdc = 2131492895;
    public static int layoutIdd = 2131492896;
    public static int layoutIde = 2131492897;
    public static int layoutIdf = 2131492898;
    public static int layoutIdg = 2131492899;
    public static int layoutIdh = 2131492900;
    public static int layoutIdi = 2131492901;
    public static int layoutIdj = 2131492902;
    public static int layoutIdk = 2131492904;
    public static int layoutIdl = 2131492905;
    public static int layoutIdm = 2131492906;
    public static int layoutIdn = 2131492907;
    public static int layoutIdo = 2131492908;
    public static int layoutIdp = 2131492916;
    public static int layoutIdq = 2131492918;
    public static int layoutIdr = 2131492919;
    public static int layoutIds = 2131492920;
    public static int layoutIdt = 2131492921;
    public static int layoutIdu = 2131492922;
    public static int layoutIdv = 2131492924;
    public static int layoutIdw = 2131492940;
    public static int layoutIdx = 2131492941;
    public static int layoutIdy = 2131492942;
    public static int layoutIdz = 2131492943;
    public static int layoutIdA = 2131492944;
    public static int layoutIdB = 2131492945;
    public static int layoutIdC = 2131492947;
    public static int layoutIdD = 2131492948;
    public static int layoutIdE = 2131492952;
    public static int layoutIdF = 2131492953;
    public static int layoutIdG = 2131492957;
    public static int layoutIdH = 2131492958;
    public static int layoutIdI = 2131492959;
    public static int layoutIdJ = 2131492960;
    public static int layoutIdK = 2131492961;
    public static int layoutIdL = 2131492962;
    public static int layoutIdM = 2131492963;
    public static int layoutIdN = 2131492964;
    public static int layoutIdO = 2131492965;
    public static int layoutIdP = 2131492967;
    public static int layoutIdQ = 2131492968;
    public static int layoutIdR = 2131492969;
    public static int layoutIdS = 2131492970;
    public static int layoutIdT = 2131492971;
    public static int layoutIdU = 2131492972;
    public static int layoutIdV = 2131492973;
    public static int layoutIdW = 2131492974;
    public static int layoutIdX = 2131492975;
    public static int layoutIdY = 2131493004;
    public static int layoutIdZ = 2131493005;
    public static int layoutIda0 = 2131493006;
    public static int layoutIdb0 = 2131493022;
    public static int layoutIdc0 = 2131493041;
    public static int layoutIdd0 = 2131493042;
    public static int layoutIde0 = 2131493046;
    public static int layoutIdf0 = 2131493047;
    public static int layoutIdg0 = 2131493048;
    public static int layoutIdh0 = 2131493049;
    public static int layoutIdi0 = 2131493051;
    public static int layoutIdj0 = 2131493052;
    public static int layoutIdk0 = 2131493053;
    public static int layoutIdl0 = 2131493054;
    public static int layoutIdm0 = 2131493056;
    public static int layoutIdn0 = 2131493057;
    public static int layoutIdo0 = 2131493059;
    public static int layoutIdp0 = 2131493070;
    public static int layoutIdq0 = 2131493071;
    public static int layoutIdr0 = 2131493077;
    public static int layoutIds0 = 2131493078;
    public static int layoutIdt0 = 2131493079;
    public static int layoutIdu0 = 2131493080;
    public static int layoutIdv0 = 2131493081;
    public static int layoutIdw0 = 2131493082;
}
