// Stand-in for a Bukkit server's file configuration: a YAML file read and written through SnakeYAML, with defaults beside it.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

@SuppressWarnings("unchecked")
public class FileConfiguration extends ConfigurationSection {
	
	private final Map<String, Object> defaults;
	
	/**
	 * A missing file reads as empty; defaults may be null.
	 */
	public FileConfiguration(File file, InputStream defaults) throws IOException {
		super(read(file.exists() ? new FileInputStream(file) : null));
		this.defaults = read(defaults);
	}
	
	/**
	 * Returns the configuration itself, where Bukkit returns a separate FileConfigurationOptions
	 * object; chained calls like options().copyDefaults(true) still work.
	 */
	public FileConfiguration options() {
		return this;
	}
	
	/**
	 * With true, brings in each default that the file lacks.
	 */
	public FileConfiguration copyDefaults(boolean value) {
		if (value)
			merge(defaults, values);
		return this;
	}
	
	public void save(File file) throws IOException {
		file.getParentFile().mkdirs();
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
			new Yaml(options).dump(values, writer);
		}
	}
	
	private static void merge(Map<String, Object> from, Map<String, Object> into) {
		for (Map.Entry<String, Object> entry : from.entrySet()) {
			Object have = into.get(entry.getKey());
			if (entry.getValue() instanceof Map) {
				if (have == null)
					into.put(entry.getKey(), have = new LinkedHashMap<String, Object>());
				if (have instanceof Map)
					merge((Map<String, Object>) entry.getValue(), (Map<String, Object>) have);
			}
			else if (have == null)
				into.put(entry.getKey(), entry.getValue());
		}
	}
	
	private static Map<String, Object> read(InputStream in) throws IOException {
		if (in == null)
			return new LinkedHashMap<>();
		try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
			Map<String, Object> map = new Yaml().load(reader);
			return map == null ? new LinkedHashMap<>() : map;
		}
	}
}
