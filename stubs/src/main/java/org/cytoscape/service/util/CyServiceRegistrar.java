// Stand-in for the Cytoscape API: org.cytoscape.service.util.CyServiceRegistrar (over the OSGi registry).
package org.cytoscape.service.util;

import java.util.Properties;

public interface CyServiceRegistrar {
	<S> S getService(Class<S> serviceClass);

	void registerService(Object service, Class<?> serviceClass, Properties props);

	void unregisterService(Object service, Class<?> serviceClass);
}
