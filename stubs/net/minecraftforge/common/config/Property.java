package net.minecraftforge.common.config;

import java.util.Properties;

/** Stand-in for Forge's Property: one value of a Configuration. */
public class Property {

    private final Properties values;
    private final String name;

    Property(Properties values, String name) {
        this.values = values;
        this.name = name;
    }

    String value() {
        return values.getProperty(name);
    }

    public void set(int value) {
        values.setProperty(name, Integer.toString(value));
    }

    public void set(boolean value) {
        values.setProperty(name, Boolean.toString(value));
    }
}
