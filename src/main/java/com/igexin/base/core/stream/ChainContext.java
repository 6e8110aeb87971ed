package com.igexin.base.core.stream;

/** Context passed along a ChainLink chain; the callers pass none. */
public final class ChainContext {
}
