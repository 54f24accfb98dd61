/* Stand-in for OpenXES, which no registry serves (see README): only the members that Event Log Manager calls. */
package org.deckfour.xes.model;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.deckfour.xes.classification.XEventClassifier;
import org.deckfour.xes.extension.XExtension;

/**
 * A log: its attributes, the extensions and classifiers it declares, and its traces in order.
 */
public class XLog extends ArrayList<XTrace> implements XAttributable {

	private static final long serialVersionUID = 1L;

	private final XAttributeMap attributes;
	private final Set<XExtension> extensions = new LinkedHashSet<XExtension>();
	private final List<XEventClassifier> classifiers = new ArrayList<XEventClassifier>();

	public XLog(XAttributeMap attributes) {
		this.attributes = attributes;
	}

	@Override
	public XAttributeMap getAttributes() {
		return attributes;
	}

	@Override
	public boolean hasAttributes() {
		return !attributes.isEmpty();
	}

	public Set<XExtension> getExtensions() {
		return extensions;
	}

	public List<XEventClassifier> getClassifiers() {
		return classifiers;
	}
}
