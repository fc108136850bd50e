/*
 * Holds one comma-separated string of app numbers; nothing here splits it.
 */
package model;

/**
 * The comma-separated app numbers the ads server lists for one ad slot.
 */
public class AppNumbers {

    private String appNumbers;

    public String getAppNumbers() {
        return appNumbers;
    }

    public void setAppNumbers(String appNumbers) {
        this.appNumbers = appNumbers;
    }
}
