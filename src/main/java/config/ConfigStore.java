package config;

import java.util.HashMap;
import java.util.Map;

/** Settings read in this run, kept beside the saved preferences. */
public final class ConfigStore {
    public static final Map<String, String> configCache = new HashMap<>();
}
