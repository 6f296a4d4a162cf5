/*
 * Names the one place, CONTENT, that may hold an ad.
 */
package com.mivorio.dev803141.app1010888.ads;

/**
 * The places on the app's screens that can hold an ad.
 */
public enum AdSlot {
    CONTENT
}
