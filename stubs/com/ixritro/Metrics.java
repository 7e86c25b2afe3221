// Stand-in for a plug-in statistics client, whose server cannot be had here: it collects and sends nothing.
package com.ixritro;

import java.io.IOException;

import org.bukkit.plugin.Plugin;

public class Metrics {
	
	public Metrics(Plugin plugin) throws IOException {}
	
	public void start() {}
}
