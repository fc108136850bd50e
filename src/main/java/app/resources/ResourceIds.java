/*
 * Exposes int resource ids as public static fields of one abstract class, in two blocks. The first
 * block sets each field from an integer literal and names the field after that literal. The second
 * block copies values out of R.drawable. There are no methods, so callers read (or write) the
 * fields directly. Every field is static and non-final, so there is one shared copy per loaded
 * class, and the first access to any field runs every initializer in both blocks, in textual
 * order.
 */
package app.resources;

import com.velradex.name.art.photo.editor.R;

/**
 * Declared abstract with no constructor written, so new ResourceIds() does not compile. The
 * implicit constructor still lets a subclass exist, but a subclass reaches these same static
 * fields, not copies of them. Nothing inside the class ever changes a value after initialization.
 */
public abstract class ResourceIds {

    /**
     * Field names in this block spell out the literal they hold: res2131165295 holds 2131165295.
     * If a literal is edited, its name has to change with it, or searching by name and searching
     * by value will disagree. Every literal fits an int. The largest, 2131166391, sits 16317256
     * below Integer.MAX_VALUE of 2147483647, so no declaration here overflows.
     */
    public static int res2131165295 = 2131165295;
    public static int res2131165408 = 2131165408;
    public static int res2131165467 = 2131165467;
    public static int res2131165520 = 2131165520;
    public static int res2131165576 = 2131165576;
    public static int res2131165629 = 2131165629;
    public static int res2131165730 = 2131165730;
    public static int res2131165783 = 2131165783;
    public static int res2131165835 = 2131165835;
    public static int res2131165937 = 2131165937;
    public static int res2131165989 = 2131165989;
    public static int res2131166046 = 2131166046;
    public static int res2131166115 = 2131166115;
    public static int res2131166167 = 2131166167;
    public static int res2131166230 = 2131166230;
    public static int res2131166282 = 2131166282;
    public static int res2131166334 = 2131166334;
    /**
     * Declaration order is not numeric. The run above climbs from 2131165295 to 2131166334, and
     * this line drops back to 2131165301 before climbing again. The same rise-then-drop pattern
     * repeats down the block, so find a value by searching for it, not by scanning to where it
     * would sort; a binary search over field order gives wrong answers.
     */
    public static int res2131165301 = 2131165301;
    public static int res2131165416 = 2131165416;
    public static int res2131165468 = 2131165468;
    public static int res2131165521 = 2131165521;
    public static int res2131165577 = 2131165577;
    public static int res2131165636 = 2131165636;
    public static int res2131165731 = 2131165731;
    public static int res2131165784 = 2131165784;
    public static int res2131165836 = 2131165836;
    public static int res2131165938 = 2131165938;
    public static int res2131165990 = 2131165990;
    public static int res2131166047 = 2131166047;
    public static int res2131166116 = 2131166116;
    public static int res2131166168 = 2131166168;
    public static int res2131166231 = 2131166231;
    public static int res2131166283 = 2131166283;
    public static int res2131166336 = 2131166336;
    /**
     * These fields are not final, so none is a constant expression in the Java sense. A switch
     * label such as case ResourceIds.res2131165302 does not compile. Code that branches on these
     * values needs if/else comparisons with ==, or must switch on the literal itself.
     */
    public static int res2131165302 = 2131165302;
    public static int res2131165417 = 2131165417;
    public static int res2131165469 = 2131165469;
    public static int res2131165525 = 2131165525;
    public static int res2131165578 = 2131165578;
    public static int res2131165637 = 2131165637;
    public static int res2131165732 = 2131165732;
    public static int res2131165785 = 2131165785;
    public static int res2131165837 = 2131165837;
    public static int res2131165939 = 2131165939;
    public static int res2131165991 = 2131165991;
    public static int res2131166048 = 2131166048;
    public static int res2131166117 = 2131166117;
    public static int res2131166169 = 2131166169;

    /**
     * From here on the declarations are separated by blank lines. The spacing has no effect, and
     * every field below is still a plain public static int set from a literal.
     */
    public static int res2131166232 = 2131166232;

    public static int res2131166284 = 2131166284;

    public static int res2131166337 = 2131166337;

    /**
     * Static initializers run in textual order when the class first initializes. Every initializer
     * in this block is a bare literal that refers to no other field, so moving a declaration up or
     * down changes no field's final value.
     */
    public static int res2131165306 = 2131165306;

    public static int res2131165418 = 2131165418;

    public static int res2131165470 = 2131165470;

    public static int res2131165526 = 2131165526;

    public static int res2131165579 = 2131165579;

    public static int res2131165638 = 2131165638;

    public static int res2131165733 = 2131165733;

    public static int res2131165786 = 2131165786;

    public static int res2131165838 = 2131165838;

    public static int res2131165940 = 2131165940;

    public static int res2131165992 = 2131165992;

    public static int res2131166049 = 2131166049;

    public static int res2131166118 = 2131166118;

    public static int res2131166170 = 2131166170;

    public static int res2131166233 = 2131166233;

    public static int res2131166285 = 2131166285;

    public static int res2131166338 = 2131166338;

    /**
     * Java rejects two fields with the same name in one class, and each name here embeds its
     * value, so a given literal can appear at most once in this block. Adding a value already
     * present fails at compile time instead of creating a second field with the same number.
     */
    public static int res2131165307 = 2131165307;

    public static int res2131165419 = 2131165419;

    public static int res2131165471 = 2131165471;

    public static int res2131165528 = 2131165528;

    public static int res2131165580 = 2131165580;

    public static int res2131165639 = 2131165639;

    public static int res2131165734 = 2131165734;

    public static int res2131165787 = 2131165787;

    public static int res2131165839 = 2131165839;

    public static int res2131165941 = 2131165941;

    public static int res2131165993 = 2131165993;

    public static int res2131166050 = 2131166050;

    public static int res2131166119 = 2131166119;

    public static int res2131166171 = 2131166171;

    public static int res2131166234 = 2131166234;

    public static int res2131166286 = 2131166286;

    public static int res2131166339 = 2131166339;

    /**
     * A static non-final field has one storage slot, shared by every reader in the same class
     * loader. An assignment such as ResourceIds.res2131165308 = 0 anywhere in the program changes
     * what every later read returns, and the name then no longer describes the value.
     */
    public static int res2131165308 = 2131165308;

    public static int res2131165420 = 2131165420;

    public static int res2131165472 = 2131165472;

    public static int res2131165529 = 2131165529;

    public static int res2131165581 = 2131165581;

    public static int res2131165641 = 2131165641;

    public static int res2131165735 = 2131165735;

    public static int res2131165788 = 2131165788;

    public static int res2131165840 = 2131165840;

    public static int res2131165942 = 2131165942;

    public static int res2131165994 = 2131165994;

    public static int res2131166051 = 2131166051;

    public static int res2131166120 = 2131166120;

    public static int res2131166172 = 2131166172;

    public static int res2131166235 = 2131166235;

    public static int res2131166287 = 2131166287;

    public static int res2131166342 = 2131166342;

    /**
     * javac inlines only constant variables, and these fields are not final, so callers compile to
     * a field read rather than a copy of the number. A literal changed here therefore reaches
     * every caller the next time this class loads, without recompiling those callers.
     */
    public static int res2131165309 = 2131165309;

    public static int res2131165421 = 2131165421;

    public static int res2131165473 = 2131165473;

    public static int res2131165530 = 2131165530;

    public static int res2131165582 = 2131165582;

    public static int res2131165642 = 2131165642;

    public static int res2131165736 = 2131165736;

    public static int res2131165789 = 2131165789;

    public static int res2131165841 = 2131165841;

    public static int res2131165943 = 2131165943;

    public static int res2131165995 = 2131165995;

    public static int res2131166052 = 2131166052;

    public static int res2131166121 = 2131166121;

    public static int res2131166173 = 2131166173;

    public static int res2131166236 = 2131166236;

    public static int res2131166288 = 2131166288;

    public static int res2131166344 = 2131166344;

    /**
     * No field is volatile and there is no locking. If one thread assigns a new value to a field,
     * the Java memory model does not guarantee that another thread sees it. The values set during
     * class initialization are visible to every thread that uses the class once initialization has
     * completed.
     */
    public static int res2131165311 = 2131165311;

    public static int res2131165422 = 2131165422;

    public static int res2131165474 = 2131165474;

    public static int res2131165531 = 2131165531;

    public static int res2131165583 = 2131165583;

    public static int res2131165643 = 2131165643;

    public static int res2131165737 = 2131165737;

    public static int res2131165790 = 2131165790;

    public static int res2131165842 = 2131165842;

    public static int res2131165944 = 2131165944;

    public static int res2131165996 = 2131165996;

    public static int res2131166053 = 2131166053;

    public static int res2131166122 = 2131166122;

    public static int res2131166174 = 2131166174;

    public static int res2131166237 = 2131166237;

    public static int res2131166289 = 2131166289;

    public static int res2131166345 = 2131166345;

    /**
     * Every literal in the block is positive, since each lies between 0 and 2147483647, so a check
     * such as value > 0 holds for all of them as declared. A field whose initializer was removed
     * would instead start at the int default of 0.
     */
    public static int res2131165312 = 2131165312;

    public static int res2131165423 = 2131165423;

    public static int res2131165475 = 2131165475;

    public static int res2131165532 = 2131165532;

    public static int res2131165584 = 2131165584;

    public static int res2131165644 = 2131165644;

    public static int res2131165738 = 2131165738;

    public static int res2131165791 = 2131165791;

    public static int res2131165843 = 2131165843;

    public static int res2131165945 = 2131165945;

    public static int res2131165997 = 2131165997;

    public static int res2131166059 = 2131166059;

    public static int res2131166123 = 2131166123;

    public static int res2131166175 = 2131166175;

    public static int res2131166238 = 2131166238;

    public static int res2131166290 = 2131166290;

    public static int res2131166346 = 2131166346;

    /**
     * Adding two of these values overflows int: 2131165313 + 2131165313 = 4262330626, which
     * exceeds 2147483647 and wraps to -32636670. Subtracting two of them cannot overflow. The
     * smallest literal in the block, 2131165190, and the largest, 2131166391, differ by only 1201.
     */
    public static int res2131165313 = 2131165313;

    public static int res2131165424 = 2131165424;

    public static int res2131165476 = 2131165476;

    public static int res2131165533 = 2131165533;

    public static int res2131165585 = 2131165585;

    public static int res2131165645 = 2131165645;

    public static int res2131165739 = 2131165739;

    public static int res2131165792 = 2131165792;

    public static int res2131165844 = 2131165844;

    public static int res2131165946 = 2131165946;

    public static int res2131165998 = 2131165998;

    public static int res2131166060 = 2131166060;

    public static int res2131166124 = 2131166124;

    public static int res2131166176 = 2131166176;

    public static int res2131166239 = 2131166239;

    public static int res2131166291 = 2131166291;

    public static int res2131166347 = 2131166347;

    /**
     * Boxing these into Integer, for example as map keys, goes through Integer.valueOf, whose
     * cache covers only -128 to 127. Two boxed copies of res2131165319 are then usually different
     * objects, so compare them with equals or unbox them first. Using == on the int fields
     * themselves compares values directly.
     */
    public static int res2131165319 = 2131165319;

    public static int res2131165425 = 2131165425;

    public static int res2131165477 = 2131165477;

    public static int res2131165534 = 2131165534;

