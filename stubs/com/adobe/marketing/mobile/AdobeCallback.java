// Stand-in for Adobe Experience Platform Mobile SDK v1 core's AdobeCallback (not served here).
package com.adobe.marketing.mobile;

public interface AdobeCallback<T> {
    void call(T value);
}
