/*
 * Callbacks for the start and the end of a contact, each given a ContactInfo.
 */
package com.nordeza.physicsystem;

public interface IContactListener {
	public void beginContact(ContactInfo contactInfo);
	public void endContact(ContactInfo contactInfo);
}
