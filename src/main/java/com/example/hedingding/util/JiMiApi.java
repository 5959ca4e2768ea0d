package com.example.hedingding.util;

/**
 * Only builds GET URLs against the device service; no request is sent here. Arguments are
 * concatenated without URL encoding, and a null argument appears as the text "null".
 */
public class JiMiApi {
    private static final String Jimi = "http://device.example/API/ccsatAPI.asmx";


    /**
     * 设置终端的SOS号码
     *
     * @param imei
     * @param number1
     * @param number2
     * @param number3
     * @return
     */
    public static String setJiMiSOS(String imei, String number1, String number2, String number3) {
        // The three SOS numbers always appear in this order, even when one of them is empty.
        String url =  Jimi + "/SOSSet?IMEI=" + imei + "&Number1=" + number1 + "&Number2=" + number2 + "&Number3=" + number3;
        return url;
    }

    /**
     * 设置家庭号码
     *
     * @param name1
     * @param number1
     * @param name2
     * @param number2
     * @param name3
     * @param number3
     * @return
     */
    public static String setJiMiFamilyNumber(String imei, String name1, String number1, String name2, String number2, String name3, String number3) {
        String url = Jimi + "/FamilyNumberSet?IMEI=" + imei + "&Name1=" + name1 + "&Number1=" + number1 + "&Name2=" + name2 + "&Number2=" + number2 + "&Name3=" + name3 + "&Number3=" + number3;
        return url;
    }

    /**
     * 设置白名单 最多设置15个
     *
     * @param name1
     * @param number1
     * @param name2
     * @param number2
     * @param name3
     * @param number3
     * @param name4
     * @param number4
     * @param name5
     * @param number5
     * @param name6
     * @param number6
     * @param name7
     * @param number7
     * @param name8
     * @param number8
     * @param name9
     * @param number9
     * @param name10
     * @param number10
     * @param name11
     * @param number11
     * @param name12
     * @param number12
     * @param name13
     * @param number13
     * @param name14
     * @param number14
     * @param name15
     * @param number15
     * @return
     */
    public static String setWhiteNumber(String imei,String name1, String number1, String name2, String number2, String name3, String number3, String name4, String number4, String name5, String number5, String name6, String number6, String name7, String number7, String name8, String number8, String name9, String number9, String name10, String number10, String name11, String number11, String name12, String number12, String name13, String number13, String name14, String number14, String name15, String number15) {
        // All fifteen name/number pairs are always sent. Unused slots still appear as empty or
        // "null" values.
        String url = Jimi + "/WhiteNameSet?IMEI=" + imei + "&Name1=" + name1 + "&Number1=" + number1 + "&Name2=" + name2 + "&Number2=" + number2 + "&Name3=" + name3 + "&Number3=" + number3 + "&Name4=" + name4 + "&Number4=" + number4 + "&Name5=" + name5 + "&Number5=" + number5 + "&Name6=" + name6 + "&Number6=" + number6 + "&Name7=" + name7 + "&Number7=" + number7 + "&Name8=" + name8 + "&Number8=" + number8 + "&Name9=" + name9 + "&Number9=" + number9 + "&Name10=" + name10 + "&Number10=" + number10 + "&Name11=" + name11 + "&Number11=" + number11 + "&Name12=" + name12 + "&Number12=" + number12 + "&Name13=" + name13 + "&Number13=" + number13 + "&Name14=" + name14 + "&Number14=" + number14 + "&Name15=" + name15 + "&Number15=" + number15;
        return url;
    }

    /**
     * 设置时区
     *
     * @param imei
     * @param setVal
     * @return
     */
    public static String setTimeLocation(String imei, int setVal) {
        // setVal is written as a plain decimal int, including any minus sign.
        String url = Jimi + "/TimeLocation?IMEI=" + imei + "&setVal=" + setVal;
        return url;
    }

    /**
     * 设置铃声模式
     *
     * @param imei
     * @param mode  =1: 响铃，= 0静音
     * @return
     */
    public static String setRingMode(String imei, int mode) {
        // The doc lists 1 as ring and 0 as silent. Other values are passed through unchecked.
        String url = Jimi + "/RingMode?IMEI=" + imei + "&Mode=" + mode;
        return url;
    }

    /**
     * 获取sos
     *
     * @param imei
     * @return
     */
    public static String getSOS(String imei) {
        String url = Jimi + "/SOSGet?IMEI=" + imei;
        return url;
    }

    /**
     * 获取家人号码
     *
     * @param imei
     * @return
     */
    public static String getFamilyNumber(String imei) {
        String url = Jimi + "/FamilyNumberGet?IMEI=" + imei;
        return url;
    }

    /**
     * 获取白名单
     *
     * @param imei
     * @return
     */
    public static String getWhite(String imei) {
        String url = Jimi + "/WhiteNameGet?IMEI=" + imei;
        return url;
    }

    /**
     * 获取新的sos
     *
     * @param imei
     * @return
     */
    public static String getSOSNew(String imei) {
        // The _New getters differ from the ones above only in the "_New" path suffix.
        String url = Jimi + "/SOSGet_New?IMEI=" + imei;
        return url;
    }

    /**
     * 获取新的家人
     *
     * @param imei
     * @return
     */
    public static String getFamilyNumberNew(String imei) {
        String url = Jimi + "/FamilyNumberGet_New?IMEI=" + imei;
        return url;
    }

    /**
     * 获取新的白名单
     *
     * @param imei
     * @return
     */
    public static String getWhiteNew(String imei) {
        String url = Jimi + "/WhiteNameGet_New?IMEI=" + imei;
        return url;
    }

    // 按IMEI设置家人号码
    public static String setFamilyandSOS(String imei, String name1, String number1, String name2, String number2, String name3, String number3) {
        // This endpoint uses lower-case query keys and "imeis", unlike FamilyNumberSet. The key
        // names must be kept exactly as written.
        String url = Jimi + "/SetFamilyNumberByImeis?imeis=" + imei + "&name1=" + name1 + "&number1=" + number1 + "&name2=" + name2 + "&number2=" + number2 + "&name3=" + name3 + "&number3=" + number3;
        return url;
    }
}
