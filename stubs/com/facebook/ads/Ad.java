// Stand-in for the Facebook Audience Network SDK (not served here): an ad, as listeners receive it.
package com.facebook.ads;

/**
 * Declares no methods, unlike the SDK's Ad interface, which declares methods such as loadAd and
 * destroy.
 */
public interface Ad {
}
