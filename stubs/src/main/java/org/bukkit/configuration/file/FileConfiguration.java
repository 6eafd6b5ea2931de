// Stand-in for Bukkit's plug-in configuration, not the real API: a YAML file of top-level keys,
// read and written with SnakeYAML, whose leading comment lines are its header, with defaults behind it.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
	private final Map<String, Object> values;
	private final String header;
	private final FileConfiguration defaults;
	private final Options options = new Options();

	public class Options {
		private boolean copyHeader, copyDefaults;

		public Options copyHeader(boolean value) {
			copyHeader = value;
			return this;
		}

		public Options copyDefaults(boolean value) {
			copyDefaults = value;
			return this;
		}
	}

	/** Reads YAML text; defaults may be null. */
	public FileConfiguration(String text, FileConfiguration defaults) {
		String header = "";
		for (String line : text.split("\n"))
			if (line.startsWith("#")) header += line + "\n";
			else break;
		this.header = header;
		Map<String, Object> values = new Yaml().load(text);
		this.values = values == null ? new LinkedHashMap<String, Object>() : values;
		this.defaults = defaults;
	}

	public Options options() {
		return options;
	}

	private Object get(String path) {
		Object value = values.get(path);
		return value == null && defaults != null ? defaults.get(path) : value;
	}

	public boolean getBoolean(String path) {
		return Boolean.TRUE.equals(get(path));
	}

	public int getInt(String path, int def) {
		Object value = values.get(path);
		return value instanceof Number ? ((Number) value).intValue() : def;
	}

	public List<String> getStringList(String path) {
		Object value = get(path);
		List<String> list = new ArrayList<String>();
		if (value instanceof List) for (Object item : (List<?>) value) list.add(String.valueOf(item));
		return list;
	}

	public void set(String path, Object value) {
		values.put(path, value);
	}

	/** Writes the values, with the defaults' missing keys and header where the options ask for them. */
	public void save(File file) throws IOException {
		String header = this.header;
		if (defaults != null && options.copyDefaults) defaults.values.forEach(values::putIfAbsent);
		if (defaults != null && options.copyHeader && header.isEmpty()) header = defaults.header;
		DumperOptions dumper = new DumperOptions();
		dumper.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		Files.writeString(file.toPath(), header + new Yaml(dumper).dump(values));
	}
}
