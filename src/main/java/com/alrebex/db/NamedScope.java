/*
 * Pairs two maps; the no-argument constructor starts both empty, and the other stores the given
 * maps as they are.
 */
package com.alrebex.db;

import java.util.HashMap;

class NamedScope {
	HashMap props;
	HashMap userNamesToOverrides;

	NamedScope() {
		props = new HashMap();
		userNamesToOverrides = new HashMap();
	}

	NamedScope(HashMap props, HashMap userNamesToOverrides) {
		this.props = props;
		this.userNamesToOverrides = userNamesToOverrides;
	}
}
