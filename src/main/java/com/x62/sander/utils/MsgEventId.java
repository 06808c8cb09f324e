/*
 * Defines integer identifiers as public static final constants, each holding the number spelled in
 * its own name. The values fall into blocks by leading digit: six-digit values starting with 1, 2,
 * 3 and 4, a few five-digit values starting with 3, and one seven-digit value. The class has no
 * methods and no state beyond these constants, and other code reads them by name. Because every
 * name is unique and every value equals its name, no two constants share a value.
 */
package com.x62.sander.utils;

/**
 * All members are static and final, so callers use MsgEventId.ID_... without an instance, and no
 * value can change at run time. Each field is a constant variable set from a literal, so the Java
 * compiler copies its value into every class that references it; a changed value reaches those
 * classes only after they are recompiled too. New constants should keep the name equal to the
 * value and use an unused number, since matching on these values, for example as switch case
 * labels, needs them distinct, and duplicate case labels fail to compile.
 */
public class MsgEventId {

    /**
     * The first block runs from 100001 through 100030 in steps of one, with one extra value
     * declared between 100012 and 100013.
     */
    public static final int ID_100001 = 100001;
    public static final int ID_100002 = 100002;
    public static final int ID_100003 = 100003;
    public static final int ID_100004 = 100004;
    public static final int ID_100005 = 100005;
    public static final int ID_100006 = 100006;
    public static final int ID_100007 = 100007;
    public static final int ID_100008 = 100008;
    public static final int ID_100009 = 100009;
    public static final int ID_100010 = 100010;
    public static final int ID_100011 = 100011;
    public static final int ID_100012 = 100012;
    /**
     * This value has seven digits, 1000121, so it is not numerically inside the 100001–100030 run
     * even though it sits next to ID_100012. It equals none of the other constants, and its place
     * in the file does not affect any value.
     */
    public static final int ID_1000121 = 1000121;
    public static final int ID_100013 = 100013;
    public static final int ID_100014 = 100014;
    public static final int ID_100015 = 100015;
    public static final int ID_100016 = 100016;
    public static final int ID_100017 = 100017;
    public static final int ID_100018 = 100018;
    public static final int ID_100019 = 100019;
    public static final int ID_100020 = 100020;
    public static final int ID_100021 = 100021;
    public static final int ID_100022 = 100022;
    public static final int ID_100023 = 100023;
    public static final int ID_100024 = 100024;
    public static final int ID_100025 = 100025;
    public static final int ID_100026 = 100026;
    public static final int ID_100027 = 100027;
    public static final int ID_100028 = 100028;
    public static final int ID_100029 = 100029;
    public static final int ID_100030 = 100030;
    /**
     * The second block is the shortest: four consecutive values, 200001 to 200004.
     */
    public static final int ID_200001 = 200001;
    public static final int ID_200002 = 200002;
    public static final int ID_200003 = 200003;
    public static final int ID_200004 = 200004;
    /**
     * The third block holds the consecutive values 300001 through 300010.
     */
    public static final int ID_300001 = 300001;
    public static final int ID_300002 = 300002;
    public static final int ID_300003 = 300003;
    public static final int ID_300004 = 300004;
    public static final int ID_300005 = 300005;
    public static final int ID_300006 = 300006;
    public static final int ID_300007 = 300007;
    public static final int ID_300008 = 300008;
    public static final int ID_300009 = 300009;
    /**
     * ID_30001 to ID_30004 are five-digit values, 30001 to 30004, declared among the 300001–300010
     * block. Their names differ from ID_300001 and the rest only by one zero. Dropping or adding a
     * zero when referring to one therefore selects the other constant, and the code still compiles
     * because both names exist.
     */
    public static final int ID_30001 = 30001;
    public static final int ID_300010 = 300010;
    public static final int ID_30002 = 30002;
    public static final int ID_30003 = 30003;
    public static final int ID_30004 = 30004;

