/*
 * Shared key strings, so the code that saves a value and the code that reads it use the same name.
 */
package com.example.hedingding.consts;

/**
 * 描述：关键字 都是用在保存状态和取数据
 */

public class KeyContant {
    public static final String SCHOOLID = "schoolID";
}
