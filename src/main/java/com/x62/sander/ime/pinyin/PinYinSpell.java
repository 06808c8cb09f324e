/*
 * Splits typed Latin letters into pinyin syllables, and expands phone-keypad digit strings into
 * the letter strings that split cleanly. A static initializer fills one syllable list per letter
 * a–z, which pyList holds at the letter's offset from 'a', and it also fills a digit-to-letters
 * keypad map; these private static tables are written only at class load. getPinYinSpellList walks
 * its input from left to right and takes each segment from find1, which picks the longest listed
 * prefix but may hand its last letter on to the next syllable. pinYin9 builds every letter string
 * the digits could spell with pinYinContact, then keeps those whose split has no lone letter
 * before the last segment. getFirstLetterByNumber maps each digit to the first letter of its
 * group.
 */
package com.x62.sander.ime.pinyin;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PinYinSpell {//音节表
    /**
     * Holds the 26 per-letter lists in alphabet order, so pyList.get(c - 'a') is the list for
     * lowercase letter c; callers index it that way without a bounds check of their own.
     */
    private static List<List<String>> pyList = new ArrayList<List<String>>();
    private static List<String> aSyllables = new ArrayList<String>();
    private static List<String> bSyllables = new ArrayList<String>();
    private static List<String> cSyllables = new ArrayList<String>();
    private static List<String> dSyllables = new ArrayList<String>();
    private static List<String> eSyllables = new ArrayList<String>();
    private static List<String> fSyllables = new ArrayList<String>();
    private static List<String> gSyllables = new ArrayList<String>();
    private static List<String> hSyllables = new ArrayList<String>();
    /**
     * No syllables are ever added to this list or to the u and v lists, so input starting with i,
     * u or v never matches and is emitted one letter at a time by getPinYinSpellList.
     */
    private static List<String> iSyllables = new ArrayList<String>();
    private static List<String> jSyllables = new ArrayList<String>();
    private static List<String> kSyllables = new ArrayList<String>();
    private static List<String> lSyllables = new ArrayList<String>();
    private static List<String> mSyllables = new ArrayList<String>();
    private static List<String> nSyllables = new ArrayList<String>();
    private static List<String> oSyllables = new ArrayList<String>();
    private static List<String> pSyllables = new ArrayList<String>();
    private static List<String> qSyllables = new ArrayList<String>();
    private static List<String> rSyllables = new ArrayList<String>();
    private static List<String> sSyllables = new ArrayList<String>();
    private static List<String> tSyllables = new ArrayList<String>();
    private static List<String> uSyllables = new ArrayList<String>();
    private static List<String> vSyllables = new ArrayList<String>();
    private static List<String> wSyllables = new ArrayList<String>();
    private static List<String> xSyllables = new ArrayList<String>();
    private static List<String> ySyllables = new ArrayList<String>();
    private static List<String> zSyllables = new ArrayList<String>();
    /**
     * Standard phone keypad groups for digits 2 to 9; any other key, such as "0", "1" or "*", has
     * no entry and get returns null.
     */
    private static Map<String, String> numMap = new HashMap<String, String>();

    static {
        numMap.put("2", "abc");
        numMap.put("3", "def");
        numMap.put("4", "ghi");
        numMap.put("5", "jkl");
        numMap.put("6", "mno");
        numMap.put("7", "pqrs");
        numMap.put("8", "tuv");
        numMap.put("9", "wxyz");


        // Each list is in alphabetical order and starts with the bare letter; a longer prefix of
        // the same input therefore sorts later, which find relies on, and the bare initial lets
        // find1 return a lone letter when nothing longer fits.
        aSyllables.add("a");
        aSyllables.add("ai");
        aSyllables.add("an");
        aSyllables.add("ang");
        aSyllables.add("ao");
        //二级b-----------------
        bSyllables.add("b");
        bSyllables.add("ba");
        bSyllables.add("bai");
        bSyllables.add("ban");
        bSyllables.add("bang");
        bSyllables.add("bao");
        bSyllables.add("bei");
        bSyllables.add("ben");
        bSyllables.add("beng");
        bSyllables.add("bi");
        bSyllables.add("bian");
        bSyllables.add("biao");
        bSyllables.add("bie");
        bSyllables.add("bin");
        bSyllables.add("bing");
        bSyllables.add("bo");
        bSyllables.add("bu");
        //二级c
        cSyllables.add("c");
        cSyllables.add("ca");
        cSyllables.add("cai");
        cSyllables.add("can");
        cSyllables.add("cang");
        cSyllables.add("cao");
        cSyllables.add("ce");
        cSyllables.add("cen");
        cSyllables.add("ceng");
        // The c list has no "ch" entry (nor z a "zh"), so a trailing "ch" splits into "c" and "h",
        // while "sh" below is kept whole.
        cSyllables.add("cha");
        cSyllables.add("chai");
        cSyllables.add("chan");
        cSyllables.add("chang");
        cSyllables.add("chao");
        cSyllables.add("che");
        cSyllables.add("chen");
        cSyllables.add("cheng");
        cSyllables.add("chi");
        cSyllables.add("chong");
        cSyllables.add("chou");
        cSyllables.add("chu");
        cSyllables.add("chua");
        cSyllables.add("chuai");
        cSyllables.add("chuan");
        cSyllables.add("chuang");
        cSyllables.add("chui");
        cSyllables.add("chun");
        cSyllables.add("chuo");
        cSyllables.add("ci");
        cSyllables.add("cong");
        cSyllables.add("cou");
        cSyllables.add("cu");
        cSyllables.add("cuan");
        cSyllables.add("cui");
        cSyllables.add("cun");
        cSyllables.add("cuo");
        //二级d
        dSyllables.add("d");
        dSyllables.add("da");
        dSyllables.add("dai");
        dSyllables.add("dan");
        dSyllables.add("dang");
        dSyllables.add("dao");
        dSyllables.add("de");
        dSyllables.add("dei");
        dSyllables.add("den");
        dSyllables.add("deng");
        dSyllables.add("di");
        dSyllables.add("dia");
        dSyllables.add("dian");
        dSyllables.add("diao");
        dSyllables.add("die");
        dSyllables.add("ding");
        dSyllables.add("diu");
        dSyllables.add("dong");
        dSyllables.add("dou");
        dSyllables.add("du");
        dSyllables.add("duan");
        dSyllables.add("dui");
        dSyllables.add("dun");
        dSyllables.add("duo");
        //二级e
        eSyllables.add("e");
        eSyllables.add("ei");
        eSyllables.add("en");
        eSyllables.add("eng");
        eSyllables.add("er");
        //二级f
        fSyllables.add("f");
        fSyllables.add("fa");
        fSyllables.add("fan");
        fSyllables.add("fang");
        fSyllables.add("fei");
        fSyllables.add("fen");
        fSyllables.add("feng");
        fSyllables.add("fo");
        fSyllables.add("fou");
        fSyllables.add("fu");
        //二级g
        gSyllables.add("g");
        gSyllables.add("ga");
        gSyllables.add("gai");
        gSyllables.add("gan");
        gSyllables.add("gang");
        gSyllables.add("gao");
        gSyllables.add("ge");
        gSyllables.add("gei");
        gSyllables.add("gen");
        gSyllables.add("geng");
        gSyllables.add("gong");
        gSyllables.add("gou");
        gSyllables.add("gu");
        gSyllables.add("gua");
        gSyllables.add("guai");
        gSyllables.add("guan");
        gSyllables.add("guang");
        gSyllables.add("gui");
        gSyllables.add("gun");
        gSyllables.add("guo");
        //二级h
        hSyllables.add("h");
        hSyllables.add("ha");
        hSyllables.add("hai");
        hSyllables.add("han");
        hSyllables.add("hang");
        hSyllables.add("hao");
        hSyllables.add("he");
        hSyllables.add("hei");
        hSyllables.add("hen");
        hSyllables.add("heng");
        hSyllables.add("hong");
        hSyllables.add("hou");
        hSyllables.add("hu");
        hSyllables.add("hua");
        hSyllables.add("huai");
        hSyllables.add("huan");
        hSyllables.add("huang");
        hSyllables.add("hui");
        hSyllables.add("hun");
        hSyllables.add("huo");
        //二级j
        jSyllables.add("j");
        jSyllables.add("ji");
        jSyllables.add("jia");
        jSyllables.add("jian");
        jSyllables.add("jiang");
        jSyllables.add("jiao");
        jSyllables.add("jie");
        jSyllables.add("jin");
        jSyllables.add("jing");
        jSyllables.add("jiong");
        jSyllables.add("jiu");
        jSyllables.add("ju");
        jSyllables.add("juan");
        jSyllables.add("jue");
        jSyllables.add("jun");
        //二级k
        kSyllables.add("k");
        kSyllables.add("ka");
        kSyllables.add("kai");
        kSyllables.add("kan");
        kSyllables.add("kang");
        kSyllables.add("kao");
        kSyllables.add("ke");
        kSyllables.add("ken");
        kSyllables.add("keng");
        kSyllables.add("kong");
        kSyllables.add("kou");
        kSyllables.add("ku");
        kSyllables.add("kua");
        kSyllables.add("kuai");
        kSyllables.add("kuan");
        kSyllables.add("kuang");
        kSyllables.add("kui");
        kSyllables.add("kun");
        kSyllables.add("kuo");
        //二级l
        lSyllables.add("l");
        lSyllables.add("la");
        lSyllables.add("lai");
        lSyllables.add("lan");
        lSyllables.add("lang");
        lSyllables.add("lao");
        lSyllables.add("le");
        lSyllables.add("lei");
        lSyllables.add("leng");
        lSyllables.add("li");
        lSyllables.add("lia");
        lSyllables.add("lian");
        lSyllables.add("liang");
        lSyllables.add("liao");
        lSyllables.add("lie");
        lSyllables.add("lin");
        lSyllables.add("ling");
        lSyllables.add("liu");
        lSyllables.add("lo");
        lSyllables.add("long");
        lSyllables.add("lou");
        lSyllables.add("lu");
        lSyllables.add("luan");
        lSyllables.add("lun");
        lSyllables.add("luo");
        lSyllables.add("lv");
        lSyllables.add("lve");
        //二级m
        mSyllables.add("m");
        mSyllables.add("ma");
        mSyllables.add("mai");
        mSyllables.add("man");
        mSyllables.add("mang");
        mSyllables.add("mao");
        mSyllables.add("me");
        mSyllables.add("mei");
        mSyllables.add("men");
        mSyllables.add("meng");
        mSyllables.add("mi");
        mSyllables.add("mian");
        mSyllables.add("miao");
        mSyllables.add("mie");
        mSyllables.add("min");
        mSyllables.add("ming");
        mSyllables.add("miu");
        mSyllables.add("mo");
        mSyllables.add("mou");
        mSyllables.add("mu");
        //二级n
        nSyllables.add("n");
        nSyllables.add("na");
        nSyllables.add("nai");
        nSyllables.add("nan");
        nSyllables.add("nang");
        nSyllables.add("nao");
        nSyllables.add("ne");
        nSyllables.add("nei");
        nSyllables.add("nen");
        nSyllables.add("neng");
        nSyllables.add("ni");
        nSyllables.add("nian");
        nSyllables.add("niang");
        nSyllables.add("niao");
        nSyllables.add("nie");
        nSyllables.add("nin");
        nSyllables.add("ning");
        nSyllables.add("niu");
        nSyllables.add("nong");
        nSyllables.add("nou");
        nSyllables.add("nu");
        nSyllables.add("nuan");
        nSyllables.add("nun");
        nSyllables.add("nuo");
        nSyllables.add("nv");
        nSyllables.add("nve");
        //二级o
        oSyllables.add("o");
        oSyllables.add("ou");
        //二级p
        pSyllables.add("p");
        pSyllables.add("pa");
        pSyllables.add("pai");
        pSyllables.add("pan");
        pSyllables.add("pang");
        pSyllables.add("pao");
        pSyllables.add("pei");
        pSyllables.add("pen");
        pSyllables.add("peng");
        pSyllables.add("pi");
        pSyllables.add("pian");
        pSyllables.add("piao");
        pSyllables.add("pie");
        pSyllables.add("pin");
        pSyllables.add("ping");
        pSyllables.add("po");
        pSyllables.add("pou");
        pSyllables.add("pu");
        //二级q
        qSyllables.add("q");
        qSyllables.add("qi");
        qSyllables.add("qia");
        qSyllables.add("qian");
        qSyllables.add("qiang");
        qSyllables.add("qiao");
        qSyllables.add("qie");
        qSyllables.add("qin");
        qSyllables.add("qing");
        qSyllables.add("qiong");
        qSyllables.add("qiu");
        qSyllables.add("qu");
        qSyllables.add("quan");
        qSyllables.add("que");
        qSyllables.add("qun");
        //二级r
        rSyllables.add("r");
        rSyllables.add("ran");
        rSyllables.add("rang");
        rSyllables.add("rao");
        rSyllables.add("re");
        rSyllables.add("ren");
        rSyllables.add("reng");
        rSyllables.add("ri");
        rSyllables.add("rong");
        rSyllables.add("rou");
        rSyllables.add("ru");
        rSyllables.add("ruan");
        rSyllables.add("rui");
        rSyllables.add("run");
        rSyllables.add("ruo");
        //二级s
        sSyllables.add("s");
        sSyllables.add("sa");
        sSyllables.add("sai");
        sSyllables.add("san");
        sSyllables.add("sang");
        sSyllables.add("sao");
        sSyllables.add("se");
        sSyllables.add("sen");
        sSyllables.add("seng");
        // Two-letter initial kept as its own entry, so getPinYinSpellList("sh") yields ["sh"]
        // rather than ["s", "h"].
        sSyllables.add("sh");
        sSyllables.add("sha");
        sSyllables.add("shai");
        sSyllables.add("shan");
        sSyllables.add("shang");
        sSyllables.add("shao");
        sSyllables.add("she");
        sSyllables.add("shen");
        sSyllables.add("sheng");
        sSyllables.add("shi");
        sSyllables.add("shou");
        sSyllables.add("shu");
        sSyllables.add("shua");
        sSyllables.add("shuai");
        sSyllables.add("shuan");
        sSyllables.add("shuang");
        sSyllables.add("shui");
        sSyllables.add("shun");
        sSyllables.add("shuo");
        sSyllables.add("si");
        sSyllables.add("song");
        sSyllables.add("sou");
        sSyllables.add("su");
        sSyllables.add("suan");
        sSyllables.add("sui");
        sSyllables.add("sun");
        sSyllables.add("suo");
        //二级t
        tSyllables.add("t");
        tSyllables.add("ta");
        tSyllables.add("tai");
        tSyllables.add("tan");
        tSyllables.add("tang");
        tSyllables.add("tao");
        tSyllables.add("te");
        tSyllables.add("teng");
        tSyllables.add("ti");
        tSyllables.add("tian");
        tSyllables.add("tiao");
        tSyllables.add("tie");
        tSyllables.add("ting");
        tSyllables.add("tong");
        tSyllables.add("tou");
        tSyllables.add("tu");
        tSyllables.add("tuan");
        tSyllables.add("tui");
        tSyllables.add("tun");
        tSyllables.add("tuo");
        //二级w
        wSyllables.add("w");
        wSyllables.add("wa");
        wSyllables.add("wai");
        wSyllables.add("wan");
        wSyllables.add("wang");
        wSyllables.add("wei");
        wSyllables.add("wen");
        wSyllables.add("weng");
        wSyllables.add("wo");
        wSyllables.add("wu");
        //二级x
        xSyllables.add("x");
        xSyllables.add("xi");
        xSyllables.add("xia");
        xSyllables.add("xian");
        xSyllables.add("xiang");
        xSyllables.add("xiao");
        xSyllables.add("xie");
        xSyllables.add("xin");
        xSyllables.add("xing");
        xSyllables.add("xiong");
        xSyllables.add("xiu");
        xSyllables.add("xu");
        xSyllables.add("xuan");
        xSyllables.add("xue");
        xSyllables.add("xun");
        //二级y
        ySyllables.add("y");
        ySyllables.add("ya");
        ySyllables.add("yan");
        ySyllables.add("yang");
        ySyllables.add("yao");
        ySyllables.add("ye");
        ySyllables.add("yi");
        ySyllables.add("yin");
        ySyllables.add("ying");
        ySyllables.add("yo");
        ySyllables.add("yong");
        ySyllables.add("you");
        ySyllables.add("yu");
        ySyllables.add("yuan");
        ySyllables.add("yue");
        ySyllables.add("yun");
        //二级z
        zSyllables.add("z");
        zSyllables.add("za");
        zSyllables.add("zai");
        zSyllables.add("zan");
        zSyllables.add("zang");
        zSyllables.add("zao");
        zSyllables.add("ze");
        zSyllables.add("zei");
        zSyllables.add("zen");
        zSyllables.add("zeng");
        zSyllables.add("zha");
        zSyllables.add("zhai");
        zSyllables.add("zhan");
        zSyllables.add("zhang");
        zSyllables.add("zhao");
        zSyllables.add("zhe");
        zSyllables.add("zhei");
        zSyllables.add("zhen");
        zSyllables.add("zheng");
        zSyllables.add("zhi");
        zSyllables.add("zhong");
        zSyllables.add("zhou");
        zSyllables.add("zhu");
        zSyllables.add("zhua");
        zSyllables.add("zhuai");
        zSyllables.add("zhuan");
        zSyllables.add("zhuang");
        zSyllables.add("zhui");
        zSyllables.add("zhun");
        zSyllables.add("zhuo");
        zSyllables.add("zi");
        zSyllables.add("zong");
        zSyllables.add("zou");
        zSyllables.add("zu");
        zSyllables.add("zuan");
        zSyllables.add("zui");
        zSyllables.add("zun");
        zSyllables.add("zuo");


        //初始化音节表
        pyList.add(aSyllables);
        pyList.add(bSyllables);
        pyList.add(cSyllables);
        pyList.add(dSyllables);
        pyList.add(eSyllables);
        pyList.add(fSyllables);
        pyList.add(gSyllables);
        pyList.add(hSyllables);
        pyList.add(iSyllables);
        pyList.add(jSyllables);
        pyList.add(kSyllables);
        pyList.add(lSyllables);
        pyList.add(mSyllables);
        pyList.add(nSyllables);
        pyList.add(oSyllables);
        pyList.add(pSyllables);
        pyList.add(qSyllables);
        pyList.add(rSyllables);
        pyList.add(sSyllables);
        pyList.add(tSyllables);
        pyList.add(uSyllables);
        pyList.add(vSyllables);
        pyList.add(wSyllables);
        pyList.add(xSyllables);
        pyList.add(ySyllables);
        pyList.add(zSyllables);

    }

    /**
     * Returns the entry nearest the end of list that equals some prefix of pinyin; because the
     * lists are alphabetical this is the longest such prefix. Example: "biane" against the b list
     * passes "bu", "bo", "bing", "bin", "bie" and "biao", then matches "bian". Empty pinyin gives
     * "".
     */
    private static String find(String pinyin, List<String> list) {
        String result = "";
        char[] chars = pinyin.toCharArray();

        // Scanning entries backwards makes the first hit the longest prefix, so the outer loop can
        // stop at once.
        for (int i = list.size() - 1; i >= 0; i--) {
            for (int j = 1; j <= pinyin.length(); j++) {
                String temp = String.copyValueOf(chars, 0, j);

                if (list.get(i).equals(temp)) {
                    result = temp;
                    break;
                }
            }

            // A non-empty result means a prefix matched this entry; later (earlier-listed) entries
            // would only be shorter.
            if (result.length() > 0) {
                break;
            }
        }

        return result;
    }

    /**
     * Returns the longest prefix of pinyin found in list, with one adjustment. When a match of two
     * or more letters leaves input behind, it checks whether the match's last letter could instead
     * start a syllable of at least two letters. If so, and the match without that letter is itself
     * in list, that letter is left for the next syllable.
     * Example: "fangan" first matches "fang"; the rest read from its last letter is "gan", a
     * syllable, so "fan" is returned and "gan" follows. flag is true for the top-level call and
     * false for the look-ahead. Returns "" when nothing matches.
     */
    private static String find1(String pinyin, List<String> list, boolean flag) {
        // Stays "" if no prefix of any length is listed, which getPinYinSpellList treats as a
        // single unknown letter.
        String result = "";
        char[] chars = pinyin.toCharArray();

        // Tries prefixes from longest to shortest; j reaches 0, giving "", which no list contains,
        // so the loop ends without a match.
        for (int j = pinyin.length(); j >= 0; j--) {
            String temp = String.copyValueOf(chars, 0, j);

            // In the look-ahead call only a syllable of two or more letters counts; a bare initial
            // there would make nearly every split give back a letter.
            if (!flag && temp.length() <= 1) {
                break;
            }

            // A linear equals scan over the list; a hit ends the method through one of the returns
            // below.
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).equals(temp)) {
                    // Only a match of two or more letters that leaves input behind can give back
                    // its last letter; a full-length match or a lone initial is returned as is.
                    if (temp.length() < pinyin.length() && temp.length() != 1) {
                        // Starts at the match's last letter, so that letter is shared: for
                        // "fangan" and match "fang" this is "gan".
                        String temp1 = pinyin.substring(temp.length() - 1, pinyin.length());
                        // The look-ahead input is shorter than pinyin by at least one letter, so
                        // the recursion ends. Example "bangx": "bang" matches, look-ahead on "gx"
                        // finds no two-letter syllable and returns "", so "bang" is kept whole.
                        if (TextUtils.isEmpty(find1(temp1, pyList.get(temp1.charAt(0) - 'a'), false))
                                || !list.contains(temp.substring(0, temp.length() - 1))) {
                            result = temp;
                            return result;
                        } else {
                            // Both tests passed: the next syllable can start on the shared letter
                            // and the shortened match is also listed, so the letter is given back.
                            result = temp.substring(0, temp.length() - 1);
                            return result;
                        }
                    } else {
                        result = temp;
                        return result;
                    }
                }
            }
        }

        return result;
    }

    /**
     * Splits pinyin into syllables or fragments in input order; pinyin must be non-null. Example
     * "xi'an": "xi" is kept because the look-ahead into the empty i list fails, then "'" is
     * dropped, then "an" follows, giving ["xi", "an"], whereas "xian" gives ["xian"].
     */
    public static List<String> getPinYinSpellList(String pinyin) {
        // Lowercasing first keeps every later charAt(0) - 'a' inside the 26 lists for ASCII
        // letters.
        String s = pinyin.toLowerCase();

        List<String> list = new ArrayList<String>();

        // Each pass removes at least one character, so the loop always ends; an empty input
        // returns an empty list.
        while (s.length() > 0) {
            String temp;

            // Digits, punctuation and non-ASCII characters fall outside 0..25 and become
            // one-character segments instead of being looked up.
            if (s.charAt(0) - 'a' >= 0 && s.charAt(0) - 'a' < 26) {
                temp = find1(s, pyList.get(s.charAt(0) - 'a'), true);
            } else {
                temp = s.charAt(0) + "";
            }
            // No prefix matched (only possible for i, u or v); the letter becomes its own segment
            // so the loop still advances.
            if (temp.length() == 0) {
                list.add(s.charAt(0) + "");
                s = s.substring(1);
            } else {
                // An apostrophe marks a syllable break: it is consumed but not added to the
                // result.
                if(!"'".equals(temp)) {
                    list.add(temp);
                }
                s = s.substring(temp.length());
            }
        }

        return list;
    }

    /**
     * Appends each char of letter to s in order; for ("b", "abc") the result is ["ba", "bb",
     * "bc"]. An empty letter array gives an empty list.
     */
    public static List<String> pinYinContact(String s, char[] letter) {
        List<String> list = new ArrayList<String>();

        for (int i = 0; i < letter.length; i++) {
            list.add(s + letter[i]);
        }

        return list;
    }

    /**
     * Returns the letter strings typed by num whose split is usable; num must be non-empty and
     * hold only digits 2 to 9, or the lookups below fail on null or index 0. Candidates grow as
     * the product of group sizes, e.g. 3 × 4 = 12 for "27".
     */
    public static List<String> pinYin9(String num) {
        String[] numLetter = new String[num.length()];

        int i = 0;
        for (i = 0; i < num.length(); i++) {
            // Each entry is the letter group for one digit, in digit order.
            numLetter[i] = numMap.get(num.charAt(i) + "");
        }

        int len = numLetter.length;
        // Seeds the product with the first digit's letters, each as a one-letter string.
        List<String> list = pinYinContact("", numLetter[0].toCharArray());

        // Each round appends every letter of the next digit to every string so far; for "24" the
        // strings are ag, ah, ai, bg, bh, bi, cg, ch, ci.
        for (i = 1; i < len; i++) {
            int l = list.size();
            List<String> temp = new ArrayList<String>();
            for (int j = 0; j < l; j++) {
                temp.addAll(pinYinContact(list.get(j), numLetter[i].toCharArray()));
            }
            list = temp;
        }

        // Filters the candidates, keeping their order.
        List<String> result = new ArrayList<String>();
        for (String s : list) {
            List<String> temp = getPinYinSpellList(s);//当i < temp.size()-1的时候，temp.get(i)的长度<=1，则不用添加
            boolean flag = false;

            // Every segment before the last must be at least two letters; only the final segment
            // may be a lone initial still being typed.
            for(i = 0; i < temp.size() - 1; i++) {
                if (temp.get(i).length() <= 1) {//参数错误，一个取得的不是音节的字符
                    flag = true;
                    break;
                }
            }

            // Requires fewer segments than letters. Example "24": "bi" splits to ["bi"], 1 <= 1,
            // kept; "ag" splits to ["a", "g"], 2 > 1, dropped; the result is ai, bi, ci. "224"
            // keeps "bag" as ["ba", "g"]. A one-digit num always yields an empty list, since any
            // split has at least one segment.
            if (temp.size() <= s.length() - 1 && !flag) {
                result.add(s);
            }
        }

        return result;
    }

    /**
     * Maps each digit to the first letter of its keypad group, e.g. "29" gives ["a", "w"]; an
     * empty num gives an empty list.
     */
    public static List<String> getFirstLetterByNumber(String num) {
        List<String> result = new ArrayList<String>();

        for (int i = 0; i < num.length(); i++) {
            String letter = numMap.get(String.valueOf(num.charAt(i)));
            // A digit outside 2 to 9 has no group, so letter is null here and charAt throws.
            result.add(String.valueOf(letter.charAt(0)));
        }

        return result;
    }

}
