/*
 * Single-method callback with no arguments or result, usable as a lambda.
 */
package com.nordeza.ui;

public interface INoListener {
	void action(); 
}