    public static int res2131165586 = 2131165586;

    public static int res2131165646 = 2131165646;

    public static int res2131165740 = 2131165740;

    public static int res2131165793 = 2131165793;

    public static int res2131165845 = 2131165845;

    public static int res2131165947 = 2131165947;

    public static int res2131165999 = 2131165999;

    public static int res2131166061 = 2131166061;

    public static int res2131166125 = 2131166125;

    public static int res2131166177 = 2131166177;

    public static int res2131166240 = 2131166240;

    public static int res2131166292 = 2131166292;

    public static int res2131166348 = 2131166348;

    /**
     * Integer.hashCode returns the int unchanged, so a boxed 2131165320 has hash code 2131165320.
     * Any spreading of keys across buckets comes from the collection's own hashing, not from
     * anything in this class.
     */
    public static int res2131165320 = 2131165320;

    public static int res2131165426 = 2131165426;

    public static int res2131165478 = 2131165478;

    public static int res2131165535 = 2131165535;

    public static int res2131165587 = 2131165587;

    public static int res2131165647 = 2131165647;

    public static int res2131165741 = 2131165741;

    public static int res2131165794 = 2131165794;

    public static int res2131165846 = 2131165846;

    public static int res2131165948 = 2131165948;

    public static int res2131166000 = 2131166000;

    public static int res2131166062 = 2131166062;

    public static int res2131166126 = 2131166126;

    public static int res2131166178 = 2131166178;

    public static int res2131166241 = 2131166241;

    public static int res2131166293 = 2131166293;

    public static int res2131166350 = 2131166350;

    /**
     * String.valueOf(res2131165321) yields 2131165321, which is also the name's suffix after res.
     * So Class.getField with res plus the decimal value finds the field for any literal declared
     * in this block, and throws NoSuchFieldException for any other number.
     */
    public static int res2131165321 = 2131165321;

    public static int res2131165427 = 2131165427;

    public static int res2131165479 = 2131165479;

    public static int res2131165536 = 2131165536;

    public static int res2131165588 = 2131165588;

    public static int res2131165648 = 2131165648;

    public static int res2131165742 = 2131165742;

    public static int res2131165795 = 2131165795;

    public static int res2131165847 = 2131165847;

    public static int res2131165949 = 2131165949;

    public static int res2131166001 = 2131166001;

    public static int res2131166065 = 2131166065;

    public static int res2131166127 = 2131166127;

    public static int res2131166179 = 2131166179;

    public static int res2131166242 = 2131166242;

    public static int res2131166294 = 2131166294;

    public static int res2131166351 = 2131166351;

    /**
     * A subclass of this abstract class can name these fields as Sub.res2131165322, but that
     * refers to the same static slot. There is no per-subclass or per-instance copy.
     */
    public static int res2131165322 = 2131165322;

    public static int res2131165428 = 2131165428;

    public static int res2131165480 = 2131165480;

    public static int res2131165537 = 2131165537;

    public static int res2131165589 = 2131165589;

    public static int res2131165649 = 2131165649;

    public static int res2131165743 = 2131165743;

    public static int res2131165796 = 2131165796;

    public static int res2131165848 = 2131165848;

    public static int res2131165950 = 2131165950;

    public static int res2131166002 = 2131166002;

    public static int res2131166070 = 2131166070;

    public static int res2131166128 = 2131166128;

    public static int res2131166180 = 2131166180;

    public static int res2131166243 = 2131166243;

    public static int res2131166295 = 2131166295;

    public static int res2131166352 = 2131166352;

    /**
     * A static import of ResourceIds.* brings every name in the class into scope at once. A local
     * variable or parameter with the same name as a field shadows it without any warning. This
     * matters more for the short names in the second block than for these long res-prefixed ones.
     */
    public static int res2131165323 = 2131165323;

    public static int res2131165429 = 2131165429;

    public static int res2131165481 = 2131165481;

    public static int res2131165538 = 2131165538;

    public static int res2131165590 = 2131165590;

    public static int res2131165650 = 2131165650;

    public static int res2131165744 = 2131165744;

    public static int res2131165797 = 2131165797;

    public static int res2131165849 = 2131165849;

    public static int res2131165951 = 2131165951;

    public static int res2131166003 = 2131166003;

    public static int res2131166071 = 2131166071;

    public static int res2131166129 = 2131166129;

    public static int res2131166181 = 2131166181;

    public static int res2131166244 = 2131166244;

    public static int res2131166296 = 2131166296;

    public static int res2131166353 = 2131166353;

    /**
     * Reading any field in this block, even just this one, initializes the whole class. That also
     * runs every R.drawable read in the second block; the literal block cannot be loaded on its
     * own.
     */
    public static int res2131165324 = 2131165324;

    public static int res2131165430 = 2131165430;

    public static int res2131165482 = 2131165482;

    public static int res2131165539 = 2131165539;

    public static int res2131165591 = 2131165591;

    public static int res2131165667 = 2131165667;

    public static int res2131165745 = 2131165745;

    public static int res2131165798 = 2131165798;

    public static int res2131165850 = 2131165850;

    public static int res2131165952 = 2131165952;

    public static int res2131166004 = 2131166004;

    public static int res2131166072 = 2131166072;

    public static int res2131166130 = 2131166130;

    public static int res2131166182 = 2131166182;

    public static int res2131166245 = 2131166245;

    public static int res2131166297 = 2131166297;

    public static int res2131166354 = 2131166354;

    /**
     * Class.getFields is not specified to return fields in declaration order, and declaration
     * order is unsorted anyway. Code that needs these values in a fixed order has to collect them
     * and sort them itself.
     */
    public static int res2131165325 = 2131165325;

    public static int res2131165431 = 2131165431;

    public static int res2131165483 = 2131165483;

    public static int res2131165540 = 2131165540;

    public static int res2131165592 = 2131165592;

    public static int res2131165669 = 2131165669;

    public static int res2131165746 = 2131165746;

    public static int res2131165799 = 2131165799;

    public static int res2131165851 = 2131165851;

    public static int res2131165953 = 2131165953;

    public static int res2131166005 = 2131166005;

    public static int res2131166073 = 2131166073;

    public static int res2131166131 = 2131166131;

    public static int res2131166183 = 2131166183;

    public static int res2131166246 = 2131166246;

    public static int res2131166298 = 2131166298;

    public static int res2131166355 = 2131166355;

    /**
     * Collecting every value in this block at runtime means filtering Class.getFields by the res
     * prefix and reading each field with Field.getInt(null). The null receiver works because every
     * field is static, and getInt fits because every field's type is int.
     */
    public static int res2131165326 = 2131165326;

    public static int res2131165432 = 2131165432;

    public static int res2131165484 = 2131165484;

    public static int res2131165541 = 2131165541;

    public static int res2131165593 = 2131165593;

    public static int res2131165670 = 2131165670;

    public static int res2131165747 = 2131165747;

    public static int res2131165800 = 2131165800;

    public static int res2131165852 = 2131165852;

    public static int res2131165954 = 2131165954;

    public static int res2131166006 = 2131166006;

    public static int res2131166074 = 2131166074;

    public static int res2131166132 = 2131166132;

    public static int res2131166184 = 2131166184;

    public static int res2131166247 = 2131166247;

    public static int res2131166299 = 2131166299;

    public static int res2131166356 = 2131166356;

    /**
     * New entries in this block keep the shape res<value> = <value>. A name whose digits differ
     * from its literal breaks the rule that the name alone gives the number, which the name-based
     * lookup described above depends on.
     */
    public static int res2131165327 = 2131165327;

    public static int res2131165433 = 2131165433;

    public static int res2131165485 = 2131165485;

    public static int res2131165542 = 2131165542;

    public static int res2131165594 = 2131165594;

    public static int res2131165671 = 2131165671;

    public static int res2131165748 = 2131165748;

    public static int res2131165801 = 2131165801;

    public static int res2131165853 = 2131165853;

    public static int res2131165955 = 2131165955;

    public static int res2131166007 = 2131166007;

    public static int res2131166075 = 2131166075;

    public static int res2131166133 = 2131166133;

    public static int res2131166185 = 2131166185;

    public static int res2131166248 = 2131166248;

    public static int res2131166300 = 2131166300;

    public static int res2131166357 = 2131166357;

    /**
     * Widening one of these ints to long keeps its value. Narrowing does not: 2131165329 is far
     * outside the 16-bit range, so a cast to short or char keeps only the low 16 bits and produces
     * an unrelated number.
     */
    public static int res2131165329 = 2131165329;

    public static int res2131165434 = 2131165434;

    public static int res2131165486 = 2131165486;

    public static int res2131165543 = 2131165543;

    public static int res2131165595 = 2131165595;

    public static int res2131165676 = 2131165676;

    public static int res2131165749 = 2131165749;

    public static int res2131165802 = 2131165802;

    public static int res2131165854 = 2131165854;

    public static int res2131165956 = 2131165956;

    public static int res2131166008 = 2131166008;

    public static int res2131166076 = 2131166076;

    public static int res2131166134 = 2131166134;

    public static int res2131166186 = 2131166186;

    public static int res2131166249 = 2131166249;

    public static int res2131166301 = 2131166301;

    public static int res2131166358 = 2131166358;

    public static int res2131165330 = 2131165330;

    public static int res2131165435 = 2131165435;

    public static int res2131165487 = 2131165487;

    public static int res2131165544 = 2131165544;

    public static int res2131165596 = 2131165596;

    public static int res2131165678 = 2131165678;

    public static int res2131165750 = 2131165750;

    public static int res2131165803 = 2131165803;

    public static int res2131165855 = 2131165855;

    public static int res2131165957 = 2131165957;

    public static int res2131166009 = 2131166009;

    public static int res2131166077 = 2131166077;

    public static int res2131166135 = 2131166135;

    public static int res2131166187 = 2131166187;

    public static int res2131166250 = 2131166250;

    public static int res2131166302 = 2131166302;

    public static int res2131166359 = 2131166359;

    /**
     * There can be no instance of ResourceIds, so these fields are reached as
     * ResourceIds.res2131165331 or through a static import, never through an object reference of
     * this exact class.
     */
    public static int res2131165331 = 2131165331;

    public static int res2131165436 = 2131165436;

    public static int res2131165488 = 2131165488;

    public static int res2131165545 = 2131165545;

    public static int res2131165597 = 2131165597;

    public static int res2131165679 = 2131165679;

    public static int res2131165751 = 2131165751;

    public static int res2131165804 = 2131165804;

    public static int res2131165856 = 2131165856;

    public static int res2131165958 = 2131165958;

    public static int res2131166010 = 2131166010;

    public static int res2131166081 = 2131166081;

    public static int res2131166136 = 2131166136;

    public static int res2131166188 = 2131166188;

    public static int res2131166251 = 2131166251;

    public static int res2131166303 = 2131166303;

    public static int res2131166360 = 2131166360;

    public static int res2131165332 = 2131165332;

    public static int res2131165437 = 2131165437;

    public static int res2131165489 = 2131165489;

    public static int res2131165546 = 2131165546;

    public static int res2131165598 = 2131165598;

    public static int res2131165680 = 2131165680;

    public static int res2131165752 = 2131165752;

    public static int res2131165805 = 2131165805;

    public static int res2131165857 = 2131165857;

    public static int res2131165959 = 2131165959;

    public static int res2131166011 = 2131166011;

