/*
 * Static holder for one shared SimpleUrlConnector, null until something assigns it.
 */
package com.altavo.utils.Library;

/**
 * WebUtilsVer2 객체들이 함께 쓰는 SimpleUrlConnector (enableNewInstanceConnector 를 쓰지 않을 때).
 */
public class WebUtilsVer2Bundle {
    public static SimpleUrlConnector mSimpleUrlConnector = null;
}
