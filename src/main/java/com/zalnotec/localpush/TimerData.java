/*
 * Serializable set of notification fields carried in the alarm Intent. bigIcon holds the large
 * icon as a Base64 PNG string.
 */
package com.zalnotec.localpush;

import java.io.Serializable;

/**
 * 用来在定时通知的 Intent 中传递数据。
 */
class TimerData implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * notification id, used to cancel the notification with the same id
     */
    public int notifyId;
    public String ticker;
    public String title;
    public String des;
    public String bigIcon;
}
