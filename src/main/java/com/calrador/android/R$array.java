package com.calrador.android;

/**
 * Array resource ids used with getResources.
 */
public final class R$array {
	public static final int months = 2131558400;
}
