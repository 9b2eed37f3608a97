/*
 * Parses the semicolon-separated payment result text. For example,
 * resultStatus={9000};memo={x};result={abc} yields "9000" and "abc", and memo is ignored.
 */
package com.zallabex.yxbd.alipay;

/**
 * 支付宝支付结果：解析 resultStatus={..};memo={..};result={..} 格式的结果字符串
 */
public class PayResult {

    private String resultStatus = "";
    private String result = "";

    public PayResult(String rawResult) {
        // Null input, or a missing or malformed field, leaves the value as the empty string. A
        // repeated field keeps its last occurrence.
        if (rawResult == null) {
            return;
        }
        for (String item : rawResult.split(";")) {
            if (item.startsWith("resultStatus={") && item.endsWith("}")) {
                resultStatus = item.substring("resultStatus={".length(), item.length() - 1);
            }
            if (item.startsWith("result={") && item.endsWith("}")) {
                result = item.substring("result={".length(), item.length() - 1);
            }
        }
    }

    /**
     * 结果码："9000"支付成功，"8000"支付结果确认中，其他为失败
     */
    public String getResultStatus() {
        return resultStatus;
    }

    /**
     * 支付结果及签名信息
     */
    public String getResult() {
        return result;
    }

}