    public static int res2131166082 = 2131166082;

    public static int res2131166137 = 2131166137;

    public static int res2131166189 = 2131166189;

    public static int res2131166252 = 2131166252;

    public static int res2131166304 = 2131166304;

    public static int res2131166361 = 2131166361;

    public static int res2131165345 = 2131165345;

    public static int res2131165438 = 2131165438;

    public static int res2131165490 = 2131165490;

    public static int res2131165547 = 2131165547;

    public static int res2131165599 = 2131165599;

    public static int res2131165681 = 2131165681;

    public static int res2131165754 = 2131165754;

    public static int res2131165806 = 2131165806;

    public static int res2131165858 = 2131165858;

    public static int res2131165960 = 2131165960;

    public static int res2131166012 = 2131166012;

    public static int res2131166083 = 2131166083;

    public static int res2131166138 = 2131166138;

    public static int res2131166190 = 2131166190;

    public static int res2131166253 = 2131166253;

    public static int res2131166305 = 2131166305;

    public static int res2131166362 = 2131166362;

    public static int res2131165348 = 2131165348;

    public static int res2131165439 = 2131165439;

    public static int res2131165491 = 2131165491;

    public static int res2131165548 = 2131165548;

    public static int res2131165600 = 2131165600;

    public static int res2131165682 = 2131165682;

    public static int res2131165755 = 2131165755;

    public static int res2131165807 = 2131165807;

    public static int res2131165876 = 2131165876;

    public static int res2131165961 = 2131165961;

    public static int res2131166013 = 2131166013;

    public static int res2131166084 = 2131166084;

    public static int res2131166139 = 2131166139;

    public static int res2131166191 = 2131166191;

    public static int res2131166254 = 2131166254;

    public static int res2131166306 = 2131166306;

    public static int res2131166363 = 2131166363;

    public static int res2131165349 = 2131165349;

    public static int res2131165440 = 2131165440;

    public static int res2131165492 = 2131165492;

    public static int res2131165549 = 2131165549;

    public static int res2131165601 = 2131165601;

    public static int res2131165683 = 2131165683;

    public static int res2131165756 = 2131165756;

    public static int res2131165808 = 2131165808;

    public static int res2131165877 = 2131165877;

    public static int res2131165962 = 2131165962;

    public static int res2131166015 = 2131166015;

    public static int res2131166085 = 2131166085;

    public static int res2131166140 = 2131166140;

    public static int res2131166192 = 2131166192;

    public static int res2131166255 = 2131166255;

    public static int res2131166307 = 2131166307;

    public static int res2131166364 = 2131166364;

    /**
     * 2131165190 is the smallest literal in the block, and a new ascending run starts here after
     * 2131166364 on the line above. This run holds eighteen entries while the one before it holds
     * seventeen, so runs do not share a fixed length.
     */
    public static int res2131165190 = 2131165190;

    public static int res2131165350 = 2131165350;

    public static int res2131165441 = 2131165441;

    public static int res2131165493 = 2131165493;

    public static int res2131165550 = 2131165550;

    public static int res2131165602 = 2131165602;

    public static int res2131165684 = 2131165684;

    public static int res2131165757 = 2131165757;

    public static int res2131165809 = 2131165809;

    public static int res2131165878 = 2131165878;

    public static int res2131165963 = 2131165963;

    public static int res2131166016 = 2131166016;

    public static int res2131166086 = 2131166086;

    public static int res2131166141 = 2131166141;

    public static int res2131166193 = 2131166193;

    public static int res2131166256 = 2131166256;

    public static int res2131166308 = 2131166308;

    public static int res2131166365 = 2131166365;

    public static int res2131165191 = 2131165191;

    public static int res2131165351 = 2131165351;

    public static int res2131165442 = 2131165442;

    public static int res2131165494 = 2131165494;

    public static int res2131165551 = 2131165551;

    public static int res2131165603 = 2131165603;

    public static int res2131165685 = 2131165685;

    public static int res2131165758 = 2131165758;

    public static int res2131165810 = 2131165810;

    public static int res2131165879 = 2131165879;

    public static int res2131165964 = 2131165964;

    public static int res2131166017 = 2131166017;

    public static int res2131166087 = 2131166087;

    public static int res2131166142 = 2131166142;

    public static int res2131166195 = 2131166195;

    public static int res2131166257 = 2131166257;

    public static int res2131166309 = 2131166309;

    public static int res2131166366 = 2131166366;

    public static int res2131165192 = 2131165192;

    public static int res2131165352 = 2131165352;

    public static int res2131165443 = 2131165443;

    public static int res2131165495 = 2131165495;

    public static int res2131165552 = 2131165552;

    public static int res2131165604 = 2131165604;

    public static int res2131165686 = 2131165686;

    public static int res2131165759 = 2131165759;

    public static int res2131165811 = 2131165811;

    public static int res2131165881 = 2131165881;

    public static int res2131165965 = 2131165965;

    public static int res2131166018 = 2131166018;

    public static int res2131166088 = 2131166088;

    public static int res2131166143 = 2131166143;

    public static int res2131166196 = 2131166196;

    public static int res2131166258 = 2131166258;

    public static int res2131166310 = 2131166310;

    public static int res2131166367 = 2131166367;

    public static int res2131165193 = 2131165193;

    public static int res2131165353 = 2131165353;

    public static int res2131165444 = 2131165444;

    public static int res2131165496 = 2131165496;

    public static int res2131165553 = 2131165553;

    public static int res2131165605 = 2131165605;

    public static int res2131165687 = 2131165687;

    public static int res2131165760 = 2131165760;

    public static int res2131165812 = 2131165812;

    public static int res2131165882 = 2131165882;

    public static int res2131165966 = 2131165966;

    public static int res2131166019 = 2131166019;

    public static int res2131166089 = 2131166089;

    public static int res2131166144 = 2131166144;

    public static int res2131166197 = 2131166197;

    public static int res2131166259 = 2131166259;

    public static int res2131166311 = 2131166311;

    public static int res2131166368 = 2131166368;

    /**
     * Static fields are not part of any object's serialized state, so Java serialization never
     * saves or restores these values. After a restart they come back from the literals when the
     * class initializes again.
     */
    public static int res2131165194 = 2131165194;

    public static int res2131165355 = 2131165355;

    public static int res2131165445 = 2131165445;

    public static int res2131165497 = 2131165497;

    public static int res2131165554 = 2131165554;

    public static int res2131165606 = 2131165606;

    public static int res2131165688 = 2131165688;

    public static int res2131165761 = 2131165761;

    public static int res2131165813 = 2131165813;

    public static int res2131165883 = 2131165883;

    public static int res2131165967 = 2131165967;

    public static int res2131166020 = 2131166020;

    public static int res2131166090 = 2131166090;

    public static int res2131166145 = 2131166145;

    public static int res2131166198 = 2131166198;

    public static int res2131166260 = 2131166260;

    public static int res2131166312 = 2131166312;

    public static int res2131166369 = 2131166369;

    public static int res2131165195 = 2131165195;

    public static int res2131165356 = 2131165356;

    public static int res2131165446 = 2131165446;

    public static int res2131165498 = 2131165498;

    public static int res2131165555 = 2131165555;

    public static int res2131165607 = 2131165607;

    public static int res2131165689 = 2131165689;

    public static int res2131165762 = 2131165762;

    public static int res2131165814 = 2131165814;

    public static int res2131165884 = 2131165884;

    public static int res2131165968 = 2131165968;

    public static int res2131166021 = 2131166021;

    public static int res2131166091 = 2131166091;

    public static int res2131166146 = 2131166146;

    public static int res2131166199 = 2131166199;

    public static int res2131166261 = 2131166261;

    public static int res2131166313 = 2131166313;

    public static int res2131166370 = 2131166370;

    public static int res2131165196 = 2131165196;

    public static int res2131165359 = 2131165359;

    public static int res2131165447 = 2131165447;

    public static int res2131165499 = 2131165499;

    public static int res2131165556 = 2131165556;

    public static int res2131165608 = 2131165608;

    public static int res2131165690 = 2131165690;

    public static int res2131165763 = 2131165763;

    public static int res2131165815 = 2131165815;

    public static int res2131165885 = 2131165885;

    public static int res2131165969 = 2131165969;

    public static int res2131166022 = 2131166022;

    public static int res2131166092 = 2131166092;

    public static int res2131166147 = 2131166147;

    public static int res2131166200 = 2131166200;

    public static int res2131166262 = 2131166262;

    public static int res2131166314 = 2131166314;

    public static int res2131166371 = 2131166371;

    public static int res2131165197 = 2131165197;

    public static int res2131165362 = 2131165362;

    public static int res2131165448 = 2131165448;

    public static int res2131165500 = 2131165500;

    public static int res2131165557 = 2131165557;

    public static int res2131165609 = 2131165609;

    public static int res2131165691 = 2131165691;

    public static int res2131165764 = 2131165764;

    public static int res2131165816 = 2131165816;

    public static int res2131165887 = 2131165887;

    public static int res2131165970 = 2131165970;

    public static int res2131166023 = 2131166023;

    public static int res2131166094 = 2131166094;

    public static int res2131166148 = 2131166148;

    public static int res2131166201 = 2131166201;

    public static int res2131166263 = 2131166263;

    public static int res2131166315 = 2131166315;

    public static int res2131166373 = 2131166373;

    public static int res2131165198 = 2131165198;

    public static int res2131165363 = 2131165363;

    public static int res2131165449 = 2131165449;

    public static int res2131165501 = 2131165501;

    public static int res2131165558 = 2131165558;

    public static int res2131165610 = 2131165610;

    public static int res2131165692 = 2131165692;

    public static int res2131165765 = 2131165765;

    public static int res2131165817 = 2131165817;

    public static int res2131165888 = 2131165888;

    public static int res2131165971 = 2131165971;

    public static int res2131166024 = 2131166024;

    public static int res2131166095 = 2131166095;

    public static int res2131166149 = 2131166149;

    public static int res2131166202 = 2131166202;

    public static int res2131166264 = 2131166264;

    public static int res2131166316 = 2131166316;

    public static int res2131166374 = 2131166374;

    public static int res2131165199 = 2131165199;

    public static int res2131165383 = 2131165383;

    public static int res2131165450 = 2131165450;

    public static int res2131165502 = 2131165502;

    public static int res2131165559 = 2131165559;

    public static int res2131165611 = 2131165611;

    public static int res2131165693 = 2131165693;

    public static int res2131165766 = 2131165766;

    public static int res2131165818 = 2131165818;

    public static int res2131165890 = 2131165890;

    public static int res2131165972 = 2131165972;

    public static int res2131166025 = 2131166025;

    public static int res2131166096 = 2131166096;

    public static int res2131166150 = 2131166150;

    public static int res2131166203 = 2131166203;

    public static int res2131166265 = 2131166265;

    public static int res2131166317 = 2131166317;

    public static int res2131166375 = 2131166375;

    public static int res2131165200 = 2131165200;

    public static int res2131165384 = 2131165384;

    public static int res2131165451 = 2131165451;

    public static int res2131165503 = 2131165503;

    public static int res2131165560 = 2131165560;

    public static int res2131165612 = 2131165612;

    public static int res2131165694 = 2131165694;

    public static int res2131165767 = 2131165767;

    public static int res2131165819 = 2131165819;

    public static int res2131165900 = 2131165900;

    public static int res2131165973 = 2131165973;

