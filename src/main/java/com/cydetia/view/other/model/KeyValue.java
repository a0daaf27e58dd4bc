/*
 * A mutable, Serializable key and value pair; it is only serializable in practice when K and V are
 * too.
 */
package com.cydetia.view.other.model;

import java.io.Serializable;

/**
 * A key with its value, e.g. a person ID with the person's name in a list passed between screens.
 */
public class KeyValue<K, V> implements Serializable {

	private static final long serialVersionUID = 1L;

	public K key;
	public V value;
}
