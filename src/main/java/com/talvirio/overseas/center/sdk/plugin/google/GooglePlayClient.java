/*
 * Declares an empty public class with no fields or methods.
 */
package com.talvirio.overseas.center.sdk.plugin.google;

public class GooglePlayClient {
}
