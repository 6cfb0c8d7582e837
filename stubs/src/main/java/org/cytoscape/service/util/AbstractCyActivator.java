// Stand-in for the Cytoscape API: org.cytoscape.service.util.AbstractCyActivator (service look-up and registration helpers).
package org.cytoscape.service.util;

import java.util.Hashtable;
import java.util.LinkedHashSet;
import java.util.Properties;
import java.util.Set;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.InvalidSyntaxException;
import org.osgi.framework.ServiceReference;

public abstract class AbstractCyActivator implements BundleActivator {

	/**
	 * Does nothing, whereas Cytoscape's stop unregisters the services the activator registered.
	 */
	@Override
	public void stop(BundleContext bc) {
	}

	protected <S> S getService(BundleContext bc, Class<S> serviceClass) {
		return getService(bc, serviceClass, null);
	}

	protected <S> S getService(BundleContext bc, Class<S> serviceClass, String filter) {
		try {
			for (ServiceReference<S> ref : bc.getServiceReferences(serviceClass, filter))
				return bc.getService(ref);
		} catch (InvalidSyntaxException e) {
			throw new IllegalArgumentException(e);
		}
		throw new IllegalStateException("No service " + serviceClass.getName() + (filter == null ? "" : " " + filter));
	}

	protected final void registerService(BundleContext bc, Object service, Class<?> serviceClass, Properties props) {
		bc.registerService(serviceClass.getName(), service, dictionary(props));
	}

	protected final void registerAllServices(BundleContext bc, Object service, Properties props) {
		Set<String> names = new LinkedHashSet<>();
		for (Class<?> c = service.getClass(); c != null; c = c.getSuperclass())
			addInterfaces(c, names);
		if (!names.isEmpty())
			bc.registerService(names.toArray(new String[0]), service, dictionary(props));
	}

	private static void addInterfaces(Class<?> c, Set<String> names) {
		for (Class<?> i : c.getInterfaces()) {
			names.add(i.getName());
			addInterfaces(i, names);
		}
	}

	private static Hashtable<String, Object> dictionary(Properties props) {
		Hashtable<String, Object> d = new Hashtable<>();
		props.forEach((k, v) -> d.put(k.toString(), v));
		return d;
	}
}