    public static int res2131166026 = 2131166026;

    public static int res2131166098 = 2131166098;

    public static int res2131166151 = 2131166151;

    public static int res2131166204 = 2131166204;

    public static int res2131166266 = 2131166266;

    public static int res2131166318 = 2131166318;

    public static int res2131166376 = 2131166376;

    public static int res2131165201 = 2131165201;

    public static int res2131165385 = 2131165385;

    public static int res2131165452 = 2131165452;

    public static int res2131165504 = 2131165504;

    public static int res2131165561 = 2131165561;

    public static int res2131165613 = 2131165613;

    public static int res2131165695 = 2131165695;

    public static int res2131165768 = 2131165768;

    public static int res2131165820 = 2131165820;

    public static int res2131165904 = 2131165904;

    public static int res2131165974 = 2131165974;

    public static int res2131166027 = 2131166027;

    public static int res2131166100 = 2131166100;

    public static int res2131166152 = 2131166152;

    public static int res2131166205 = 2131166205;

    public static int res2131166267 = 2131166267;

    public static int res2131166319 = 2131166319;

    public static int res2131166377 = 2131166377;

    public static int res2131165202 = 2131165202;

    public static int res2131165386 = 2131165386;

    public static int res2131165453 = 2131165453;

    public static int res2131165505 = 2131165505;

    public static int res2131165562 = 2131165562;

    public static int res2131165614 = 2131165614;

    public static int res2131165696 = 2131165696;

    public static int res2131165769 = 2131165769;

    public static int res2131165821 = 2131165821;

    public static int res2131165905 = 2131165905;

    public static int res2131165975 = 2131165975;

    public static int res2131166030 = 2131166030;

    public static int res2131166101 = 2131166101;

    public static int res2131166153 = 2131166153;

    public static int res2131166206 = 2131166206;

    public static int res2131166268 = 2131166268;

    public static int res2131166320 = 2131166320;

    public static int res2131166379 = 2131166379;

    public static int res2131165203 = 2131165203;

    public static int res2131165387 = 2131165387;

    public static int res2131165454 = 2131165454;

    public static int res2131165506 = 2131165506;

    public static int res2131165563 = 2131165563;

    public static int res2131165615 = 2131165615;

    public static int res2131165697 = 2131165697;

    public static int res2131165770 = 2131165770;

    public static int res2131165822 = 2131165822;

    public static int res2131165906 = 2131165906;

    public static int res2131165976 = 2131165976;

    public static int res2131166031 = 2131166031;

    public static int res2131166102 = 2131166102;

    public static int res2131166154 = 2131166154;

    public static int res2131166207 = 2131166207;

    public static int res2131166269 = 2131166269;

    public static int res2131166321 = 2131166321;

    public static int res2131166380 = 2131166380;

    /**
     * Numerically adjacent values sit in different runs. 2131165204 here and 2131165205 each start
     * a run, 36 lines apart. Putting a new value beside its numeric neighbour therefore means
     * placing it inside a run, not next to a similar-looking line.
     */
    public static int res2131165204 = 2131165204;

    public static int res2131165388 = 2131165388;

    public static int res2131165455 = 2131165455;

    public static int res2131165507 = 2131165507;

    public static int res2131165564 = 2131165564;

    public static int res2131165616 = 2131165616;

    public static int res2131165704 = 2131165704;

    public static int res2131165771 = 2131165771;

    public static int res2131165823 = 2131165823;

    public static int res2131165919 = 2131165919;

    public static int res2131165977 = 2131165977;

    public static int res2131166032 = 2131166032;

    public static int res2131166103 = 2131166103;

    public static int res2131166155 = 2131166155;

    public static int res2131166208 = 2131166208;

    public static int res2131166270 = 2131166270;

    public static int res2131166322 = 2131166322;

    public static int res2131166381 = 2131166381;

    public static int res2131165205 = 2131165205;

    public static int res2131165389 = 2131165389;

    public static int res2131165456 = 2131165456;

    public static int res2131165508 = 2131165508;

    public static int res2131165565 = 2131165565;

    public static int res2131165617 = 2131165617;

    public static int res2131165707 = 2131165707;

    public static int res2131165772 = 2131165772;

    public static int res2131165824 = 2131165824;

    public static int res2131165920 = 2131165920;

    public static int res2131165978 = 2131165978;

    public static int res2131166033 = 2131166033;

    public static int res2131166104 = 2131166104;

    public static int res2131166156 = 2131166156;

    public static int res2131166209 = 2131166209;

    public static int res2131166271 = 2131166271;

    public static int res2131166323 = 2131166323;

    public static int res2131166382 = 2131166382;

    /**
     * Each literal is written in plain decimal. Java reads an integer literal with a leading 0 as
     * octal, so a new entry here must not be padded with zeros on the left.
     */
    public static int res2131165206 = 2131165206;

    public static int res2131165390 = 2131165390;

    public static int res2131165457 = 2131165457;

    public static int res2131165509 = 2131165509;

    public static int res2131165566 = 2131165566;

    public static int res2131165618 = 2131165618;

    public static int res2131165708 = 2131165708;

    public static int res2131165773 = 2131165773;

    public static int res2131165825 = 2131165825;

    public static int res2131165921 = 2131165921;

    public static int res2131165979 = 2131165979;

    public static int res2131166034 = 2131166034;

    public static int res2131166105 = 2131166105;

    public static int res2131166157 = 2131166157;

    public static int res2131166210 = 2131166210;

    public static int res2131166272 = 2131166272;

    public static int res2131166324 = 2131166324;

    public static int res2131166383 = 2131166383;

    public static int res2131165207 = 2131165207;

    public static int res2131165391 = 2131165391;

    public static int res2131165458 = 2131165458;

    public static int res2131165510 = 2131165510;

    public static int res2131165567 = 2131165567;

    public static int res2131165619 = 2131165619;

    public static int res2131165711 = 2131165711;

    public static int res2131165774 = 2131165774;

    public static int res2131165826 = 2131165826;

    public static int res2131165922 = 2131165922;

    public static int res2131165980 = 2131165980;

    public static int res2131166036 = 2131166036;

    public static int res2131166106 = 2131166106;

    public static int res2131166158 = 2131166158;

    public static int res2131166211 = 2131166211;

    public static int res2131166273 = 2131166273;

    public static int res2131166325 = 2131166325;

    public static int res2131166384 = 2131166384;

    /**
     * A long or double holds any of these values exactly, but a float does not. float has a 24-bit
     * significand, and near this magnitude it can only represent multiples of 128, so (float)
     * 2131165208 becomes 2131165184.
     */
    public static int res2131165208 = 2131165208;

    public static int res2131165392 = 2131165392;

    public static int res2131165459 = 2131165459;

    public static int res2131165511 = 2131165511;

    public static int res2131165568 = 2131165568;

    public static int res2131165620 = 2131165620;

    public static int res2131165712 = 2131165712;

    public static int res2131165775 = 2131165775;

    public static int res2131165827 = 2131165827;

    public static int res2131165929 = 2131165929;

    public static int res2131165981 = 2131165981;

    public static int res2131166037 = 2131166037;

    public static int res2131166107 = 2131166107;

    public static int res2131166159 = 2131166159;

    public static int res2131166212 = 2131166212;

    public static int res2131166274 = 2131166274;

    public static int res2131166326 = 2131166326;

    public static int res2131166385 = 2131166385;

    public static int res2131165209 = 2131165209;

    public static int res2131165393 = 2131165393;

    public static int res2131165460 = 2131165460;

    public static int res2131165512 = 2131165512;

    public static int res2131165569 = 2131165569;

    public static int res2131165621 = 2131165621;

    public static int res2131165715 = 2131165715;

    public static int res2131165776 = 2131165776;

    public static int res2131165828 = 2131165828;

    public static int res2131165930 = 2131165930;

    public static int res2131165982 = 2131165982;

    public static int res2131166038 = 2131166038;

    public static int res2131166108 = 2131166108;

    public static int res2131166160 = 2131166160;

    public static int res2131166213 = 2131166213;

    public static int res2131166275 = 2131166275;

    public static int res2131166327 = 2131166327;

    public static int res2131166386 = 2131166386;

    public static int res2131165210 = 2131165210;

    public static int res2131165394 = 2131165394;

    public static int res2131165461 = 2131165461;

    public static int res2131165513 = 2131165513;

    public static int res2131165570 = 2131165570;

    public static int res2131165622 = 2131165622;

    public static int res2131165716 = 2131165716;

    public static int res2131165777 = 2131165777;

    public static int res2131165829 = 2131165829;

    public static int res2131165931 = 2131165931;

    public static int res2131165983 = 2131165983;

    public static int res2131166039 = 2131166039;

    public static int res2131166109 = 2131166109;

    public static int res2131166161 = 2131166161;

    public static int res2131166214 = 2131166214;

    public static int res2131166276 = 2131166276;

    public static int res2131166328 = 2131166328;

    public static int res2131166387 = 2131166387;

    public static int res2131165211 = 2131165211;

    public static int res2131165395 = 2131165395;

    public static int res2131165462 = 2131165462;

    public static int res2131165514 = 2131165514;

    public static int res2131165571 = 2131165571;

    public static int res2131165623 = 2131165623;

    public static int res2131165725 = 2131165725;

    public static int res2131165778 = 2131165778;

    public static int res2131165830 = 2131165830;

    public static int res2131165932 = 2131165932;

    public static int res2131165984 = 2131165984;

    public static int res2131166040 = 2131166040;

    public static int res2131166110 = 2131166110;

    public static int res2131166162 = 2131166162;

    public static int res2131166215 = 2131166215;

    public static int res2131166277 = 2131166277;

    public static int res2131166329 = 2131166329;

    public static int res2131166388 = 2131166388;

    /**
     * Logged or printed values appear in plain decimal. Because each name carries the same digits,
     * a logged 2131165212 leads back to res2131165212 with a text search.
     */
    public static int res2131165212 = 2131165212;

    public static int res2131165396 = 2131165396;

    public static int res2131165463 = 2131165463;

    public static int res2131165515 = 2131165515;

    public static int res2131165572 = 2131165572;

    public static int res2131165624 = 2131165624;

    public static int res2131165726 = 2131165726;

    public static int res2131165779 = 2131165779;

    public static int res2131165831 = 2131165831;

    public static int res2131165933 = 2131165933;

    public static int res2131165985 = 2131165985;

    public static int res2131166041 = 2131166041;

    public static int res2131166111 = 2131166111;

    public static int res2131166163 = 2131166163;

    public static int res2131166220 = 2131166220;

    public static int res2131166278 = 2131166278;

    public static int res2131166330 = 2131166330;

    public static int res2131166389 = 2131166389;

    public static int res2131165213 = 2131165213;

    public static int res2131165397 = 2131165397;

    public static int res2131165464 = 2131165464;

    public static int res2131165516 = 2131165516;

    public static int res2131165573 = 2131165573;

    public static int res2131165626 = 2131165626;

    public static int res2131165727 = 2131165727;

    public static int res2131165780 = 2131165780;

    public static int res2131165832 = 2131165832;

    public static int res2131165934 = 2131165934;

    public static int res2131165986 = 2131165986;

    public static int res2131166043 = 2131166043;

    public static int res2131166112 = 2131166112;

    public static int res2131166164 = 2131166164;

    public static int res2131166221 = 2131166221;

    public static int res2131166279 = 2131166279;

