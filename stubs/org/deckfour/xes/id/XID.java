/* Stand-in for OpenXES, which no registry serves (see README): only the members that Event Log Manager calls. */
package org.deckfour.xes.id;

import java.util.UUID;

/**
 * A unique identifier, equal to another one with the same UUID.
 */
public class XID {

	private final UUID uuid;

	public XID(UUID uuid) {
		this.uuid = uuid;
	}

	/**
	 * @throws IllegalArgumentException when the text is not a UUID
	 */
	public static XID parse(String text) {
		return new XID(UUID.fromString(text.trim()));
	}

	@Override
	public boolean equals(Object other) {
		return (other instanceof XID) && ((XID) other).uuid.equals(uuid);
	}

	@Override
	public int hashCode() {
		return uuid.hashCode();
	}

	@Override
	public String toString() {
		return uuid.toString();
	}
}
