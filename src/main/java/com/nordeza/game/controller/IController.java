/*
 * Contract for hero controllers: added and removed bracket attachment, and update runs with a
 * frame delta.
 */
package com.nordeza.game.controller;

public interface IController
{
	void update(float delta);
	void added();
	void removed();
}
