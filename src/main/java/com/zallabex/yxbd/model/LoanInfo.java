/*
 * Serializable holder of bank, card, loan amount and two date strings, each empty by default.
 */
package com.zallabex.yxbd.model;

import java.io.Serializable;

public class LoanInfo implements Serializable {
    public String bankName = "";
    public String bankCardNo = "";
    public String loanAmount = "";
    public String loanBeginDate = "";
    public String loanBeginEnd = "";
}
