// Stand-in for Bukkit's PluginManager: keeps the loaded plug-ins and their listeners, not the real API.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class PluginManager {
	private final List<Plugin> plugins = new ArrayList<Plugin>();
	private final List<Listener> listeners = new ArrayList<Listener>();

	public void addPlugin(Plugin plugin) {
		plugins.add(plugin);
	}

	public Plugin[] getPlugins() {
		return plugins.toArray(new Plugin[0]);
	}

	/**
	 * The plugin is ignored here, whereas Bukkit rejects a disabled one.
	 */
	public void registerEvents(Listener listener, Plugin plugin) {
		listeners.add(listener);
	}

	/** Calls each listener's @EventHandler method that takes the event's type. */
	public void callEvent(Object event) throws ReflectiveOperationException {
		for (Listener listener : listeners)
			for (Method method : listener.getClass().getMethods())
				if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1
						&& method.getParameterTypes()[0].isInstance(event))
					method.invoke(listener, event);
	}
}
