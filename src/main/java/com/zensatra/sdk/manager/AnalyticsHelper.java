/*
 * Declares an empty class with no fields or methods.
 */
package com.zensatra.sdk.manager;

public class AnalyticsHelper {

}
