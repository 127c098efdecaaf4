// Stand-in for Adobe Experience Platform Mobile SDK v1 core's InvalidInitException (not served here).
package com.adobe.marketing.mobile;

public class InvalidInitException extends Exception {
    public InvalidInitException() {
        super();
    }
}
