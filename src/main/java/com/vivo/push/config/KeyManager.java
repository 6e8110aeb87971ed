package com.vivo.push.config;

/** A holder of the client's keystore key. */
public interface KeyManager {
}
