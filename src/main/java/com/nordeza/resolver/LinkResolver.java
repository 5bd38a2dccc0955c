/*
 * Declares a single call that opens a link chosen by integer id.
 */
package com.nordeza.resolver;

public interface LinkResolver {

	public void showLink(int linkId);
}
