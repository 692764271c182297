package com.citrus.sdk.payment;

/**
 * Stand-in for the Citrus payment SDK's card option (com.citrus.sdk.payment.CardOption), which no
 * registry serves: either a card saved with the wallet, known by its token, or a new card given by
 * its number, holder and expiry. The CVV goes with a payment and is never kept with a saved card.
 */
public class CardOption extends PaymentOption {

    private String token;
    private String cardNumber;
    private String maskedNumber;
    private String holderName;
    private int expiryMonth;
    private int expiryYear;
    private String brand;
    private final String cvv;

    /**
     * A saved card, by the token the wallet gave it.
     */
    public CardOption(String token, String cvv) {
        this.token = token;
        this.cvv = cvv;
    }

    /**
     * A new card. The brand follows from the number's leading digits.
     */
    public CardOption(String cardNumber, String holderName, int expiryMonth, int expiryYear, String cvv) {
        this.cardNumber = cardNumber;
        this.holderName = holderName;
        this.expiryMonth = expiryMonth;
        this.expiryYear = expiryYear;
        this.cvv = cvv;
        this.brand = brandOf(cardNumber);
        this.maskedNumber = mask(cardNumber);
    }

    /**
     * The saved form of this card under a new token: the number is kept masked only.
     */
    public CardOption saved(String newToken) {
        CardOption saved = new CardOption(newToken, null);
        saved.maskedNumber = maskedNumber;
        saved.holderName = holderName;
        saved.expiryMonth = expiryMonth;
        saved.expiryYear = expiryYear;
        saved.brand = brand;
        return saved;
    }

    public String getToken() {
        return token;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getMaskedNumber() {
        return maskedNumber;
    }

    public String getHolderName() {
        return holderName;
    }

    public int getExpiryMonth() {
        return expiryMonth;
    }

    public int getExpiryYear() {
        return expiryYear;
    }

    public String getBrand() {
        return brand;
    }

    public String getCvv() {
        return cvv;
    }

    /**
     * All digits but the last four become X, e.g. "4111111111111111" gives "XXXXXXXXXXXX1111".
     */
    private static String mask(String number) {
        if (number == null) {
            return null;
        }
        StringBuilder masked = new StringBuilder();
        for (int i = 0; i < number.length(); i++) {
            masked.append(i < number.length() - 4 ? 'X' : number.charAt(i));
        }
        return masked.toString();
    }

    private static String brandOf(String number) {
        if (number == null || !number.matches("[0-9]{2,}")) {
            return null;
        }
        int two = Integer.parseInt(number.substring(0, 2));
        if (number.startsWith("4")) {
            return "VISA";
        } else if (two == 34 || two == 37) {
            return "AMEX";
        } else if (two >= 51 && two <= 55) {
            return "MASTERCARD";
        } else if (number.startsWith("6011") || two == 65) {
            return "DISCOVER";
        } else if (two == 50 || (two >= 56 && two <= 69)) {
            return "MAESTRO";
        }
        return null;
    }
}
