// Stand-in for Facebook Audience Network's Ad (its SDK 5.1.0 fails Robolectric's bytecode
// verifier; ad services are not rebuilt).
package com.facebook.ads;

public interface Ad {
}
