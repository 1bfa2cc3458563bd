package com.selmevia.base.utils;

/**
 * Bank card number checks.
 */
public final class BankCardUtils {

    private BankCardUtils() {
    }

    /**
     * true when the number has 15 to 19 digits (spaces between groups are allowed) and its last
     * digit is the Luhn check digit of the others.
     */
    public static boolean checkBankCard(String cardNumber) {
        if (cardNumber == null) {
            return false;
        }
        String number = cardNumber.replace(" ", "");
        if (!number.matches("\\d{15,19}")) {
            return false;
        }
        int sum = 0;
        boolean doubled = false;
        for (int i = number.length() - 1; i >= 0; i--) {
            int digit = number.charAt(i) - '0';
            if (doubled) {
                digit *= 2;
                if (digit > 9) {
                    digit -= 9;
                }
            }
            sum += digit;
            doubled = !doubled;
        }
        return sum % 10 == 0;
    }
}
