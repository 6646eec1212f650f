package com.ironsource.adqualitysdk.sdk.viewability;

/**
 * Resolves views of type V inside tracked objects of type T. A view tracker keeps the resolver it
 * was first given.
 */
interface ViewResolver<V, T> {
}
