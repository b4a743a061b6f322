/*
 * Callback receiving a bank id and whether its selection is checked.
 */
package com.garvivik.homeseekerpropsearch.core;

public interface BankLoanClickInterface {
    void onBankSelected(String bankid, boolean check_status);
}
