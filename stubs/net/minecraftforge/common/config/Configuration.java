package net.minecraftforge.common.config;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.util.Properties;
import java.util.TreeSet;

/**
 * Stand-in for Forge's Configuration: a real file of "category.name=value" lines. A value
 * missing from it takes its default and marks the config changed; save() writes every value.
 */
public class Configuration {

    private final File file;
    private final Properties values = new Properties();
    private boolean changed;

    /**
     * Unlike Forge's Configuration, whose constructor already loads the file, this stub reads
     * nothing until load() is called.
     */
    public Configuration(File file) {
        this.file = file;
    }

    public void load() {
        values.clear();
        if (!file.exists()) {
            return;
        }
        try (Reader in = new FileReader(file)) {
            values.load(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * The comment argument is ignored here and never written to the file, whereas Forge stores it
     * with the property.
     */
    public int getInt(String name, String category, int defaultValue, int minValue, int maxValue, String comment) {
        int value;
        try {
            value = Integer.parseInt(get(category, name, defaultValue).value());
        } catch (NumberFormatException e) {
            value = defaultValue;
        }
        return Math.max(minValue, Math.min(maxValue, value));
    }

    public boolean getBoolean(String name, String category, boolean defaultValue, String comment) {
        return Boolean.parseBoolean(get(category, name, defaultValue).value());
    }

    public boolean hasChanged() {
        return changed;
    }

    public void save() {
        file.getParentFile().mkdirs();
        try (PrintWriter out = new PrintWriter(file)) {
            for (String key : new TreeSet<>(values.stringPropertyNames())) {
                out.println(key + "=" + values.getProperty(key));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        changed = false;
    }

    public Property get(String category, String key, int defaultValue) {
        return get(category, key, Integer.toString(defaultValue));
    }

    public Property get(String category, String key, boolean defaultValue) {
        return get(category, key, Boolean.toString(defaultValue));
    }

    private Property get(String category, String key, String defaultValue) {
        String name = category + "." + key;
        if (values.getProperty(name) == null) {
            values.setProperty(name, defaultValue);
            changed = true;
        }
        return new Property(values, name);
    }
}
