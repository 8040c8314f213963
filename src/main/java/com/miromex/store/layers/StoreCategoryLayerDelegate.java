package com.miromex.store.layers;

/**
 * Marks the store categories. StoreLayer drives them through their public methods, so nothing is
 * called through this type.
 */
public interface StoreCategoryLayerDelegate
{
}
