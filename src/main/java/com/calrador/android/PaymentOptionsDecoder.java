/*
 * Parses pipe-separated payment option strings and the member-id mapping strings held by
 * MyApp.getCurrentMappings(). Each option entry needs at least three "|"-separated fields: an
 * identifier first, a label second and a numeric gateway id third, which is resolved to a URL.
 * Methods that take a selected position read it as 1-based. How member ids are looked up depends
 * on PaymentOptionsSelector.addBalanceFlow.
 */
package com.calrador.android;

import com.calrador.android.model.PaymentsMappingAPIResponse;

import java.util.ArrayList;
import java.util.List;

public class PaymentOptionsDecoder {

    /**
     * Example: "A|Visa|3" contributes "Visa"; an entry with no "|" throws
     * ArrayIndexOutOfBoundsException.
     */
    public static String[] extractSecondFields(String[] paymentOptions) {
        List<String> result = new ArrayList<String>();
        for (int i = 0; i < paymentOptions.length; i++) {
            String[] split = paymentOptions[i].split("\\|");
            result.add(split[1]);
        }
        return result.toArray(new String[result.size()]);
    }

    public static String getFirstField(String[] paymentOptions, int selectedPosition) {
        // Position 1 reads paymentOptions[0]; position 0 throws.
        String selectedOption = paymentOptions[selectedPosition - 1];
        String[] split = selectedOption.split("\\|");
        return split[0];
    }

    public static String getGatewayUrl(String[] paymentOptions, int selectedPosition) {
        int gatewayId = getGatewayId(paymentOptions, selectedPosition);
        // Returns null when no gateway has the id; a non-numeric third field throws
        // NumberFormatException.
        return findGatewayUrlById(gatewayId);
    }

    private static int getGatewayId(String[] paymentOptions, int selectedPosition) {
        String selectedOption = paymentOptions[selectedPosition - 1];
        String[] split = selectedOption.split("\\|");
        return Integer.parseInt(split[2]);
    }

    private static String findGatewayUrlById(int gatewayId) {
        String gatewayUrl;
        for (PaymentsMappingAPIResponse.PaymentsMapping.GatewayUrl gatewayInfo : MyApp
                .getCurrentMappings().getGatewayUrls()) {
            if (gatewayId == gatewayInfo.getId()) {
                gatewayUrl = gatewayInfo.getUrl();
                return gatewayUrl;
            }
        }
        return null;
    }

    /**
     * In the add-balance flow, entries look like "ZAAKPAY:min:max:id" with inclusive bounds and
     * "-" defaulting to 5 and 50000; example: "ZAAKPAY:-:1000:X" with amount "500" passes 5 <= 500
     * <= 1000 and returns "X". Otherwise only the first mapping entry is read: it is split on "|"
     * and the last colon field of the first segment containing ZAAKPAY, in any case, is returned.
     */
    public static String getZaakpayMemberId(String amount) {
        String[] mappings = MyApp.getCurrentMappings().getMemberIdList();
        if (PaymentOptionsSelector.addBalanceFlow) {
            double amount1 = Double.parseDouble(amount);
            for (String mapping : mappings) {
                if (mapping.startsWith("ZAAKPAY")) {
                    String[] split = mapping.split(":");
                    int min = split[1].equals("-") ? 5 : Integer.parseInt(split[1]);
                    int max = split[2].equals("-") ? 50000 : Integer.parseInt(split[2]);
                    if (min <= amount1 && amount1 <= max)
                        return split[3];
                }
            }
        } else {
            String[] split = mappings[0].split("\\|");
            for (int m = 0; m < split.length; m++) {
                String[] split2 = split[m].split(":");
                String upperCase = split[m].toUpperCase();
                if (upperCase.indexOf("ZAAKPAY") != -1)
                    return split2[split2.length - 1];
            }
        }
        return null;
    }

    public static String getCcavenueMemberId(String amount) {
        String[] mappings = MyApp.getCurrentMappings().getMemberIdList();
        if (PaymentOptionsSelector.addBalanceFlow) {
            double amount1 = Double.parseDouble(amount);
            for (String mapping : mappings) {
                // Same lookup as getZaakpayMemberId, keyed on CCAVE; the prefix test here is
                // case-sensitive, while the other branch ignores case.
                if (mapping.startsWith("CCAVE")) {
                    String[] split = mapping.split(":");
                    int min = split[1].equals("-") ? 5 : Integer.parseInt(split[1]);
                    int max = split[2].equals("-") ? 50000 : Integer.parseInt(split[2]);
                    if (min <= amount1 && amount1 <= max)
                        return split[3];
                }
            }
        } else {
            String[] split = mappings[0].split("\\|");
            for (int m = 0; m < split.length; m++) {
                String[] split2 = split[m].split(":");
                String upperCase = split[m].toUpperCase();
                if (upperCase.indexOf("CCAVE") != -1)
                    return split2[split2.length - 1];
            }
        }
        return null;
    }

    public static int indexOfFirstField(String[] paymentOptions, String selectedOption) {
        // never returns -1; returns zero when nothing matches
        int selected = 0;
        for (int i = 0; i < paymentOptions.length; i++) {
            String[] split = paymentOptions[i].split("\\|");
            // Matching is exact and case-sensitive, and the first match wins; the index returned
            // is 0-based, unlike the positions taken by getFirstField.
            if (selectedOption.equals(split[0])) {
                selected = i;
                return selected;
            }
        }
        return 0;
    }

}
