/*
 * Declares what the register flow records into its statistics log: the furthest step, the account
 * and its kind.
 */
package com.dalvafen.modulelogin.log;

import com.dalvafen.bussiness.log.IStsLogCollector;

/**
 * Collector of the register flow: how far the user got, with which account and of which kind.
 */
public interface RegisterLogCollector extends IStsLogCollector {

    /**
     * Records the step reached: 1 verify code sent, 2 password set.
     */
    void Step(int step);

    /**
     * The phone number or email address being registered.
     */
    void Account(String account);

    /**
     * 0 for a phone number, 1 for an email address.
     */
    void AccountType(int type);
}
