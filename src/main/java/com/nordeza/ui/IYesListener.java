/*
 * One-method callback taking nothing and returning nothing, run on demand.
 */
package com.nordeza.ui;

public interface IYesListener {
	void action(); 
}
