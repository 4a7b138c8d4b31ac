/*
 * Serves as the common serializable base for the app's data objects, holding a network result
 * code, a message and two string fields that every subclass inherits.
 */
package com.dorvonix.educate.mode;

import java.io.Serializable;

public class BaseMode implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * netCode starts at 0, which matches neither netCode_Suc (100) nor netCode_Fail (101), so an
     * object never given a result code reads as neither.
     */
    public static final int netCode_Suc = 100;
    public static final int netCode_Fail = 101;

    private int netCode;
    /**
     * Starts empty rather than null, while collectIds and uuid start null.
     */
    private String netMessage = "";
    private String collectIds;
    private String uuid;

    public int getNetCode() {
        return netCode;
    }

    public void setNetCode(int netCode) {
        this.netCode = netCode;
    }

    public String getNetMessage() {
        return netMessage;
    }

    public void setNetMessage(String netMessage) {
        this.netMessage = netMessage;
    }

    public String getCollectIds() {
        return collectIds;
    }

    public void setCollectIds(String collectIds) {
        this.collectIds = collectIds;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