    public static int res2131166331 = 2131166331;

    public static int res2131166390 = 2131166390;

    public static int res2131165214 = 2131165214;

    public static int res2131165398 = 2131165398;

    public static int res2131165465 = 2131165465;

    public static int res2131165518 = 2131165518;

    public static int res2131165574 = 2131165574;

    public static int res2131165627 = 2131165627;

    public static int res2131165728 = 2131165728;

    public static int res2131165781 = 2131165781;

    public static int res2131165833 = 2131165833;

    public static int res2131165935 = 2131165935;

    public static int res2131165987 = 2131165987;

    public static int res2131166044 = 2131166044;

    public static int res2131166113 = 2131166113;

    public static int res2131166165 = 2131166165;

    public static int res2131166227 = 2131166227;

    public static int res2131166280 = 2131166280;

    public static int res2131166332 = 2131166332;

    /**
     * 2131166391 is the largest literal in the block. The range and overflow figures given above
     * are measured against it.
     */
    public static int res2131166391 = 2131166391;

    public static int res2131165215 = 2131165215;

    public static int res2131165407 = 2131165407;

    public static int res2131165466 = 2131165466;

    public static int res2131165519 = 2131165519;

    public static int res2131165575 = 2131165575;

    public static int res2131165628 = 2131165628;

    public static int res2131165729 = 2131165729;

    public static int res2131165782 = 2131165782;

    public static int res2131165834 = 2131165834;

    public static int res2131165936 = 2131165936;

    public static int res2131165988 = 2131165988;

    public static int res2131166045 = 2131166045;

    public static int res2131166114 = 2131166114;

    public static int res2131166166 = 2131166166;

    public static int res2131166229 = 2131166229;

    public static int res2131166281 = 2131166281;

    /**
     * This is the last field set from a literal. Every field after it takes its value from
     * R.drawable instead.
     */
    public static int res2131166333 = 2131166333;

