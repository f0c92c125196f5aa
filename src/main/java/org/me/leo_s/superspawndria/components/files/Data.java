/*
 * Shared handle on data.yml; get() gives the newest instance, null before any.
 */
package org.me.leo_s.superspawndria.components.files;

public class Data extends YamlFile {
    private static Data instance;

    public Data() {
        super("data.yml");
        instance = this;
    }

    public static Data get() {
        return instance;
    }
}
