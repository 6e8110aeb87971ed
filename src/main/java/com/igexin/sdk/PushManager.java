package com.igexin.sdk;

/** The push SDK's entry (the igexin area's class; only what the GTC core reads is here). */
public class PushManager {
    public static int a_4;
}
