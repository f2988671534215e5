// Stand-in for the Facebook Audience Network SDK (not served here): why an ad failed.
package com.facebook.ads;

/**
 * Holds no code or message, unlike the SDK's AdError with getErrorCode and getErrorMessage.
 */
public class AdError {
}
