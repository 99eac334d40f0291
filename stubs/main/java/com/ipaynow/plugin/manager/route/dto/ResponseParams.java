package com.ipaynow.plugin.manager.route.dto;

/**
 * Stand-in for iPayNow's payment result; respCode "00" means paid.
 */
public class ResponseParams {
    public String respCode;
    public String errorCode;
    public String respMsg;
}
