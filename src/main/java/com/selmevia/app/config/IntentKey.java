/*
 * String keys for extras passed between screens through Intents; sender and receiver must use the
 * same constant, so changing a value breaks both ends.
 */
package com.selmevia.app.config;

/**
 * 类说明：Intent传参key
 */
public class IntentKey
{
    public static final String CATEGORY = "category";
    public static final String ID = "id";
    public static final String UUID = "uuid";
    public static final String NAME = "name";
    public static final String PHONE = "phone";
    public static final String NUMBER = "number";
    public static final String BEAN = "bean";
    /**
     * BEAN, BEAN_1 and BEAN_2 have distinct values, so one Intent can carry several objects
     * without one extra overwriting another.
     */
    public static final String BEAN_1 = "bean_1";
    public static final String BEAN_2 = "bean_2";
    public static final String IS_TRUE = "is_true";
    public static final String TYPE = "type";
}
