/*
 * Bank entry model with parsing from a JSON array of bank objects; the parsers fill only name and
 * code, while sort order, priority and the active flag are set only through the full constructor.
 */
package com.dorveza.dravevan.payment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BankInfo {

    String bankName;
    String bankCode;
    int sortOrder;
    int priority;
    boolean isActive;


    public BankInfo() {
    }

    public BankInfo(String bankName, String bankCode, int sortOrder, int priority, boolean isActive) {
        this.bankName = bankName;
        this.bankCode = bankCode;
        this.sortOrder = sortOrder;
        this.priority = priority;
        this.isActive = isActive;
    }

    public String getBankCode() {
        return bankCode;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }


    /**
     * A null array gives an empty list. An exception stops the loop, and the banks parsed so far
     * are kept, e.g. if element 2 is not an object the list holds elements 0 and 1.
     */
    public static List<BankInfo> parseBankList(JSONArray bankList) {
        List<BankInfo> list = new ArrayList<>();
        if (bankList != null) {
            try {
                for (int i = 0; i < bankList.length(); i++) {
                    list.add(parseBankInfo(bankList.getJSONObject(i)));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return list;
    }

    /**
     * A missing key leaves that field null; a null argument or a failed read is caught, and the
     * object is returned with whatever fields were set before the failure.
     */
    public static BankInfo parseBankInfo(JSONObject bankInfo) {

        BankInfo bank = new BankInfo();

        try {

            if (bankInfo.has("bank_code")) {
                bank.setBankCode(bankInfo.getString("bank_code"));
            }

            if (bankInfo.has("bank_name")) {

                bank.setBankName(bankInfo.getString("bank_name"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bank;
    }
}
