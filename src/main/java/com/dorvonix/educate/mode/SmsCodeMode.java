/*
 * Adds no fields to BaseMode, so only the inherited network status travels with it.
 */
package com.dorvonix.educate.mode;

// 短信验证码
public class SmsCodeMode extends BaseMode implements Comparable<SmsCodeMode> {

    private static final long serialVersionUID = 1L;

    @Override
    public int compareTo(SmsCodeMode another) {
        return 0;
    }
}
