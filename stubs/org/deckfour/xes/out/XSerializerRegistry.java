/* Stand-in for OpenXES, which no registry serves (see README): only the members that Event Log Manager calls. */
package org.deckfour.xes.out;

import java.util.ArrayList;
import java.util.List;

/**
 * The serializers known to the program.
 */
public class XSerializerRegistry {

	private static final XSerializerRegistry SINGLETON = new XSerializerRegistry();

	/**
	 * Nothing reads this list back in this stub, unlike OpenXES, whose registry lists serializers
	 * through getAvailable().
	 */
	private final List<XSerializer> serializers = new ArrayList<XSerializer>();

	public static XSerializerRegistry instance() {
		return SINGLETON;
	}

	public synchronized void register(XSerializer serializer) {
		serializers.add(serializer);
	}
}
