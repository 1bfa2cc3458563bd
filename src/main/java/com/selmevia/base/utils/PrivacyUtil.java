package com.selmevia.base.utils;

/**
 * Masking of private numbers for display.
 */
public final class PrivacyUtil {

    private PrivacyUtil() {
    }

    /**
     * Keeps the first and the last four characters of a bank account and masks the rest with '*'
     * ("6222021234567890" gives "6222********7890"). Numbers of eight characters or fewer have
     * nothing between the kept parts and come back unchanged; null gives "".
     */
    public static String encryptBankAcct(String account) {
        if (account == null) {
            return "";
        }
        if (account.length() <= 8) {
            return account;
        }
        StringBuilder builder = new StringBuilder(account.substring(0, 4));
        for (int i = 4; i < account.length() - 4; i++) {
            builder.append('*');
        }
        return builder.append(account.substring(account.length() - 4)).toString();
    }
}
