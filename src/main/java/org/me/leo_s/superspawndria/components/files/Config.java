/*
 * Shared handle on config.yml; get() returns the newest instance, null before the first.
 */
package org.me.leo_s.superspawndria.components.files;

public class Config extends YamlFile {
    private static Config instance;

    public Config() {
        super("config.yml");
        instance = this;
    }

    public static Config get() {
        return instance;
    }
}
