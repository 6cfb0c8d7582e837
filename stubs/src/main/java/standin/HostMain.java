// Stand-in for the Cytoscape launcher: starts the host, shows the desktop and starts the app jar's Bundle-Activator.
package standin;

import java.awt.EventQueue;
import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.jar.JarFile;

import org.osgi.framework.BundleActivator;

public final class HostMain {
	private HostMain() {
	}

	/** args[0]: the app jar. */
	public static void main(String[] args) throws Exception {
		File jar = new File(args[0]);
		Host host = Host.start(); // sets the Nimbus look and feel first
		EventQueue.invokeAndWait(() -> host.getDesktop().getJFrame().setVisible(true));

		// The network server stand-in serves stubs/data/network of the project whose target/ holds the app jar; the
		// app's server setting points at it.
		File root = jar.getAbsoluteFile().getParentFile().getParentFile();
		System.setProperty("network.server.url", NetworkServer.start(root.toPath().resolve("stubs/data/network")));

		String activatorName;
		try (JarFile jf = new JarFile(jar)) {
			activatorName = jf.getManifest().getMainAttributes().getValue("Bundle-Activator");
		}
		URLClassLoader loader = new URLClassLoader(new URL[] { jar.toURI().toURL() }, HostMain.class.getClassLoader());
		BundleActivator activator = (BundleActivator) loader.loadClass(activatorName).getDeclaredConstructor().newInstance();
		EventQueue.invokeAndWait(() -> {
			try {
				activator.start(host.getBundleContext());
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
	}
}
