// Stand-in for a Bukkit server's plug-in manager: plug-ins by name, and events handed to listeners.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class PluginManager {
	
	private final Map<String, Plugin> plugins = new HashMap<>();
	private final List<Map.Entry<Listener, Method>> handlers = new ArrayList<>();
	
	public void addPlugin(String name, Plugin plugin) {
		plugins.put(name, plugin);
	}
	
	public Plugin getPlugin(String name) {
		return plugins.get(name);
	}
	
	/**
	 * Each @EventHandler method then gets the events of its parameter's type.
	 */
	public void registerEvents(Listener listener, Plugin plugin) {
		for (Method method : listener.getClass().getMethods()) {
			if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1)
				handlers.add(new AbstractMap.SimpleEntry<>(listener, method));
		}
	}
	
	public void callEvent(Object event) {
		for (Map.Entry<Listener, Method> handler : handlers) {
			if (handler.getValue().getParameterTypes()[0].isInstance(event)) {
				try {
					handler.getValue().invoke(handler.getKey(), event);
				}
				catch (ReflectiveOperationException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
