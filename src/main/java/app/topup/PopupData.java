/*
 * Plain holder for a popup's title, message and priority value.
 */
package app.topup;

/**
 * 弹窗数据
 */
public class PopupData {
    public String title;
    public String message;
    public int priority;
}