    /**
     * The fourth and largest block spans 400000 to 400907. Most of its values come in groups that
     * start at a multiple of ten followed by the next one or two numbers, for example 400010,
     * 400011, 400012 and then 400020.
     */
    public static final int ID_400001 = 400001;
    public static final int ID_400002 = 400002;
    /**
     * 400000 is declared after 400001 and 400002. Because each value is a literal, declaration
     * order has no effect on it.
     */
    public static final int ID_400000 = 400000;
    public static final int ID_400010 = 400010;
    public static final int ID_400011 = 400011;
    public static final int ID_400012 = 400012;
    public static final int ID_400020 = 400020;
    public static final int ID_400021 = 400021;
    public static final int ID_400022 = 400022;
    public static final int ID_400030 = 400030;
    public static final int ID_400031 = 400031;
    public static final int ID_400032 = 400032;
    public static final int ID_400040 = 400040;
    public static final int ID_400041 = 400041;
    public static final int ID_400042 = 400042;
    public static final int ID_400050 = 400050;
    public static final int ID_400051 = 400051;
    public static final int ID_400052 = 400052;
    public static final int ID_400060 = 400060;
    public static final int ID_400061 = 400061;
    public static final int ID_400062 = 400062;
    public static final int ID_400070 = 400070;
    public static final int ID_400071 = 400071;
    public static final int ID_400072 = 400072;
    public static final int ID_400080 = 400080;
    public static final int ID_400081 = 400081;
    public static final int ID_400082 = 400082;
    public static final int ID_400090 = 400090;
    /**
     * Here the grouping changes: 400100 to 400104 are five consecutive values, while the
     * neighbouring groups at 400090 and 400110 have one and three members.
     */
    public static final int ID_400100 = 400100;
    public static final int ID_400101 = 400101;
    public static final int ID_400102 = 400102;
    public static final int ID_400103 = 400103;
    public static final int ID_400104 = 400104;
    /**
     * From 400110 through 400602, each group has three members, ending in 0, 1 and 2.
     */
    public static final int ID_400110 = 400110;
    public static final int ID_400111 = 400111;
    public static final int ID_400112 = 400112;
    public static final int ID_400120 = 400120;
    public static final int ID_400121 = 400121;
    public static final int ID_400122 = 400122;
    public static final int ID_400130 = 400130;
    public static final int ID_400131 = 400131;
    public static final int ID_400132 = 400132;
    public static final int ID_400140 = 400140;
    public static final int ID_400141 = 400141;
    public static final int ID_400142 = 400142;
    public static final int ID_400150 = 400150;
    public static final int ID_400151 = 400151;
    public static final int ID_400152 = 400152;
    public static final int ID_400160 = 400160;
    public static final int ID_400161 = 400161;
    public static final int ID_400162 = 400162;
    public static final int ID_400170 = 400170;
    public static final int ID_400171 = 400171;
    public static final int ID_400172 = 400172;
    public static final int ID_400180 = 400180;
    public static final int ID_400181 = 400181;
    public static final int ID_400182 = 400182;
    public static final int ID_400190 = 400190;
    public static final int ID_400191 = 400191;
    public static final int ID_400192 = 400192;
    /**
     * Groups are keyed by the digits above the units, so the value after 400192 is 400200, not
     * 400193.
     */
    public static final int ID_400200 = 400200;
    public static final int ID_400201 = 400201;
    public static final int ID_400202 = 400202;
    public static final int ID_400210 = 400210;
    public static final int ID_400211 = 400211;
    public static final int ID_400212 = 400212;
    public static final int ID_400220 = 400220;
    public static final int ID_400221 = 400221;
    public static final int ID_400222 = 400222;
    public static final int ID_400230 = 400230;
    public static final int ID_400231 = 400231;
    public static final int ID_400232 = 400232;
    public static final int ID_400240 = 400240;
    public static final int ID_400241 = 400241;
    public static final int ID_400242 = 400242;
    public static final int ID_400250 = 400250;
    public static final int ID_400251 = 400251;
    public static final int ID_400252 = 400252;
    public static final int ID_400260 = 400260;
    public static final int ID_400261 = 400261;
    public static final int ID_400262 = 400262;
    public static final int ID_400270 = 400270;
    public static final int ID_400271 = 400271;
    public static final int ID_400272 = 400272;
    public static final int ID_400280 = 400280;
    public static final int ID_400281 = 400281;
    public static final int ID_400282 = 400282;
    public static final int ID_400290 = 400290;
    public static final int ID_400291 = 400291;
    public static final int ID_400292 = 400292;
    public static final int ID_400300 = 400300;
    public static final int ID_400301 = 400301;
    public static final int ID_400302 = 400302;
    public static final int ID_400310 = 400310;
    public static final int ID_400311 = 400311;
    public static final int ID_400312 = 400312;
    public static final int ID_400320 = 400320;
    public static final int ID_400321 = 400321;
    public static final int ID_400322 = 400322;
    public static final int ID_400330 = 400330;
    public static final int ID_400331 = 400331;
    public static final int ID_400332 = 400332;
    public static final int ID_400340 = 400340;
    public static final int ID_400341 = 400341;
    public static final int ID_400342 = 400342;
    public static final int ID_400350 = 400350;
    public static final int ID_400351 = 400351;
    public static final int ID_400352 = 400352;
    public static final int ID_400360 = 400360;
    public static final int ID_400361 = 400361;
    public static final int ID_400362 = 400362;
    public static final int ID_400370 = 400370;
    public static final int ID_400371 = 400371;
    public static final int ID_400372 = 400372;
    public static final int ID_400380 = 400380;
    public static final int ID_400381 = 400381;
    public static final int ID_400382 = 400382;
    public static final int ID_400390 = 400390;
    public static final int ID_400391 = 400391;
    public static final int ID_400392 = 400392;
    public static final int ID_400400 = 400400;
    public static final int ID_400401 = 400401;
    public static final int ID_400402 = 400402;
    public static final int ID_400410 = 400410;
    public static final int ID_400411 = 400411;
    public static final int ID_400412 = 400412;
    public static final int ID_400420 = 400420;
    public static final int ID_400421 = 400421;
    public static final int ID_400422 = 400422;
    public static final int ID_400430 = 400430;
    public static final int ID_400431 = 400431;
    public static final int ID_400432 = 400432;
    public static final int ID_400440 = 400440;
    public static final int ID_400441 = 400441;
    public static final int ID_400442 = 400442;
    public static final int ID_400450 = 400450;
    public static final int ID_400451 = 400451;
    public static final int ID_400452 = 400452;
    public static final int ID_400460 = 400460;
    public static final int ID_400461 = 400461;
    public static final int ID_400462 = 400462;
    public static final int ID_400470 = 400470;
    public static final int ID_400471 = 400471;
    public static final int ID_400472 = 400472;
    public static final int ID_400480 = 400480;
    public static final int ID_400481 = 400481;
    public static final int ID_400482 = 400482;
    public static final int ID_400490 = 400490;
    public static final int ID_400491 = 400491;
    public static final int ID_400492 = 400492;
    public static final int ID_400500 = 400500;
    public static final int ID_400501 = 400501;
    public static final int ID_400502 = 400502;
    public static final int ID_400510 = 400510;
    public static final int ID_400511 = 400511;
    public static final int ID_400512 = 400512;
    /**
     * After 400512 the next group starts at 400530, so no constant uses any value from 400513 to
     * 400529.
     */
    public static final int ID_400530 = 400530;
    public static final int ID_400531 = 400531;
    public static final int ID_400532 = 400532;
    public static final int ID_400540 = 400540;
    public static final int ID_400541 = 400541;
    public static final int ID_400542 = 400542;
    public static final int ID_400550 = 400550;
    public static final int ID_400551 = 400551;
    public static final int ID_400552 = 400552;
    public static final int ID_400560 = 400560;
    public static final int ID_400561 = 400561;
    public static final int ID_400562 = 400562;
    public static final int ID_400570 = 400570;
    public static final int ID_400571 = 400571;
    public static final int ID_400572 = 400572;
    public static final int ID_400580 = 400580;
    public static final int ID_400581 = 400581;
    public static final int ID_400582 = 400582;
    public static final int ID_400590 = 400590;
    public static final int ID_400591 = 400591;
    public static final int ID_400592 = 400592;
    public static final int ID_400600 = 400600;
    public static final int ID_400601 = 400601;
    public static final int ID_400602 = 400602;
    /**
     * From 400610 through 400671, each group has only two members, ending in 0 and 1. The group at
     * 400680 returns to three members, 400680 to 400682.
     */
    public static final int ID_400610 = 400610;
    public static final int ID_400611 = 400611;
    public static final int ID_400620 = 400620;
    public static final int ID_400621 = 400621;
    public static final int ID_400630 = 400630;
    public static final int ID_400631 = 400631;
    public static final int ID_400640 = 400640;
    public static final int ID_400641 = 400641;
    public static final int ID_400650 = 400650;
    public static final int ID_400651 = 400651;
    public static final int ID_400660 = 400660;
    public static final int ID_400661 = 400661;
    public static final int ID_400670 = 400670;
    public static final int ID_400671 = 400671;
    public static final int ID_400680 = 400680;
    public static final int ID_400681 = 400681;
    public static final int ID_400682 = 400682;
    /**
     * 400690 and 400691 form a pair, and 400700 and 400710 are single values. Groups of three
     * resume from 400720 to 400752.
     */
    public static final int ID_400690 = 400690;
    public static final int ID_400691 = 400691;
    public static final int ID_400700 = 400700;
    public static final int ID_400710 = 400710;
    public static final int ID_400720 = 400720;
    public static final int ID_400721 = 400721;
    public static final int ID_400722 = 400722;
    public static final int ID_400730 = 400730;
    public static final int ID_400731 = 400731;
    public static final int ID_400732 = 400732;
    public static final int ID_400740 = 400740;
    public static final int ID_400741 = 400741;
    public static final int ID_400742 = 400742;
    public static final int ID_400750 = 400750;
    public static final int ID_400751 = 400751;
    public static final int ID_400752 = 400752;
    /**
     * 400760 stands alone between 400752 and 400770. Groups of three then run again from 400770 to
     * 400802.
     */
    public static final int ID_400760 = 400760;
    public static final int ID_400770 = 400770;
    public static final int ID_400771 = 400771;
    public static final int ID_400772 = 400772;
    public static final int ID_400780 = 400780;
    public static final int ID_400781 = 400781;
    public static final int ID_400782 = 400782;
    public static final int ID_400790 = 400790;
    public static final int ID_400791 = 400791;
    public static final int ID_400792 = 400792;
    public static final int ID_400800 = 400800;
    public static final int ID_400801 = 400801;
    public static final int ID_400802 = 400802;
    /**
     * From 400810 through 400881, each group is a pair ending in 0 and 1.
     */
    public static final int ID_400810 = 400810;
    public static final int ID_400811 = 400811;
    public static final int ID_400820 = 400820;
    public static final int ID_400821 = 400821;
    public static final int ID_400830 = 400830;
    public static final int ID_400831 = 400831;
    public static final int ID_400840 = 400840;
    public static final int ID_400841 = 400841;
    public static final int ID_400850 = 400850;
    public static final int ID_400851 = 400851;
    public static final int ID_400860 = 400860;
    public static final int ID_400861 = 400861;
    public static final int ID_400870 = 400870;
    public static final int ID_400871 = 400871;
    public static final int ID_400880 = 400880;
    public static final int ID_400881 = 400881;
    /**
     * 400890 is a single value. The run that follows, 400900 through 400907, is the longest
     * stretch of consecutive values in this block, at eight members.
     */
    public static final int ID_400890 = 400890;
    public static final int ID_400900 = 400900;
    public static final int ID_400901 = 400901;
    public static final int ID_400902 = 400902;
    public static final int ID_400903 = 400903;
    public static final int ID_400904 = 400904;
    public static final int ID_400905 = 400905;
    public static final int ID_400906 = 400906;
    /**
     * 400907 is the largest six-digit value here; only ID_1000121 is larger. Every value fits well
     * within an int, whose maximum is 2147483647.
     */
    public static final int ID_400907 = 400907;
}
