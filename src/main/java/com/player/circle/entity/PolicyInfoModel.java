/*
 * Holds the code of the policy-info reply and, nested in obj, the address of the page to show.
 */
package com.player.circle.entity;

/**
 * 服务器返回的协议页信息（api/getPolicyInfo）
 */
public class PolicyInfoModel {

    private int code;
    private Obj obj;

    public int getCode() {
        return code;
    }

    public Obj getObj() {
        return obj;
    }

    @Override
    public String toString() {
        // Guards a missing obj, printing pageUrl=null instead of failing.
        return "PolicyInfoModel{code=" + code + ", pageUrl=" + (obj == null ? null : obj.pageUrl) + "}";
    }

    public static class Obj {

        private String pageUrl;

        public String getPageUrl() {
            return pageUrl;
        }
    }
}
