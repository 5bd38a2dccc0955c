/*
 * Contract that returns an integer score for a given object.
 */
package com.nordeza.game.gui;

public interface IScore<T>
{
	int getScore(T t);
}
