/*
 * Holds up to four name and number pairs as separate fields, name1 with number1 through name4 with
 * number4, all readable only through getters.
 */
package com.example.hedingding.databean;

/**
 * 描述：设备亲情号码
 */
public class BindPhoneData extends BaseBean {

    /**
     * Pairs are matched by their numeric suffix; with no list, a fifth pair would need new fields
     * and getters.
     */
    private String name1;
    private String number1;
    private String name2;
    private String number2;
    private String name3;
    private String number3;
    private String name4;
    private String number4;

    public String getName1() {
        return name1;
    }

    public String getNumber1() {
        return number1;
    }

    public String getName2() {
        return name2;
    }

    public String getNumber2() {
        return number2;
    }

    public String getName3() {
        return name3;
    }

    public String getNumber3() {
        return number3;
    }

    public String getName4() {
        return name4;
    }

    public String getNumber4() {
        return number4;
    }
}
