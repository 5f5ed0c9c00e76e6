/*
 * Empty reply type; it declares no fields, so no reply data is mapped into it.
 */
package com.callavex.http;

public class DHBaseResult {
}