    // Named drawable fields (R.drawable).
    public static int Ad = R.drawable.ad;
    /**
     * Each field here copies an R.drawable value once, at class initialization. Assigning a new
     * value to one of these fields never changes R.drawable, and until such an assignment the
     * field holds what R.drawable held when ResourceIds initialized.
     */
    public static int albumDefaultBackground = R.drawable.album_default_background;
    public static int albumSelectedBackground = R.drawable.album_selected_background;
    public static int albumThumbnailBackground = R.drawable.album_thumbnail_background;
    /**
     * Each theme in this area is declared in four naming shapes, and each shape reads a different
     * resource. animal1Icon reads animal1_icon, animalIcon1 reads animal_icon1, and animalOneIcon
     * reads animal_one_icon, next to plain animal1 and animal2. Picking the wrong shape still
     * compiles and quietly yields a different id, so match the exact resource name.
     */
    public static int animal1 = R.drawable.animal1;
    public static int animal1Icon = R.drawable.animal1_icon;
    public static int animal2 = R.drawable.animal2;
    public static int animal2Icon = R.drawable.animal2_icon;
    public static int animalIcon1 = R.drawable.animal_icon1;
    public static int animalIcon2 = R.drawable.animal_icon2;
    public static int animalOneIcon = R.drawable.animal_one_icon;
    public static int animalTwoIcon = R.drawable.animal_two_icon;
    /**
     * Tab icons come in pairs, a base name and an Alt variant, such as bg_tab_icon and
     * bg_tab_icon_alt. The two are separate resources, and nothing in this class links one to the
     * other.
     */
    public static int bgTabIcon = R.drawable.bg_tab_icon;
    public static int bgTabIconAlt = R.drawable.bg_tab_icon_alt;
    public static int bird1 = R.drawable.bird1;
    public static int bird1Icon = R.drawable.bird1_icon;
    public static int bird2 = R.drawable.bird2;
    public static int bird2Icon = R.drawable.bird2_icon;
    public static int birdIcon1 = R.drawable.bird_icon1;
    public static int birdIcon2 = R.drawable.bird_icon2;
    public static int birdOneIcon = R.drawable.bird_one_icon;
    public static int birdTwoIcon = R.drawable.bird_two_icon;
    public static int birthday1 = R.drawable.birthday1;
    public static int birthday1Icon = R.drawable.birthday1_icon;
    public static int birthday2 = R.drawable.birthday2;
    public static int birthday2Icon = R.drawable.birthday2_icon;
    public static int birthdayIcon1 = R.drawable.birthday_icon1;
    public static int birthdayIcon2 = R.drawable.birthday_icon2;
    public static int birthdayOneIcon = R.drawable.birthday_one_icon;
    public static int birthdayTwoIcon = R.drawable.birthday_two_icon;
    /**
     * Most names are the resource name converted to camelCase: built_in_template becomes
     * builtInTemplate. Several later fields keep snake_case or upper case instead, so the field
     * name cannot always be derived from the resource name mechanically.
     */
    public static int builtInTemplate = R.drawable.built_in_template;
    public static int car1 = R.drawable.car1;
    public static int car1Icon = R.drawable.car1_icon;
    public static int car2 = R.drawable.car2;
    public static int car2Icon = R.drawable.car2_icon;
    public static int carIcon1 = R.drawable.car_icon1;
    public static int carIcon2 = R.drawable.car_icon2;
    public static int carOneIcon = R.drawable.car_one_icon;
    public static int carTwoIcon = R.drawable.car_two_icon;
    public static int character1 = R.drawable.character1;
    public static int character1Icon = R.drawable.character1_icon;
    public static int character2 = R.drawable.character2;
    public static int character2Icon = R.drawable.character2_icon;
    public static int characterIcon1 = R.drawable.character_icon1;
    public static int characterIcon2 = R.drawable.character_icon2;
    public static int characterOneIcon = R.drawable.character_one_icon;
    public static int characterTwoIcon = R.drawable.character_two_icon;
    public static int colorPickerIcon = R.drawable.color_picker_icon;
    public static int colorTabIcon = R.drawable.color_tab_icon;
    public static int colorTabIconAlt = R.drawable.color_tab_icon_alt;
    /**
     * Background entries for concept, flower, love, paint and pattern each come as a 1 and a 2.
     * Each reads its own resource, for example concept_background1 and concept_background2.
     */
    public static int conceptBackground1 = R.drawable.concept_background1;
    public static int conceptBackground2 = R.drawable.concept_background2;
    public static int creationTabIcon = R.drawable.creation_tab_icon;
    public static int creationTabIconAlt = R.drawable.creation_tab_icon_alt;
    /**
     * DEFAULT_FILTER_ID is written in constant-style upper case, but like every field in this
     * class it is an ordinary non-final static int. The casing does not make it final, and it
     * reads R.drawable.default_filter_id like any other field.
     */
    public static int DEFAULT_FILTER_ID = R.drawable.default_filter_id;
    public static int defaultBackground = R.drawable.default_background;
    public static int defaultFontThumb = R.drawable.default_font_thumb;
    public static int defaultMask = R.drawable.default_mask;
    /**
     * designFontPreview1 to designFontPreview24 are listed in lexical order of their names, not
     * numeric order. 1 is followed by 10 to 19, then 2 and 20 to 24, then 3 to 9. A
     * designFontPreview25 would go after designFontPreview24 and before designFontPreview3.
     */
    public static int designFontPreview1 = R.drawable.design_font_preview1;
    public static int designFontPreview10 = R.drawable.design_font_preview10;
    public static int designFontPreview11 = R.drawable.design_font_preview11;
    public static int designFontPreview12 = R.drawable.design_font_preview12;
    public static int designFontPreview13 = R.drawable.design_font_preview13;
    public static int designFontPreview14 = R.drawable.design_font_preview14;
    public static int designFontPreview15 = R.drawable.design_font_preview15;
    public static int designFontPreview16 = R.drawable.design_font_preview16;
    public static int designFontPreview17 = R.drawable.design_font_preview17;
    public static int designFontPreview18 = R.drawable.design_font_preview18;
    public static int designFontPreview19 = R.drawable.design_font_preview19;
    public static int designFontPreview2 = R.drawable.design_font_preview2;
    public static int designFontPreview20 = R.drawable.design_font_preview20;
    public static int designFontPreview21 = R.drawable.design_font_preview21;
    public static int designFontPreview22 = R.drawable.design_font_preview22;
    public static int designFontPreview23 = R.drawable.design_font_preview23;
    public static int designFontPreview24 = R.drawable.design_font_preview24;
    public static int designFontPreview3 = R.drawable.design_font_preview3;
    public static int designFontPreview4 = R.drawable.design_font_preview4;
    public static int designFontPreview5 = R.drawable.design_font_preview5;
    public static int designFontPreview6 = R.drawable.design_font_preview6;
    public static int designFontPreview7 = R.drawable.design_font_preview7;
    public static int designFontPreview8 = R.drawable.design_font_preview8;
    public static int designFontPreview9 = R.drawable.design_font_preview9;
    public static int dotTabIcon = R.drawable.dot_tab_icon;
    public static int dotTabIconAlt = R.drawable.dot_tab_icon_alt;
    public static int effectTabIcon = R.drawable.effect_tab_icon;
    public static int effectTabIconAlt = R.drawable.effect_tab_icon_alt;
    /**
     * The ordinal frame sets are scattered by the alphabetical order of their ordinal word:
     * eighteenth here, fifteenth and fourteenth below, and on through twentyThird near the end.
     * Set sizes differ: eighteenth runs 1 to 5, fourteenth 1 to 4 and seventeenth 1 to 3. A loop
     * bound taken from one set does not fit them all.
     */
    public static int eighteenthFrame1 = R.drawable.eighteenth_frame1;
    public static int eighteenthFrame2 = R.drawable.eighteenth_frame2;
    public static int eighteenthFrame3 = R.drawable.eighteenth_frame3;
    public static int eighteenthFrame4 = R.drawable.eighteenth_frame4;
    public static int eighteenthFrame5 = R.drawable.eighteenth_frame5;
    public static int expression1 = R.drawable.expression1;
    public static int expression1Icon = R.drawable.expression1_icon;
    public static int expression2 = R.drawable.expression2;
    public static int expression2Icon = R.drawable.expression2_icon;
    public static int expressionIcon1 = R.drawable.expression_icon1;
    public static int expressionIcon2 = R.drawable.expression_icon2;
    public static int expressionOneIcon = R.drawable.expression_one_icon;
    public static int expressionTwoIcon = R.drawable.expression_two_icon;
    public static int feather1 = R.drawable.feather1;
    public static int feather1Icon = R.drawable.feather1_icon;
    public static int feather2 = R.drawable.feather2;
    public static int feather2Icon = R.drawable.feather2_icon;
    public static int featherIcon1 = R.drawable.feather_icon1;
    public static int featherIcon2 = R.drawable.feather_icon2;
    public static int featherOneIcon = R.drawable.feather_one_icon;
    public static int featherTwoIcon = R.drawable.feather_two_icon;
    public static int fifteenthFrame1 = R.drawable.fifteenth_frame1;
    public static int fifteenthFrame2 = R.drawable.fifteenth_frame2;
    public static int fifteenthFrame3 = R.drawable.fifteenth_frame3;
    public static int fifteenthFrame4 = R.drawable.fifteenth_frame4;
    public static int fifteenthFrame5 = R.drawable.fifteenth_frame5;
    /**
     * filter1 to filter20 sort lexically: filter1, then filter10 to filter19, then filter2 and
     * filter20, then filter3 to filter9. filterNormal below and DEFAULT_FILTER_ID above read their
     * own resources, filter_normal and default_filter_id.
     */
    public static int filter1 = R.drawable.filter1;
    public static int filter10 = R.drawable.filter10;
    public static int filter11 = R.drawable.filter11;
    public static int filter12 = R.drawable.filter12;
    public static int filter13 = R.drawable.filter13;
    public static int filter14 = R.drawable.filter14;
    public static int filter15 = R.drawable.filter15;
    public static int filter16 = R.drawable.filter16;
    public static int filter17 = R.drawable.filter17;
    public static int filter18 = R.drawable.filter18;
    public static int filter19 = R.drawable.filter19;
    public static int filter2 = R.drawable.filter2;
    public static int filter20 = R.drawable.filter20;
    public static int filter3 = R.drawable.filter3;
    public static int filter4 = R.drawable.filter4;
    public static int filter5 = R.drawable.filter5;
    public static int filter6 = R.drawable.filter6;
    public static int filter7 = R.drawable.filter7;
    public static int filter8 = R.drawable.filter8;
    public static int filter9 = R.drawable.filter9;
    public static int filterNormal = R.drawable.filter_normal;
    public static int flower1 = R.drawable.flower1;
    public static int flower1Icon = R.drawable.flower1_icon;
    public static int flower2 = R.drawable.flower2;
    public static int flower2Icon = R.drawable.flower2_icon;
    public static int flowerBackground1 = R.drawable.flower_background1;
    public static int flowerBackground2 = R.drawable.flower_background2;
    public static int flowerIcon1 = R.drawable.flower_icon1;
    public static int flowerIcon2 = R.drawable.flower_icon2;
    public static int flowerOneIcon = R.drawable.flower_one_icon;
    public static int flowerTwoIcon = R.drawable.flower_two_icon;
    /**
     * fontPreview1 to fontPreview44 are 44 fields running from here to fontPreview9, again in
     * lexical order. They are separate from the 24 designFontPreview fields and from
     * defaultFontThumb, each tied to its own resource name.
     */
    public static int fontPreview1 = R.drawable.font_preview1;
    public static int fontPreview10 = R.drawable.font_preview10;
    public static int fontPreview11 = R.drawable.font_preview11;
    public static int fontPreview12 = R.drawable.font_preview12;
    public static int fontPreview13 = R.drawable.font_preview13;
    public static int fontPreview14 = R.drawable.font_preview14;
    public static int fontPreview15 = R.drawable.font_preview15;
    public static int fontPreview16 = R.drawable.font_preview16;
    public static int fontPreview17 = R.drawable.font_preview17;
    public static int fontPreview18 = R.drawable.font_preview18;
    public static int fontPreview19 = R.drawable.font_preview19;
    public static int fontPreview2 = R.drawable.font_preview2;
    public static int fontPreview20 = R.drawable.font_preview20;
    public static int fontPreview21 = R.drawable.font_preview21;
    public static int fontPreview22 = R.drawable.font_preview22;
    public static int fontPreview23 = R.drawable.font_preview23;
    public static int fontPreview24 = R.drawable.font_preview24;
    public static int fontPreview25 = R.drawable.font_preview25;
    public static int fontPreview26 = R.drawable.font_preview26;
    public static int fontPreview27 = R.drawable.font_preview27;
    public static int fontPreview28 = R.drawable.font_preview28;
    public static int fontPreview29 = R.drawable.font_preview29;
    public static int fontPreview3 = R.drawable.font_preview3;
    public static int fontPreview30 = R.drawable.font_preview30;
    public static int fontPreview31 = R.drawable.font_preview31;
    public static int fontPreview32 = R.drawable.font_preview32;
    public static int fontPreview33 = R.drawable.font_preview33;
    public static int fontPreview34 = R.drawable.font_preview34;
    public static int fontPreview35 = R.drawable.font_preview35;
    public static int fontPreview36 = R.drawable.font_preview36;
    public static int fontPreview37 = R.drawable.font_preview37;
    public static int fontPreview38 = R.drawable.font_preview38;
    public static int fontPreview39 = R.drawable.font_preview39;
    public static int fontPreview4 = R.drawable.font_preview4;
    public static int fontPreview40 = R.drawable.font_preview40;
    public static int fontPreview41 = R.drawable.font_preview41;
    public static int fontPreview42 = R.drawable.font_preview42;
    public static int fontPreview43 = R.drawable.font_preview43;
    public static int fontPreview44 = R.drawable.font_preview44;
    public static int fontPreview5 = R.drawable.font_preview5;
    public static int fontPreview6 = R.drawable.font_preview6;
    public static int fontPreview7 = R.drawable.font_preview7;
    public static int fontPreview8 = R.drawable.font_preview8;
    public static int fontPreview9 = R.drawable.font_preview9;
    public static int food1 = R.drawable.food1;
    public static int food1Icon = R.drawable.food1_icon;
    public static int food2 = R.drawable.food2;
    public static int food2Icon = R.drawable.food2_icon;
    public static int foodIcon1 = R.drawable.food_icon1;
    public static int foodIcon2 = R.drawable.food_icon2;
    public static int foodOneIcon = R.drawable.food_one_icon;
    public static int foodTwoIcon = R.drawable.food_two_icon;
    /**
     * fourteenthFrame runs 1 to 4. Each entry reads fourteenth_frame followed by its digit.
     */
    public static int fourteenthFrame1 = R.drawable.fourteenth_frame1;
    public static int fourteenthFrame2 = R.drawable.fourteenth_frame2;
    public static int fourteenthFrame3 = R.drawable.fourteenth_frame3;
    public static int fourteenthFrame4 = R.drawable.fourteenth_frame4;
    /**
     * frame1 and frame2 read resources named frame1 and frame2. FRAME_ONE and FRAME_TWO below read
     * frame_one and frame_two. The digit forms and the spelled-out forms are different resources.
     */
    public static int frame1 = R.drawable.frame1;
    public static int frame2 = R.drawable.frame2;
    /**
     * frame_background keeps the resource's snake_case spelling as its field name, unlike the
     * camelCase fields around it. profile_frame, selected_border and the sticker_ fields below do
     * the same.
     */
    public static int frame_background = R.drawable.frame_background;
    /**
     * FRAME_ONE to FRAME_EIGHT appear in alphabetical order of the number word: EIGHT, FIVE, FOUR,
     * ONE, SEVEN, SIX, THREE, TWO. Their position in the listing says nothing about their number.
     */
    public static int FRAME_EIGHT = R.drawable.frame_eight;
    public static int FRAME_FIVE = R.drawable.frame_five;
    public static int FRAME_FOUR = R.drawable.frame_four;
    public static int FRAME_ONE = R.drawable.frame_one;
    public static int FRAME_SEVEN = R.drawable.frame_seven;
    public static int FRAME_SIX = R.drawable.frame_six;
    public static int FRAME_THREE = R.drawable.frame_three;
    public static int FRAME_TWO = R.drawable.frame_two;
    public static int frameTabIcon = R.drawable.frame_tab_icon;
    public static int frameTabIconAlt = R.drawable.frame_tab_icon_alt;
    public static int funny1 = R.drawable.funny1;
    public static int funny1Icon = R.drawable.funny1_icon;
    public static int funny2 = R.drawable.funny2;
    public static int funny2Icon = R.drawable.funny2_icon;
    public static int funnyIcon1 = R.drawable.funny_icon1;
    public static int funnyIcon2 = R.drawable.funny_icon2;
    public static int funnyOneIcon = R.drawable.funny_one_icon;
    public static int funnyTwoIcon = R.drawable.funny_two_icon;
    /**
     * Ha reads R.drawable.ha. The field starts with a capital while the resource is lower case,
     * and the same holds for Ad, K, K2, L2, P4 and T4, so a field's case is no guide to its
     * resource name.
     */
    public static int Ha = R.drawable.ha;
    /**
     * horizontalIcon and ic_horizontal read two different resources, horizontal_icon and
     * ic_horizontal. verticalIcon and ic_vertical likewise read vertical_icon and ic_vertical.
     */
    public static int horizontalIcon = R.drawable.horizontal_icon;
    public static int ic_horizontal = R.drawable.ic_horizontal;
    /**
     * The ic_menu_ and ic_option_ fields share topics such as background, effect, frame, sticker
     * and text, but each field reads its own resource. Swapping a menu field for the option field
     * of the same topic compiles and returns a different id.
     */
    public static int ic_menu_background = R.drawable.ic_menu_background;
    public static int ic_menu_border = R.drawable.ic_menu_border;
    public static int ic_menu_effect = R.drawable.ic_menu_effect;
    public static int ic_menu_frame = R.drawable.ic_menu_frame;
    public static int ic_menu_sticker = R.drawable.ic_menu_sticker;
    public static int ic_menu_text = R.drawable.ic_menu_text;
    public static int ic_option_background = R.drawable.ic_option_background;
    public static int ic_option_effect = R.drawable.ic_option_effect;
    public static int ic_option_frame = R.drawable.ic_option_frame;
    public static int ic_option_shape = R.drawable.ic_option_shape;
    public static int ic_option_sticker = R.drawable.ic_option_sticker;
    public static int ic_option_text = R.drawable.ic_option_text;
    /**
     * ic_tool_first to ic_tool_sixth are listed alphabetically by ordinal word: fifth, first,
     * fourth, second, sixth, third. Their numeric sequence can only be recovered from the names.
     */
    public static int ic_tool_fifth = R.drawable.ic_tool_fifth;
    public static int ic_tool_first = R.drawable.ic_tool_first;
    public static int ic_tool_fourth = R.drawable.ic_tool_fourth;
    public static int ic_tool_second = R.drawable.ic_tool_second;
    public static int ic_tool_sixth = R.drawable.ic_tool_sixth;
    public static int ic_tool_third = R.drawable.ic_tool_third;
    public static int ic_vertical = R.drawable.ic_vertical;
    /**
     * iconBackground and iconBackgrounds differ only by a trailing s and read icon_background and
     * icon_backgrounds. Mixing them up compiles and returns the other id.
     */
    public static int iconBackground = R.drawable.icon_background;
    public static int iconBackgrounds = R.drawable.icon_backgrounds;
    public static int iconColor = R.drawable.icon_color;
    /**
     * iconFirst to iconSixth are interleaved alphabetically with the other icon fields.
     * iconSeventh sits alone at the end of the class, so gathering the whole ordinal series means
     * looking in both places.
     */
    public static int iconFifth = R.drawable.icon_fifth;
    public static int iconFirst = R.drawable.icon_first;
    public static int iconFont = R.drawable.icon_font;
    public static int iconFourth = R.drawable.icon_fourth;
    public static int iconFrame = R.drawable.icon_frame;
    public static int iconLines = R.drawable.icon_lines;
    public static int iconLogos = R.drawable.icon_logos;
    public static int iconOpacity = R.drawable.icon_opacity;
    public static int iconPhoto = R.drawable.icon_photo;
    public static int iconSecond = R.drawable.icon_second;
    public static int iconShadow = R.drawable.icon_shadow;
    public static int iconSixth = R.drawable.icon_sixth;
    public static int iconSticker = R.drawable.icon_sticker;
    public static int iconSymbols = R.drawable.icon_symbols;
    public static int iconText = R.drawable.icon_text;
    public static int iconTextLogos = R.drawable.icon_text_logos;
    public static int iconThird = R.drawable.icon_third;
    /**
     * img_photo_text_default keeps snake_case and reads a resource separate from the
     * photoTextPreview fields below.
     */
    public static int img_photo_text_default = R.drawable.img_photo_text_default;
    /**
     * itemIcon1 to itemIcon8 use single-digit suffixes, so alphabetical order here matches numeric
     * order, unlike the two-digit series elsewhere in the class.
     */
    public static int itemIcon1 = R.drawable.item_icon1;
    public static int itemIcon2 = R.drawable.item_icon2;
    public static int itemIcon3 = R.drawable.item_icon3;
    public static int itemIcon4 = R.drawable.item_icon4;
    public static int itemIcon5 = R.drawable.item_icon5;
    public static int itemIcon6 = R.drawable.item_icon6;
    public static int itemIcon7 = R.drawable.item_icon7;
    public static int itemIcon8 = R.drawable.item_icon8;
    /**
     * K and K2 hold R.drawable.k and R.drawable.k2. With a static import of this class they become
     * bare identifiers that any local named K or K2 would shadow.
     */
    public static int K = R.drawable.k;
    public static int K2 = R.drawable.k2;
    public static int L2 = R.drawable.l2;
    public static int la = R.drawable.la;
    /**
     * letterA1 to letterZ4 give four fields for each letter, 104 in all, each reading letter_
     * followed by the lower-case letter and its digit. One-digit suffixes keep the listing in
     * letter-then-number order throughout.
     */
    public static int letterA1 = R.drawable.letter_a1;
    public static int letterA2 = R.drawable.letter_a2;
    public static int letterA3 = R.drawable.letter_a3;
    public static int letterA4 = R.drawable.letter_a4;
    public static int letterB1 = R.drawable.letter_b1;
    public static int letterB2 = R.drawable.letter_b2;
    public static int letterB3 = R.drawable.letter_b3;
    public static int letterB4 = R.drawable.letter_b4;
    public static int letterC1 = R.drawable.letter_c1;
    public static int letterC2 = R.drawable.letter_c2;
    public static int letterC3 = R.drawable.letter_c3;
    public static int letterC4 = R.drawable.letter_c4;
    public static int letterD1 = R.drawable.letter_d1;
    public static int letterD2 = R.drawable.letter_d2;
    public static int letterD3 = R.drawable.letter_d3;
    public static int letterD4 = R.drawable.letter_d4;
    public static int letterE1 = R.drawable.letter_e1;
    public static int letterE2 = R.drawable.letter_e2;
    public static int letterE3 = R.drawable.letter_e3;
    public static int letterE4 = R.drawable.letter_e4;
    public static int letterF1 = R.drawable.letter_f1;
    public static int letterF2 = R.drawable.letter_f2;
    public static int letterF3 = R.drawable.letter_f3;
    public static int letterF4 = R.drawable.letter_f4;
    public static int letterG1 = R.drawable.letter_g1;
    public static int letterG2 = R.drawable.letter_g2;
    public static int letterG3 = R.drawable.letter_g3;
    public static int letterG4 = R.drawable.letter_g4;
    public static int letterH1 = R.drawable.letter_h1;
    public static int letterH2 = R.drawable.letter_h2;
    public static int letterH3 = R.drawable.letter_h3;
    public static int letterH4 = R.drawable.letter_h4;
    public static int letterI1 = R.drawable.letter_i1;
    public static int letterI2 = R.drawable.letter_i2;
    public static int letterI3 = R.drawable.letter_i3;
    public static int letterI4 = R.drawable.letter_i4;
    public static int letterJ1 = R.drawable.letter_j1;
    public static int letterJ2 = R.drawable.letter_j2;
    public static int letterJ3 = R.drawable.letter_j3;
    public static int letterJ4 = R.drawable.letter_j4;
    public static int letterK1 = R.drawable.letter_k1;
    public static int letterK2 = R.drawable.letter_k2;
    public static int letterK3 = R.drawable.letter_k3;
    public static int letterK4 = R.drawable.letter_k4;
    /**
     * The letter fields are separate static ints with no array behind them. Choosing one by letter
     * and number at runtime takes a switch that returns, say, letterL3, or a reflective lookup by
     * the built name.
     */
    public static int letterL1 = R.drawable.letter_l1;
    public static int letterL2 = R.drawable.letter_l2;
    public static int letterL3 = R.drawable.letter_l3;
    public static int letterL4 = R.drawable.letter_l4;
    public static int letterM1 = R.drawable.letter_m1;
    public static int letterM2 = R.drawable.letter_m2;
    public static int letterM3 = R.drawable.letter_m3;
    public static int letterM4 = R.drawable.letter_m4;
    public static int letterN1 = R.drawable.letter_n1;
    public static int letterN2 = R.drawable.letter_n2;
    public static int letterN3 = R.drawable.letter_n3;
    public static int letterN4 = R.drawable.letter_n4;
    public static int letterO1 = R.drawable.letter_o1;
    public static int letterO2 = R.drawable.letter_o2;
    public static int letterO3 = R.drawable.letter_o3;
    public static int letterO4 = R.drawable.letter_o4;
    public static int letterP1 = R.drawable.letter_p1;
    public static int letterP2 = R.drawable.letter_p2;
    public static int letterP3 = R.drawable.letter_p3;
    public static int letterP4 = R.drawable.letter_p4;
    public static int letterQ1 = R.drawable.letter_q1;
    public static int letterQ2 = R.drawable.letter_q2;
    public static int letterQ3 = R.drawable.letter_q3;
    public static int letterQ4 = R.drawable.letter_q4;
    public static int letterR1 = R.drawable.letter_r1;
    public static int letterR2 = R.drawable.letter_r2;
    public static int letterR3 = R.drawable.letter_r3;
    public static int letterR4 = R.drawable.letter_r4;
    public static int letterS1 = R.drawable.letter_s1;
    public static int letterS2 = R.drawable.letter_s2;
    public static int letterS3 = R.drawable.letter_s3;
    public static int letterS4 = R.drawable.letter_s4;
    public static int letterT1 = R.drawable.letter_t1;
    public static int letterT2 = R.drawable.letter_t2;
    public static int letterT3 = R.drawable.letter_t3;
    public static int letterT4 = R.drawable.letter_t4;
    public static int letterU1 = R.drawable.letter_u1;
    public static int letterU2 = R.drawable.letter_u2;
    public static int letterU3 = R.drawable.letter_u3;
    public static int letterU4 = R.drawable.letter_u4;
    public static int letterV1 = R.drawable.letter_v1;
    public static int letterV2 = R.drawable.letter_v2;
    public static int letterV3 = R.drawable.letter_v3;
    public static int letterV4 = R.drawable.letter_v4;
    public static int letterW1 = R.drawable.letter_w1;
    public static int letterW2 = R.drawable.letter_w2;
    public static int letterW3 = R.drawable.letter_w3;
    public static int letterW4 = R.drawable.letter_w4;
    public static int letterX1 = R.drawable.letter_x1;
    public static int letterX2 = R.drawable.letter_x2;
    public static int letterX3 = R.drawable.letter_x3;
    public static int letterX4 = R.drawable.letter_x4;
    public static int letterY1 = R.drawable.letter_y1;
    public static int letterY2 = R.drawable.letter_y2;
    public static int letterY3 = R.drawable.letter_y3;
    public static int letterY4 = R.drawable.letter_y4;
    public static int letterZ1 = R.drawable.letter_z1;
    public static int letterZ2 = R.drawable.letter_z2;
    public static int letterZ3 = R.drawable.letter_z3;
    public static int letterZ4 = R.drawable.letter_z4;
    /**
     * linePlaceholder, logoPlaceholder, symbolPlaceholder, textLogoPlaceholder and plain
     * placeholder each read a differently named resource. A placeholder for one tab is not
     * interchangeable with another.
     */
    public static int linePlaceholder = R.drawable.line_placeholder;
    public static int lineTabIcon = R.drawable.line_tab_icon;
    public static int lineTabIconAlt = R.drawable.line_tab_icon_alt;
    public static int logoPlaceholder = R.drawable.logo_placeholder;
    public static int logoTabIcon = R.drawable.logo_tab_icon;
    public static int logoTabIconAlt = R.drawable.logo_tab_icon_alt;
    public static int love1 = R.drawable.love1;
    public static int love1Icon = R.drawable.love1_icon;
    public static int love2 = R.drawable.love2;
    public static int love2Icon = R.drawable.love2_icon;
    public static int loveBackground1 = R.drawable.love_background1;
    public static int loveBackground2 = R.drawable.love_background2;
    public static int loveIcon1 = R.drawable.love_icon1;
    public static int loveIcon2 = R.drawable.love_icon2;
    public static int loveOneIcon = R.drawable.love_one_icon;
    public static int loveTwoIcon = R.drawable.love_two_icon;
    /**
     * n0 reads R.drawable.n0. o0, o5, q0, r0, r5, s0, s5, t0, t5, u0, u5 and v0 below follow the
     * same letter-and-digit pattern, and each reads the resource of the identical name.
     */
    public static int n0 = R.drawable.n0;
    public static int nineteenthFrame1 = R.drawable.nineteenth_frame1;
    public static int nineteenthFrame2 = R.drawable.nineteenth_frame2;
    public static int nineteenthFrame3 = R.drawable.nineteenth_frame3;
    public static int nineteenthFrame4 = R.drawable.nineteenth_frame4;
    public static int nineteenthFrame5 = R.drawable.nineteenth_frame5;
    /**
     * noFrame reads no_frame and noneIcon reads none_icon. These are two distinct resources
     * despite their similar names.
     */
    public static int noFrame = R.drawable.no_frame;
    public static int noneIcon = R.drawable.none_icon;
    public static int o0 = R.drawable.o0;
    public static int o5 = R.drawable.o5;
    /**
     * P4 reads R.drawable.p4. The upper-case P appears only in the field name.
     */
    public static int P4 = R.drawable.p4;
    public static int paintBackground1 = R.drawable.paint_background1;
    public static int paintBackground2 = R.drawable.paint_background2;
    public static int patternBackground1 = R.drawable.pattern_background1;
    public static int patternBackground2 = R.drawable.pattern_background2;
    public static int pencilThumbnail = R.drawable.pencil_thumbnail;
    /**
     * The photoTextPreview fields run from 2 to 12 in lexical order, with 10 to 12 listed before
     * 2. Each reads photo_text_preview followed by its number.
     */
    public static int photoTextPreview10 = R.drawable.photo_text_preview10;
    public static int photoTextPreview11 = R.drawable.photo_text_preview11;
    public static int photoTextPreview12 = R.drawable.photo_text_preview12;
    public static int photoTextPreview2 = R.drawable.photo_text_preview2;
    public static int photoTextPreview3 = R.drawable.photo_text_preview3;
    public static int photoTextPreview4 = R.drawable.photo_text_preview4;
    public static int photoTextPreview5 = R.drawable.photo_text_preview5;
    public static int photoTextPreview6 = R.drawable.photo_text_preview6;
    public static int photoTextPreview7 = R.drawable.photo_text_preview7;
    public static int photoTextPreview8 = R.drawable.photo_text_preview8;
    public static int photoTextPreview9 = R.drawable.photo_text_preview9;
    public static int pickIcon = R.drawable.pick_icon;
    public static int placeholder = R.drawable.placeholder;
    public static int previewBackground = R.drawable.preview_background;
    /**
     * profile_frame keeps the resource's snake_case spelling and reads R.drawable.profile_frame.
     */
    public static int profile_frame = R.drawable.profile_frame;
    public static int q0 = R.drawable.q0;
    public static int r0 = R.drawable.r0;
    public static int r5 = R.drawable.r5;
    public static int s0 = R.drawable.s0;
    public static int s5 = R.drawable.s5;
    public static int segmentBackground = R.drawable.segment_background;
    /**
     * SELECTED_BACKGROUND and selectedBackground, three lines below, both read
     * R.drawable.selected_background, so they start out equal. They are separate static slots,
     * though: assigning one leaves the other unchanged.
     */
    public static int SELECTED_BACKGROUND = R.drawable.selected_background;
    /**
     * selected_border and selectedBorder both read R.drawable.selected_border.
     * selected_item_background and selectedItemBackground both read
     * R.drawable.selected_item_background. Each pair starts out equal, but the two fields are
     * independent after initialization.
     */
    public static int selected_border = R.drawable.selected_border;
    public static int selected_item_background = R.drawable.selected_item_background;
    public static int selectedBackground = R.drawable.selected_background;
    public static int selectedBorder = R.drawable.selected_border;
    /**
     * selectedFontBackground reads its own resource, selected_font_background, which is separate
     * from selected_background.
     */
    public static int selectedFontBackground = R.drawable.selected_font_background;
    public static int selectedItemBackground = R.drawable.selected_item_background;
    /**
     * seventeenthFrame runs only 1 to 3, the shortest of the ordinal frame sets.
     */
    public static int seventeenthFrame1 = R.drawable.seventeenth_frame1;
    public static int seventeenthFrame2 = R.drawable.seventeenth_frame2;
    public static int seventeenthFrame3 = R.drawable.seventeenth_frame3;
    /**
     * shapeFrame1 to shapeFrame6 and shapeMask1 to shapeMask6 share index numbers but read
     * separate resources, shape_frame<n> and shape_mask<n>. Nothing in this class ties a frame to
     * the mask with the same number, and defaultMask is separate again.
     */
    public static int shapeFrame1 = R.drawable.shape_frame1;
    public static int shapeFrame2 = R.drawable.shape_frame2;
    public static int shapeFrame3 = R.drawable.shape_frame3;
    public static int shapeFrame4 = R.drawable.shape_frame4;
    public static int shapeFrame5 = R.drawable.shape_frame5;
    public static int shapeFrame6 = R.drawable.shape_frame6;
    public static int shapeMask1 = R.drawable.shape_mask1;
    public static int shapeMask2 = R.drawable.shape_mask2;
    public static int shapeMask3 = R.drawable.shape_mask3;
    public static int shapeMask4 = R.drawable.shape_mask4;
    public static int shapeMask5 = R.drawable.shape_mask5;
    public static int shapeMask6 = R.drawable.shape_mask6;
    /**
     * sixteenthFrame runs 1 to 4. Each entry reads sixteenth_frame followed by its digit.
     */
    public static int sixteenthFrame1 = R.drawable.sixteenth_frame1;
    public static int sixteenthFrame2 = R.drawable.sixteenth_frame2;
    public static int sixteenthFrame3 = R.drawable.sixteenth_frame3;
    public static int sixteenthFrame4 = R.drawable.sixteenth_frame4;
    public static int smiley1 = R.drawable.smiley1;
    public static int smiley1Icon = R.drawable.smiley1_icon;
    public static int smiley2 = R.drawable.smiley2;
    public static int smiley2Icon = R.drawable.smiley2_icon;
    public static int smileyIcon1 = R.drawable.smiley_icon1;
    public static int smileyIcon2 = R.drawable.smiley_icon2;
    public static int smileyOneIcon = R.drawable.smiley_one_icon;
    public static int smileyTwoIcon = R.drawable.smiley_two_icon;
    /**
     * sticker_delete, sticker_flip and sticker_scale keep snake_case. They are distinct from
     * stickerTabIcon and stickerTabIconAlt just below.
     */
    public static int sticker_delete = R.drawable.sticker_delete;
    public static int sticker_flip = R.drawable.sticker_flip;
    public static int sticker_scale = R.drawable.sticker_scale;
    public static int stickerTabIcon = R.drawable.sticker_tab_icon;
    public static int stickerTabIconAlt = R.drawable.sticker_tab_icon_alt;
    public static int symbolPlaceholder = R.drawable.symbol_placeholder;
    /**
     * t0, T4 and t5 are three different fields reading t0, t4 and t5. Java names are case
     * sensitive, so the field for t4 is reached only as T4.
     */
    public static int t0 = R.drawable.t0;
    public static int T4 = R.drawable.t4;
    public static int t5 = R.drawable.t5;
    /**
     * tabBackgroundEven, tabEvenBackground, tabBackgroundOdd and tabOddBackground read four
     * differently named resources: tab_background_even, tab_even_background, tab_background_odd
     * and tab_odd_background. The word order in the field name decides which one you get.
     */
    public static int tabBackgroundEven = R.drawable.tab_background_even;
    public static int tabBackgroundOdd = R.drawable.tab_background_odd;
    public static int tabEvenBackground = R.drawable.tab_even_background;
    /**
     * tabIconOne to tabIconFour are listed alphabetically as Four, One, Three, Two. Their position
     * in the listing does not give their number.
     */
    public static int tabIconFour = R.drawable.tab_icon_four;
    public static int tabIconOne = R.drawable.tab_icon_one;
    public static int tabIconThree = R.drawable.tab_icon_three;
    public static int tabIconTwo = R.drawable.tab_icon_two;
    public static int tabOddBackground = R.drawable.tab_odd_background;
    public static int textLogoPlaceholder = R.drawable.text_logo_placeholder;
    public static int textTabIcon = R.drawable.text_tab_icon;
    public static int textTabIconAlt = R.drawable.text_tab_icon_alt;
    /**
     * thirteenthFrame runs 1 to 5. Each entry reads thirteenth_frame followed by its digit.
     */
    public static int thirteenthFrame1 = R.drawable.thirteenth_frame1;
    public static int thirteenthFrame2 = R.drawable.thirteenth_frame2;
    public static int thirteenthFrame3 = R.drawable.thirteenth_frame3;
    public static int thirteenthFrame4 = R.drawable.thirteenth_frame4;
    public static int thirteenthFrame5 = R.drawable.thirteenth_frame5;
    /**
     * toggleOff and toggleOn read toggle_off and toggle_on, two separate resources.
     */
    public static int toggleOff = R.drawable.toggle_off;
    public static int toggleOn = R.drawable.toggle_on;
    /**
     * toolbarIcon1 to toolbarIcon20 follow the same lexical ordering: 1, then 10 to 19, then 2 and
     * 20, then 3 to 9.
     */
    public static int toolbarIcon1 = R.drawable.toolbar_icon1;
    public static int toolbarIcon10 = R.drawable.toolbar_icon10;
    public static int toolbarIcon11 = R.drawable.toolbar_icon11;
    public static int toolbarIcon12 = R.drawable.toolbar_icon12;
    public static int toolbarIcon13 = R.drawable.toolbar_icon13;
    public static int toolbarIcon14 = R.drawable.toolbar_icon14;
    public static int toolbarIcon15 = R.drawable.toolbar_icon15;
    public static int toolbarIcon16 = R.drawable.toolbar_icon16;
    public static int toolbarIcon17 = R.drawable.toolbar_icon17;
    public static int toolbarIcon18 = R.drawable.toolbar_icon18;
    public static int toolbarIcon19 = R.drawable.toolbar_icon19;
    public static int toolbarIcon2 = R.drawable.toolbar_icon2;
    public static int toolbarIcon20 = R.drawable.toolbar_icon20;
    public static int toolbarIcon3 = R.drawable.toolbar_icon3;
    public static int toolbarIcon4 = R.drawable.toolbar_icon4;
    public static int toolbarIcon5 = R.drawable.toolbar_icon5;
    public static int toolbarIcon6 = R.drawable.toolbar_icon6;
    public static int toolbarIcon7 = R.drawable.toolbar_icon7;
    public static int toolbarIcon8 = R.drawable.toolbar_icon8;
    public static int toolbarIcon9 = R.drawable.toolbar_icon9;
    /**
     * twentiethFrame runs 1 to 5. Each entry reads twentieth_frame followed by its digit.
     */
    public static int twentiethFrame1 = R.drawable.twentieth_frame1;
    public static int twentiethFrame2 = R.drawable.twentieth_frame2;
    public static int twentiethFrame3 = R.drawable.twentieth_frame3;
    public static int twentiethFrame4 = R.drawable.twentieth_frame4;
    public static int twentiethFrame5 = R.drawable.twentieth_frame5;
    /**
     * The twentyFirst, twentyFourth, twentySecond and twentyThird frame sets appear in that
     * alphabetical order, not in ordinal order. twentyFourthFrame stops at 4, while the other
     * three run to 5.
     */
    public static int twentyFirstFrame1 = R.drawable.twenty_first_frame1;
    public static int twentyFirstFrame2 = R.drawable.twenty_first_frame2;
    public static int twentyFirstFrame3 = R.drawable.twenty_first_frame3;
    public static int twentyFirstFrame4 = R.drawable.twenty_first_frame4;
    public static int twentyFirstFrame5 = R.drawable.twenty_first_frame5;
    public static int twentyFourthFrame1 = R.drawable.twenty_fourth_frame1;
    public static int twentyFourthFrame2 = R.drawable.twenty_fourth_frame2;
    public static int twentyFourthFrame3 = R.drawable.twenty_fourth_frame3;
    public static int twentyFourthFrame4 = R.drawable.twenty_fourth_frame4;
    public static int twentySecondFrame1 = R.drawable.twenty_second_frame1;
    public static int twentySecondFrame2 = R.drawable.twenty_second_frame2;
    public static int twentySecondFrame3 = R.drawable.twenty_second_frame3;
    public static int twentySecondFrame4 = R.drawable.twenty_second_frame4;
    public static int twentySecondFrame5 = R.drawable.twenty_second_frame5;
    public static int twentyThirdFrame1 = R.drawable.twenty_third_frame1;
    public static int twentyThirdFrame2 = R.drawable.twenty_third_frame2;
    public static int twentyThirdFrame3 = R.drawable.twenty_third_frame3;
    public static int twentyThirdFrame4 = R.drawable.twenty_third_frame4;
    public static int twentyThirdFrame5 = R.drawable.twenty_third_frame5;
    public static int u0 = R.drawable.u0;
    public static int u5 = R.drawable.u5;
    /**
     * ug reads R.drawable.ug. Like the other short names, its field name matches the resource name
     * exactly.
     */
    public static int ug = R.drawable.ug;
    public static int v0 = R.drawable.v0;
    public static int verticalIcon = R.drawable.vertical_icon;
    /**
     * yd and zd read R.drawable.yd and R.drawable.zd. They close the alphabetical listing before
     * the trailing iconSeventh.
     */
    public static int yd = R.drawable.yd;
    public static int zd = R.drawable.zd;
    /**
     * iconSeventh is the last declaration, placed after zd instead of among iconFirst to
     * iconSixth. It reads R.drawable.icon_seventh and, as the final initializer, runs last when
     * the class initializes.
     */
    public static int iconSeventh = R.drawable.icon_seventh;
}
